/*
 * Performs blocking HTTP GET and POST calls with the Apache client and returns the response body
 * as a string. Both go through execute. execute builds a fresh client for each request with
 * 10-second connect and read timeouts, rejects any status other than 200, and always shuts the
 * client down afterwards. Callers must run it off the main thread.
 */
package com.cyvadex.rongcloud.chat.server.network.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 同步 HTTP 请求（在后台线程调用），返回应答正文
 */
@SuppressWarnings("deprecation")
public class SyncHttpClient {

    /**
     * In milliseconds; used for both the connection timeout and the socket read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    public String get(String url) throws HttpException {
        return execute(new HttpGet(url));
    }

    /**
     * The context is not used; this overload only delegates to get(url).
     */
    public String get(Context context, String url) throws HttpException {
        return get(url);
    }

    public String post(Context context, String url, HttpEntity entity, String contentType) throws HttpException {
        HttpPost post = new HttpPost(url);
        // The caller supplies the content type that matches the entity it passes.
        post.setHeader("Content-Type", contentType);
        post.setEntity(entity);
        return execute(post);
    }

    private String execute(HttpUriRequest request) throws HttpException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes, is thrown as HttpException
            // with the status and the URI.
            if (status != HttpStatus.SC_OK) {
                throw new HttpException("HTTP " + status + ": " + request.getURI());
            }
            // Decoded as UTF-8 when the entity declares no charset of its own.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new HttpException(e);
        } finally {
            // Runs on both success and failure, releasing the connection manager of this request's
            // client.
            client.getConnectionManager().shutdown();
        }
    }
}
