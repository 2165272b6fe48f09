/*
 * Stand-in for the app's server (not the real one): the table of method names it answers.
 */
package com.cyvadex.stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a method name (the last part of the request path, e.g. "CheckLogin" or "acceptimg.ashx")
 * to the code that answers it. Each area class adds its names in its register(Router).
 */
final class Router {

	/** Answers one request: a Map/List (sent as JSON), a String (sent as is) or null (a failure reply). */
	interface Method {
		Object call(Request req) throws Exception;
	}

	private final Map<String, Method> methods = new HashMap<>();

	/** Adds a method; a name added twice is a mistake in the area files. */
	void add(String name, Method method) {
		if (methods.put(name, method) != null) {
			throw new IllegalStateException("method added twice: " + name);
		}
	}

	/** The method of this name, matched exactly, else ignoring case; null when none. */
	Method find(String name) {
		Method m = methods.get(name);
		if (m != null) return m;
		for (Map.Entry<String, Method> e : methods.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
		}
		return null;
	}
}
