/*
 * Callback that receives a finished call's HTTP status code and its response text.
 */
package com.alsaro.mobile.appinit;

public interface VolleyDelegate{
    void processFinish(int statusCode, String response);
}
