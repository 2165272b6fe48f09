/*
 * Stand-in for the app's server (not the real one): one request, its parameters and files.
 */
package com.cyvadex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a request, from its query and its body: an application/x-www-form-urlencoded
 * form (UTF-8), a JSON object (the chat server's user/ and group/ calls post one, labelled as a
 * form), or multipart/form-data, whose file parts go to files() and whose text parts are
 * parameters too.
 */
final class Request {

	/** One posted file part. */
	static final class Part {
		final String name;
		final String filename;
		final String contentType;
		final byte[] data;

		Part(String name, String filename, String contentType, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	final String method;
	final Store store;
	private final Map<String, List<String>> params = new LinkedHashMap<>();
	private final List<Part> files = new ArrayList<>();

	Request(String method, String rawQuery, String contentType, byte[] body, Store store) {
		this.method = method;
		this.store = store;
		parseForm(rawQuery);
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, boundary(contentType));
		} else {
			String text = new String(body, StandardCharsets.UTF_8);
			if (text.trim().startsWith("{")) {
				parseJson(text);
			} else {
				parseForm(text);
			}
		}
	}

	/**
	 * The first value of a parameter, matched by exact name, else ignoring case (the app sends
	 * both "ChannelID" and "channelid"); "" when absent.
	 */
	String get(String name) {
		List<String> values = all(name);
		return values.isEmpty() ? "" : values.get(0);
	}

	/** All values of a parameter (e.g. tokenstring may come twice), matched as in get(). */
	List<String> all(String name) {
		List<String> values = params.get(name);
		if (values != null) return values;
		for (Map.Entry<String, List<String>> e : params.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
		}
		return new ArrayList<>();
	}

	boolean has(String name) {
		return !all(name).isEmpty();
	}

	/** A parameter read as a number; def when absent or not a number. */
	int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The posted file parts, in the order they came. */
	List<Part> files() {
		return files;
	}

	/** The account the request comes from (tokenstring, else username, else userid), or null. */
	Map<String, Object> user() {
		return LoginMethods.currentUser(this);
	}

	/**
	 * The page of rows the request asks for: page number from pageindex (or currentsize, as the
	 * district screens send it), 1-based; size from pagesize/pageSize. No size: all rows.
	 */
	<T> List<T> page(List<T> rows) {
		int size = getInt("pagesize", 0);
		if (size <= 0) return new ArrayList<>(rows);
		int index = Math.max(1, getInt("pageindex", getInt("currentsize", 1)));
		int from = Math.min(rows.size(), (index - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private void put(String name, String value) {
		List<String> values = params.get(name);
		if (values == null) params.put(name, values = new ArrayList<>());
		values.add(value);
	}

	private void parseForm(String text) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			// A pair with no '=' is a parameter whose value was null.
			put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private void parseJson(String text) {
		JsonObject object = JsonParser.parseString(text).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			JsonElement v = e.getValue();
			put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : new Gson().toJson(v));
		}
	}

	private static String boundary(String contentType) {
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring("boundary=".length());
				return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		return "";
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = {'\r', '\n', '\r', '\n'};
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // the CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			int headers = indexOf(body, headEnd, start);
			if (next < 0 || headers < 0 || headers > next) break;
			String head = new String(body, start, headers - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headers + 4, Math.max(headers + 4, next - 2));
			String name = null, filename = null, type = null;
			for (String line : head.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = attribute(line, "name");
					filename = attribute(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					type = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			if (filename != null || (type != null && !type.toLowerCase().startsWith("text/"))) {
				files.add(new Part(name, filename, type, data));
			} else if (name != null) {
				put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String header, String key) {
		for (String p : header.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith(key + "=")) {
				String v = p.substring(key.length() + 1);
				return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
