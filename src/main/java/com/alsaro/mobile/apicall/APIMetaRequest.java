/*
 * A Volley JSON object request that merges the HTTP response headers into the parsed body, under
 * the key "headers". Success listeners receive body fields and headers in a single JSONObject.
 */
package com.alsaro.mobile.apicall;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMetaRequest extends JsonObjectRequest {

    /**
     * Protected, so it can only be created from this package or from a subclass.
     */
    protected APIMetaRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset named in the Content-Type header. Without one,
            // it falls back to the request's default protocol charset.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            JSONObject res = new JSONObject(jsonString);
            // If the body already has a "headers" key, its value is replaced by the header map.
            res.put("headers", new JSONObject(response.headers));
            return Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
