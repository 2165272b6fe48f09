/*
 * Stand-in for the app's server (not the real one): what it keeps while it runs.
 */
package com.cyvadex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named tables of rows. A row is a Map whose keys are the reply classes' field names, so a row
 * (or a copy of it) can be sent as it is. Each row gets an "id" (1, 2, ... per table) when it is
 * inserted without one. The data file has the same shape: {"table": [ {row}, ... ], ...}.
 * Values are compared as strings, since request parameters are strings.
 */
final class Store {

	/** Whole numbers read from JSON stay whole (Long), not 1.0. */
	private static final Gson GSON = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Long> lastIds = new HashMap<>();

	/** The live rows of a table (created empty when new), oldest first. */
	synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) tables.put(name, rows = new ArrayList<>());
		return rows;
	}

	/** Adds a row at the end of the table, giving it the next "id" when it has none; returns it. */
	synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		long last = lastIds.containsKey(table) ? lastIds.get(table) : 0L;
		Object id = row.get("id");
		if (id == null) {
			row.put("id", ++last);
		} else if (id instanceof Number) {
			last = Math.max(last, ((Number) id).longValue());
		}
		lastIds.put(table, last);
		table(table).add(row);
		return row;
	}

	/** The first row whose field equals value (as strings), or null. */
	synchronized Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (same(row.get(field), value)) return row;
		}
		return null;
	}

	/** The rows whose field equals value (as strings), oldest first, in a new list. */
	synchronized List<Map<String, Object>> filter(String table, String field, Object value) {
		return filter(table, row -> same(row.get(field), value));
	}

	/** The rows that pass the test, oldest first, in a new list. */
	synchronized List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (test.test(row)) out.add(row);
		}
		return out;
	}

	/** Removes the rows that pass the test; returns how many. */
	synchronized int remove(String table, Predicate<Map<String, Object>> test) {
		int before = table(table).size();
		table(table).removeIf(test);
		return before - table(table).size();
	}

	/**
	 * Merges a data-file document: each table's rows are inserted after the rows already there.
	 * Keys starting with "_" are comments.
	 */
	synchronized void load(String json) {
		Map<String, Object> doc = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
		if (doc == null) return;
		for (Map.Entry<String, Object> e : doc.entrySet()) {
			if (e.getKey().startsWith("_")) continue;
			for (Object row : (List<?>) e.getValue()) {
				@SuppressWarnings("unchecked")
				Map<String, Object> fields = (Map<String, Object>) row;
				insert(e.getKey(), new LinkedHashMap<>(fields));
			}
		}
	}

	/** Empties every table. */
	synchronized void reset() {
		tables.clear();
		lastIds.clear();
	}

	/** Builds a row from name, value, name, value, ... */
	static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			row.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
		}
		return row;
	}

	/** Equal as strings: 5, 5L and "5" are the same; null equals only null. */
	static boolean same(Object a, Object b) {
		return a == null ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	/** The current time as the app shows dates: yyyy-MM-dd HH:mm:ss. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A value as text; "" for none. */
	static String text(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	/** A value as a whole number (5, 5.0 and "5" alike); def when it is none or not a number. */
	static int toInt(Object v, int def) {
		if (v instanceof Number) return ((Number) v).intValue();
		try {
			return (int) Double.parseDouble(text(v).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The first n rows (all when there are fewer). */
	static <T> List<T> first(List<T> rows, int n) {
		return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
	}
}
