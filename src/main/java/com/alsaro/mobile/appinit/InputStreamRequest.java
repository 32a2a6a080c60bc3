/*
 * A Volley request that can carry a string body, encoded as UTF-8 and labelled as JSON. It hands
 * the response bytes to its listener unchanged. Caching is switched off, so every request goes to
 * the network and nothing is stored. The nested response type pairs the byte data with an
 * InputStream, but parsing always returns the byte array from the response.
 */
package com.alsaro.mobile.appinit;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

@SuppressWarnings("ALL")
public class InputStreamRequest extends Request<byte[]> {

    /**
     * The same charset is used both to encode the body and to name it in the Content-Type header.
     */
    protected final static String PROTOCOL_CHARSET = "utf-8";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private final Response.Listener<byte[]> mListener;


    private String mRequestBody;

    /**
     * Defaults the method to GET.
     */
    public InputStreamRequest(String url, String mRequestBody, Response.Listener<byte[]> listener,
                              Response.ErrorListener errorListener) {
        this(Method.GET, url, mRequestBody, listener, errorListener);
    }

    public InputStreamRequest(int method, String url, String mRequestBody, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setShouldCache(false);
        mListener = listener;
        this.mRequestBody = mRequestBody;
    }


    @Override
    protected void deliverResponse(byte[] data) {
        // Volley calls this on its delivery thread with the bytes returned by
        // parseNetworkResponse.
        mListener.onResponse(data);
    }


    @Override
    public byte[] getBody() {
        try {
            // A null body returns null, meaning no body bytes. Otherwise the string is encoded as
            // UTF-8.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform must support UTF-8, so this fallback logs and sends no body, and
            // should not be reached.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String  getBodyContentType() {
        return  PROTOCOL_CONTENT_TYPE;
    }

    /**
     * Deprecated Volley hooks forward to the current ones, so older callers get the same body and
     * content type.
     */
    @Override
    @Deprecated
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    @Deprecated
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Returns response.data as it is, for any NetworkResponse subtype, with a cache entry built
     * from the response headers.
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        if (response instanceof InputStreamNetworkResponse) {
            InputStreamNetworkResponse insnr = (InputStreamNetworkResponse) response;
            InputStream inputStream = insnr.ins;

        }
        // Handle byte array response
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * An inner, non-static class, so each instance holds a reference to the request that created
     * it. The InputStream is kept beside the byte data.
     */
    private class InputStreamNetworkResponse extends NetworkResponse {
        public final InputStream ins; // Contains the response.

        public InputStreamNetworkResponse(byte[] data, InputStream ins) {
            super(data);
            this.ins = ins;
        }
        public InputStreamNetworkResponse(byte[] data, InputStream ins, Map<String, String> headers) {
            super(data, headers);
            this.ins = ins;
        }
        /**
         * Passes the status code, headers and not-modified flag on to NetworkResponse.
         */
        public InputStreamNetworkResponse(int statusCode, byte[] data, InputStream ins, Map<String, String> headers, boolean notModified) {
            super(statusCode, data, headers, notModified);
            this.ins = ins;
        }
    }
}
