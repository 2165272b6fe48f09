/*
 * Stand-in for the app's server (not the real one): builders of its JSON replies.
 */
package com.cyvadex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every reply is a JSON object whose keys are the reply classes' field names; all carry succ
 * (boolean) and msg (String), and list replies carry their rows in data.
 */
final class Reply {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Reply() {
	}

	/** {"succ":true,"msg":msg}; put further fields into the returned map. */
	static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("succ", true);
		m.put("msg", msg);
		return m;
	}

	/** {"succ":false,"msg":msg}. */
	static Map<String, Object> fail(String msg) {
		Map<String, Object> m = ok(msg);
		m.put("succ", false);
		return m;
	}

	/** {"succ":true,"msg":"","data":[rows]} (data is never absent: the screens read its size). */
	static Map<String, Object> list(List<?> rows) {
		Map<String, Object> m = ok("");
		m.put("data", rows != null ? rows : new ArrayList<Object>());
		return m;
	}

	/** A success reply holding a copy of the row's fields, without the keys named in omit. */
	static Map<String, Object> of(Map<String, Object> row, String... omit) {
		Map<String, Object> m = ok("");
		m.putAll(copy(row, omit));
		return m;
	}

	/** A shallow copy of a row without the keys named in omit (e.g. "password"). */
	static Map<String, Object> copy(Map<String, Object> row, String... omit) {
		Map<String, Object> m = new LinkedHashMap<>(row);
		m.keySet().removeAll(Arrays.asList(omit));
		return m;
	}

	static String json(Object value) {
		return GSON.toJson(value);
	}
}
