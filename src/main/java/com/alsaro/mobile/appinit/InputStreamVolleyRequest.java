/*
 * A GET-only Volley request with caching off. Parsing passes the response body bytes through
 * undecoded, with a cache entry built from the headers. Delivery forwards those bytes to the
 * listener.
 */
package com.alsaro.mobile.appinit;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/*
 * Volley request that delivers the raw response body as a byte array.
 */
@SuppressWarnings("ALL")
public class InputStreamVolleyRequest extends Request<byte[]> {

    /**
     * Receives the raw body bytes on Volley's delivery thread.
     */
    private final Response.Listener<byte[]> _listener;

    public InputStreamVolleyRequest(String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        setShouldCache(false);
        _listener = listener;
    }

    @Override
    protected void deliverResponse(byte[] data) {
        _listener.onResponse(data);
    }


    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(
                response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
