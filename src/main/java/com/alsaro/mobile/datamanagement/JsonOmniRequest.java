/*
 * Volley request that sends an optional JSON body and, on success, always hands the listener a
 * JSONObject, whatever shape the reply takes. The body is decoded with the charset from the
 * response headers. An empty body becomes an object built from the headers, a top-level array is
 * wrapped under the key "array", and anything else is parsed as an object. Decoding or JSON errors
 * come back as a ParseError instead of being thrown.
 */
package com.alsaro.mobile.datamanagement;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonOmniRequest extends JsonRequest<JSONObject> {

    public JsonOmniRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {
        // The method follows the body: a null body sends a GET, and any body sends a POST.
        this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener,
            errorListener);
    }

    public JsonOmniRequest(int method, String url, JSONObject jsonRequest,
        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
            errorListener);
    }

    /**
     * Flattens the headers into one object. A repeated name gets a suffix from a counter that all
     * names share, so Set-Cookie a, b, c become the keys Set-Cookie, Set-Cookie0 and Set-Cookie1,
     * and a later duplicate of another name would continue at 2.
     */
    private JSONObject combineHeaders(List<Header> headers) throws JSONException {
        int x = 0;
        JSONObject ret = new JSONObject();
        for (Header h : headers) {
            if (ret.has(h.getName())) {
                ret.put(h.getName() + x++, h.getValue());
            } else {
                ret.put(h.getName(), h.getValue());
            }
        }
        return ret;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            //no body (header-only), return the headers as a json object
            if (jsonString.isEmpty()) {
                return Response.success(combineHeaders(response.allHeaders),
                    HttpHeaderParser.parseCacheHeaders(response));
            }
            //array object response, pop it into a single array member
            else if (new JSONTokener(jsonString).nextValue() instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(jsonString);
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("array", jsonArray);
                return Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
            }
            //standard json object
            return Response.success(new JSONObject(jsonString),
                HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
