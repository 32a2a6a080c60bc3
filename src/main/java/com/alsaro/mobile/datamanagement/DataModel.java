/*
 * Base class for server data that fetches itself. loadData builds a Volley JsonOmniRequest from
 * subclass hooks for method, URL, body and headers, then queues it on the shared VolleySingleton
 * queue. A JSON response goes to populateData and a network error goes to processError. Each path
 * ends in one DataFetcherCallback.onFinish call, unless an error is retried, in which case the
 * retried request reports instead. Subclasses such as DataModelRoom and DataModelVolatile decide
 * freshness through requiresLoading, hasData and flagDataAsStale.
 */
package com.alsaro.mobile.datamanagement;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public abstract class DataModel {
        /**
         * Outcome of processError: ALLOWED reports success despite the error, RETRY sends the
         * request again (at most once), and FAILED reports failure.
         */
        public enum LoadDataResult {
                ALLOWED,
                RETRY,
                FAILED
        }

        /**
         * Reset to 0 by each public loadData call and incremented just before a retry; subclasses
         * read it through getLoadAttemptCount.
         */
        private short _loadAttemptCount;

        public abstract void flagDataAsStale();

        /**
         * These overloads fill in a null body and/or bundle and a 30000 ms timeout.
         */
        public final void loadData(FragmentActivity activity, Object tag, boolean reportError, DataFetcherCallback callback) {
                loadData(activity, null, null, 30000, tag, reportError, callback);
        }

        public final void loadData(FragmentActivity activity, @Nullable Bundle bundle, Object tag, boolean reportError, DataFetcherCallback callback) {
                loadData(activity, null, bundle, 30000, tag, reportError, callback);
        }

        public final void loadData(FragmentActivity activity, @Nullable JSONObject jsonRequest, Object tag, boolean reportError, DataFetcherCallback callback) {
                loadData(activity, jsonRequest, null, 30000, tag, reportError, callback);
        }

        public final void loadData(FragmentActivity activity, @Nullable JSONObject jsonRequest, Bundle bundle, Object tag, boolean reportError, DataFetcherCallback callback) {
                loadData(activity, jsonRequest, bundle, 30000, tag, reportError, callback);
        }

        public final void loadData(FragmentActivity activity, @Nullable JSONObject jsonRequest, @Nullable Bundle bundle, int timeoutMs, Object tag, boolean reportError, DataFetcherCallback callback) {
                // Resetting here gives every external call a fresh retry budget.
                _loadAttemptCount = 0;
                loadData(activity, jsonRequest, bundle, timeoutMs, tag, reportError, 0, callback);
        }

        /**
         * retryCount is the attempt number: 0 on the first send and 1 on the single permitted
         * retry.
         */
        private void loadData(FragmentActivity activity, @Nullable JSONObject jsonRequest, @Nullable Bundle bundle, int timeoutMs, Object tag, boolean reportError, int retryCount, DataFetcherCallback callback) {
                // Method, URL and body come from the subclass hooks. A null jsonRequest falls back
                // to getJsonRequest, whose default is null, meaning no body.
                VolleySingleton.getInstance().addToRequestQueue(
                    new JsonOmniRequest(
                            getRequestType(activity),
                            apiUrl(activity, bundle),
                            jsonRequest == null ? getJsonRequest(activity) : jsonRequest,
                            response -> {
                                    boolean allowed;

                                    // Any exception from populateData turns the response into a
                                    // failure; the callback still fires once, with allowed false.
                                    try {
                                            populateData(response);

                                            allowed = true;

                                    } catch (ServerDenialException e) {
                                            // A ServerDenialException is reported through
                                            // ErrorManager with its class name as the error code
                                            // plus its message; the dialog shows only if
                                            // reportError is set.
                                            ErrorManager errorManager = new ErrorManager();

                                            errorManager.setApiArea(apiArea());
                                            errorManager.setShowAlertDialog(reportError);
                                            errorManager.setErrorContext(apiContext(activity));
                                            errorManager.setHttpResponse(HttpURLConnection.HTTP_OK); // ServerDenialException is raised on a successful (200) response
                                            errorManager.setErrorCode(e.getClass().getSimpleName());
                                            errorManager.setErrorMessage(e.getMessage());
                                            errorManager.reportError(activity);

                                            allowed = false;
                                    } catch (Exception e) {
                                            // Other parse failures show a generic alert only when
                                            // reportError is set, but are always recorded to
                                            // Crashlytics.
                                            if (reportError)
                                                    Utils.simpleAlert(activity, activity.getString(R.string.alert_processing_error));

                                            FirebaseCrashlytics.getInstance().recordException(e);
                                            allowed = false;
                                    }

                                    callback.onFinish(allowed, this);
                            },
                            error -> {
                                    // The NetworkResponse is pulled out of the Volley error before
                                    // processError, which subclasses may override, decides the
                                    // outcome.
                                    LoadDataResult ldr = processError(activity, VolleySingleton.getNetworkResponse(error), reportError);

                                    switch (ldr) {
                                            case ALLOWED:
                                                    callback.onFinish(true, this);
                                                    break;
                                            case RETRY:
                                                    // Trace: the first send has retryCount 0, so a RETRY
                                                    // resends with ++_loadAttemptCount, which is 1. A
                                                    // second RETRY then fails the check 1 < 1 and
                                                    // reports failure.
                                                    if (retryCount < 1)
                                                            loadData(activity, jsonRequest, bundle, timeoutMs, tag, reportError, ++_loadAttemptCount, callback);
                                                    else
                                                            callback.onFinish(false, this);

                                                    break;
                                            case FAILED:
                                                    callback.onFinish(false, this);
                                                    break;
                                    }
                            }
                    ) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                    // Volley's getHeaders may only throw AuthFailureError, so any
                                    // exception from volleyHeaders is rewrapped, keeping just its
                                    // message.
                                    try {
                                            return volleyHeaders(activity);
                                    } catch (Exception e) {
                                            throw new AuthFailureError(e.getMessage());
                                    }
                            }
                    }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy(timeoutMs))
                    .setTag(tag)
            );
        }

        protected abstract void populateData(JSONObject response) throws Exception;

        public abstract boolean requiresLoading();

        protected abstract String apiArea();

        protected abstract String apiContext(Context context);

        protected abstract String apiUrl(FragmentActivity activity, Bundle bundle);

        protected JSONObject getJsonRequest(FragmentActivity activity) {
                return null;
        }

        /**
         * When the model already holds data, this default reports ALLOWED so the caller keeps
         * using that data. It shows the dialog only if reportError is set and there is nothing to
         * fall back on, and it never returns RETRY.
         */
        protected LoadDataResult processError(FragmentActivity activity, NetworkResponse response, boolean reportError) {
                boolean hasData = hasData();
                ErrorManager errorManager = new ErrorManager();

                errorManager.setShowAlertDialog(reportError && !hasData);
                errorManager.reportVolleyError(activity, apiArea(), apiContext(activity), response);

                return hasData() ? LoadDataResult.ALLOWED :  LoadDataResult.FAILED;
        }

        /**
         * Lets subclasses report a failure they detect themselves, giving context, status, code
         * and message directly.
         */
        protected void processError(FragmentActivity activity, String apiContext, int httpResponse, String errorCode, String errorMessage, boolean reportError) {
                ErrorManager errorManager = new ErrorManager();

                errorManager.setShowAlertDialog(reportError);
                errorManager.setApiArea(apiArea());
                errorManager.setErrorContext(apiContext);
                errorManager.setHttpResponse(httpResponse);
                errorManager.setErrorCode(errorCode);
                errorManager.setErrorMessage(errorMessage);
                errorManager.reportError(activity);
        }

        protected int getRequestType(FragmentActivity activity) {
                return Request.Method.GET;
        }

        /**
         * Holds the current retry number, so an overriding processError can, for example, return
         * RETRY only while this is 0.
         */
        protected short getLoadAttemptCount() {
                return _loadAttemptCount;
        }

        protected abstract boolean hasData();

        protected abstract Map<String, String> volleyHeaders(FragmentActivity activity);
}
