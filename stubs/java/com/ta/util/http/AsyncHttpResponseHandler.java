// Working replacement for the ThinkAndroid http library (com.ta.util.http.AsyncHttpResponseHandler):
// told the outcome of a request, on the request's own thread.
package com.ta.util.http;

public class AsyncHttpResponseHandler {

    /** A 2xx answer, with its body. */
    public void onSuccess(String content) {
    }

    /** The request failed or got another status; content is the answer's body or the error text, never null. */
    public void onFailure(Throwable error, String content) {
    }
}
