/*
 * A single callback that receives a URL and an integer HTTP status code.
 */
package com.alsaro.mobile.fragment;

public interface WebViewUrlHandler {
    void onFinish(String url, int httpStatusCode);
}
