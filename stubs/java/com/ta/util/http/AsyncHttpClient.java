// Working replacement for the ThinkAndroid http library (com.ta.util.http.AsyncHttpClient): sends
// a multipart/form-data POST on a thread of its own through Apache HttpClient/HttpMime and reports
// to the handler from that thread (no Looper needed on the caller's thread).
package com.ta.util.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AsyncHttpClient {

    private int timeout = 10 * 1000;

    /** Connect and read timeout, in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(Context context, final String url, final RequestParams params,
                     final AsyncHttpResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, params, handler);
            }
        }, "AsyncHttpClient").start();
    }

    private void send(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(StandardCharsets.UTF_8);
        ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.parts.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    builder.addBinaryBody(e.getKey(), file, ContentType.DEFAULT_BINARY, file.getName());
                } else {
                    builder.addTextBody(e.getKey(), (String) e.getValue(), text);
                }
            }
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());

        int status;
        String body;
        String reason;
        // DefaultHttpClient, as the app's own BaseAsyncTask: the newer HttpClients builder needs
        // Apache classes that the Android jar shadows with older copies.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
        try {
            HttpResponse response = client.execute(post);
            status = response.getStatusLine().getStatusCode();
            reason = response.getStatusLine().getReasonPhrase();
            HttpEntity entity = response.getEntity();
            body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
        } catch (Exception e) {
            if (handler != null) handler.onFailure(e, String.valueOf(e));
            return;
        } finally {
            client.getConnectionManager().shutdown();
        }
        if (handler == null) return;
        if (status >= 200 && status < 300) {
            handler.onSuccess(body);
        } else {
            handler.onFailure(new HttpResponseException(status, String.valueOf(reason)),
                    body.isEmpty() ? status + " " + reason : body);
        }
    }
}
