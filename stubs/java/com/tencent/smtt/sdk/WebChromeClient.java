// Working replacement for the X5 web view (com.tencent.smtt.sdk.WebChromeClient): the progress
// callback, passed on from android.webkit by WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
