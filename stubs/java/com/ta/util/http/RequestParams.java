// Working replacement for the ThinkAndroid http library (com.ta.util.http.RequestParams): the
// string and file parts of a multipart POST, in the order put.
package com.ta.util.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    /** Each part's value: a String or a File. */
    final Map<String, Object> parts = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) parts.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) throw new FileNotFoundException(String.valueOf(file));
        parts.put(key, file);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : parts.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() instanceof File ? "FILE" : e.getValue());
        }
        return sb.toString();
    }
}
