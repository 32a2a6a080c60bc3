package com.alsaro.mobile.appinit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one Volley queue and image loader, set up by App.onCreate, and the request settings
 * every caller shares.
 */
public class VolleySingleton {
    /** Status given to errors that came with no HTTP response (timeout, no connection, bad URL). */
    public static final int NO_RESPONSE_STATUS = 418;
    private static final int STANDARD_TIMEOUT_MS = 30000;

    private static VolleySingleton _instance;
    private final RequestQueue _requestQueue;
    private final ImageLoader _imageLoader;

    private VolleySingleton(Context context) {
        _requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        LruCache<String, Bitmap> cache = new LruCache<>(20);
        _imageLoader = new ImageLoader(_requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized void initInstance(Context context) {
        if (_instance == null) {
            _instance = new VolleySingleton(context);
        }
    }

    public static synchronized VolleySingleton getInstance() {
        return _instance;
    }

    public RequestQueue getRequestQueue() {
        return _requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        _requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return _imageLoader;
    }

    public static RetryPolicy getStandardRetryPolicy() {
        return getStandardRetryPolicy(STANDARD_TIMEOUT_MS);
    }

    /** One try with the given timeout: requests that change data are never sent twice. */
    public static RetryPolicy getStandardRetryPolicy(int timeoutMs) {
        return new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /** The error's response, or an empty 418 response when the request got none. Never null. */
    public static NetworkResponse getNetworkResponse(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            return error.networkResponse;
        }
        return new NetworkResponse(NO_RESPONSE_STATUS, new byte[0], false,
            error == null ? 0 : error.getNetworkTimeMs(), Collections.emptyList());
    }

    /** A new, mutable map for a request's headers; callers add their own. */
    public static Map<String, String> getDefaultHeaders() {
        return new HashMap<>();
    }
}
