/*
 * Holds the login session state for an activity: session and user tokens, a next-step LiveData
 * whose value "GOOD" marks a finished login, enrollment choices, and a WatchDog inactivity timer.
 * completeLogin asks BizLinkingHelper whether access is allowed, clears cookies, and then arms a
 * ten-minute watchdog that calls logout when it expires. feedWatchDog restarts that timer and
 * requests a token refresh throttled to once a minute. pauseSession saves the remaining time and
 * the pause time to default SharedPreferences, isAuthenticatedOnResume weighs them against elapsed
 * time, and resumeSession clears them and re-arms the timer. logout clears the tokens locally
 * before sending a server logout with the old values.
 */
package com.alsaro.mobile.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.BizLinkingHelper;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.watchdog.WatchDog;
import com.alsaro.mobile.authentication.watchdog.WatchDogLeash;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.membersettings.MemberSettings;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateViewModel extends ViewModel {
    /*
     *   |---------------+-----------------+----------------------|
     *   | Auth Methods  | Realm Id (Hex)  |  Realm Id (Decimal)  |
     *   | Voice         |       01        |          1           |
     *   | Pin           |       02        |          2           |
     *   | Fingerprint   |       04        |          4           |
     *   | Face          |       08        |          8           |
     *   | CU Username   |       10        |          16          |
     *   \---------------+-----------------+----------------------/
     *   * Combinations can be created by adding realm values
     *   e.g.Facial and Fingerprint == 4 + 8 == 12
     */
    public static final int OPTION_AUTH_NONE = 0;
    public static final int OPTION_AUTH_VOICE_ID = 1;
    public static final int OPTION_AUTH_PIN_ID = 2;
    public static final int OPTION_AUTH_TOUCH_ID = 4;
    public static final int OPTION_AUTH_FACE_ID = 8;
    public static final int OPTION_AUTH_USERNAME = 16;
    /**
     * Ten minutes in milliseconds (10 * 1000 * 60 = 600000); used both to arm and to feed the
     * watchdog.
     */
    private static final long TIME_LENGTH = 10 * 1000 * 60;

    private final WatchDog _watchdog = new WatchDog();
    /**
     * Set together by setTokens and cleared together by removeTokens; isAuthenticated needs both
     * to be non-null.
     */
    private final AtomicReference<String> _sessionToken = new AtomicReference<>();
    private final AtomicReference<String> _userToken = new AtomicReference<>();
    /**
     * Epoch milliseconds of the last login or successful refresh; refreshTokens compares it with
     * the current time to throttle requests.
     */
    private final AtomicLong _lastRefresh = new AtomicLong();
    /**
     * Created lazily and holding strings such as "GOOD" and "INTERRUPT". authIsHidden nulls it, so
     * observers still holding the old instance see no later values.
     */
    private MutableLiveData _nextStep;
    private MutableLiveData<AuthFragRequest> _authFragRequest;
    private byte[] _facePreviewImage;
    private int _enrollmentMethod;
    private boolean _forgotPasswordSelected;
    private boolean _newMemberRequest;
    private boolean _isSelfEnrollmentEnabled;

    /**
     * Resets per-attempt state once the auth UI is hidden. Dropping _nextStep makes
     * isAuthenticated false until setNextStep("GOOD") runs again, even while the tokens remain
     * set.
     */
    public void authIsHidden() {
        _enrollmentMethod = OPTION_AUTH_NONE;
        setFacePreviewImage(null);
        _nextStep = null;
    }

    /**
     * Final login step. If BizLinkingHelper refuses access, the user is redirected to the other
     * app and logged out. Otherwise all WebView cookies are removed first, and only in the removal
     * callback is the watchdog armed, auth hidden, the UI updated and the nudge closed. Any
     * exception, including from the member settings lookup, shows a general error and logs out.
     */
    public void completeLogin(FragmentActivity context) {
        try {
            AppViewModel appViewModel = new ViewModelProvider(context)
                    .get(AppViewModel.class);
            MemberSettings memberSettings = appViewModel
                    .getDataModel(MemberSettings.class);
            boolean isBizSso = memberSettings.isBusinessSingleLogOnSystem();

            if (!BizLinkingHelper.accessAllowed(context, isBizSso)) {
                BizLinkingHelper.loginRedirectToOtherApp(context);
                logout(context);
            } else {
                CookieManager.getInstance().removeAllCookies(value -> {
                    if (context == null) {
                        return;
                    }

                    // If nothing feeds the watchdog for TIME_LENGTH, it calls logout with this
                    // activity.
                    _watchdog.wakeWatchDog(TIME_LENGTH, () -> logout(context));
                    ActivityNavigationBase a = (ActivityNavigationBase)context;
                    a.hideAuth();
                    a.updateUI();

                    // Clears the nudge's accepted flag and fires its onClose handler.
                    AuthNudge.getInstance().finish();
                });
            }
        } catch (Exception exception) {
            Utils.simpleAlert(context, context.getString(R.string.app_general_error));
            logout(context);
        }
    }

    /**
     * Restarts the countdown at a full ten minutes, then asks refreshTokens for a non-forced
     * refresh, which is sent at most once a minute.
     */
    public void feedWatchDog(FragmentActivity context) {
        _watchdog.feedWatchDog(TIME_LENGTH);
        refreshTokens(context, false);
    }

    public MutableLiveData<AuthFragRequest> getAuthFragRequest() {
        if (_authFragRequest == null) {
            _authFragRequest = new MutableLiveData<AuthFragRequest>();
        }

        return _authFragRequest;
    }

    public int getEnrollmentMethod() {
        return _enrollmentMethod;
    }

    public byte[] getFacePreviewImage() {
        return _facePreviewImage;
    }

    /**
     * Returns a raw MutableLiveData; setNextStep only stores strings, which isAuthenticated casts
     * back.
     */
    public MutableLiveData getLiveNextStep() {
        if (_nextStep == null) {
            _nextStep = new MutableLiveData<String>();
        }

        return _nextStep;
    }

    public long getRemainingWatchDogTime() {
        return _watchdog.getRemainingTime();
    }

    public String getSessionToken() {
        return _sessionToken.get();
    }

    public String getUserToken() {
        return _userToken.get();
    }

    /**
     * True only when both tokens are set and the next step equals "GOOD", ignoring case. Calling
     * it also creates _nextStep if that is null.
     */
    public boolean isAuthenticated() {
        return _sessionToken.get() != null && _userToken.get() != null
                && getLiveNextStep().getValue() != null
                && ((String)getLiveNextStep().getValue()).equalsIgnoreCase("GOOD");
    }

    /**
     * The defaults are the live remaining time and Long.MAX_VALUE, so with nothing saved the delta
     * is hugely negative and only isAuthenticated decides. The extra 10000 ms charges ten seconds
     * of slack. Example: 600000 ms left at pause and a resume 595000 ms later gives a delta of
     * 605000, which is not below 600000, so the result is false.
     */
    public boolean isAuthenticatedOnResume(Context context) {
        SharedPreferences sharedPreferences
                = PreferenceManager.getDefaultSharedPreferences(context);
        long longWdtRemainingTime
                = sharedPreferences.getLong("WATCHDOG_REMAINING_TIME",
                _watchdog.getRemainingTime());
        long longLastPauseTimeMs
                = sharedPreferences.getLong("WATCHDOG_PAUSE_TIME", Long.MAX_VALUE);
        long longTmp = new Date().getTime();
        long longDeltaTime = longTmp - longLastPauseTimeMs + 10000;

        return isAuthenticated() && longWdtRemainingTime > longDeltaTime;
    }

    public boolean isForgotPasswordSelected() {
        return _forgotPasswordSelected;
    }

    public boolean isNewMemberRequest() {
        return _newMemberRequest;
    }

    public boolean isSelfEnrollmentEnabled() {
        return _isSelfEnrollmentEnabled;
    }

    public void leashWatchDog(WatchDogLeash leash) {
        _watchdog.leashWatchDog(leash);
    }

    /**
     * Synchronized on this instance. The first call while authenticated clears the tokens, so
     * later calls skip the server request and only run updateUiForLogout.
     */
    public void logout(FragmentActivity context) {
        synchronized (this) {
            if (isAuthenticated()) {
                // The tokens are copied before removeTokens because the request's headers are
                // built later and still need them.
                String sessionToken = _sessionToken.get();
                String userToken = _userToken.get();
                removeTokens();

                // Replaces "GOOD" in the next step; with the tokens already cleared,
                // isAuthenticated is false either way.
                setNextStep("INTERRUPT");
                ((ActivityNavigationBase)context).hideAuth();
                _watchdog.putToSleep();

                AppViewModel appViewModel = new ViewModelProvider(context)
                        .get(AppViewModel.class);
                appViewModel.removeVolatileDataModels();

                OlbData olbData = appViewModel.getDataModel(OlbData.class);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                        olbData.buildOlbUrl(context, R.string.olb_url_logout),
                        null,
                        value -> {},
                        error -> {
                            NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                            String json = new String(response.data);

                            try {
                                JSONObject jo = new JSONObject(json);
                                String errcode = jo.getString("ErrorCode");

                                // This server error code is dropped without reporting; any other
                                // code is reported through ErrorManager with the alert dialog
                                // turned off.
                                if (errcode.equalsIgnoreCase("NF12345703")) {
                                    return;
                                }

                                ErrorManager errorManager = new ErrorManager();
                                errorManager.setShowAlertDialog(false);
                                errorManager.reportVolleyError(context, "OLB",
                                        String.format("GET %s",
                                                context.getString(R.string.olb_url_logout)),
                                        response);
                            } catch (JSONException ex) {
                                String msg = "Error occurred reading JSON: " + response;
                                FirebaseCrashlytics.getInstance().recordException(new Exception(msg, ex));
                            }
                        }){
                    // Runs when Volley sends the request, after the local logout, so it uses the
                    // captured tokens instead of the cleared fields. Any failure here is rethrown
                    // as AuthFailureError.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        try {
                            AppViewModel appViewModel = new ViewModelProvider(context)
                                    .get(AppViewModel.class);
                            OlbData olbData = appViewModel.getDataModel(OlbData.class);

                            Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                                    .getOlbHeaders(olbData.buildOlbUrl(context,
                                            R.string.olb_url_logout));

                            headers.put("CU*Answers-AppKey",
                                olbData.getOlbApiKeyString());
                            headers.put("CU*Answers-Token", sessionToken);
                            headers.put("CU*Answers-User", userToken);
                            return headers;
                        } catch (Exception ex) {
                            throw new AuthFailureError(ex.getMessage());
                        }
                    }
                };
                request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
                VolleySingleton.getInstance().addToRequestQueue(request);
            }

            ((ActivityNavigationBase)context).updateUiForLogout();
        }
    }

    /**
     * Stores the remaining watchdog milliseconds and the wall-clock pause time for
     * isAuthenticatedOnResume, then stops the watchdog.
     */
    public void pauseSession(Context context) {
        SharedPreferences sharedPreferences
                = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        long longWdtRemainingTime = _watchdog.getRemainingTime();
        long longCurrentTimeMs = new Date().getTime();

        editor.putLong("WATCHDOG_REMAINING_TIME", longWdtRemainingTime);
        editor.putLong("WATCHDOG_PAUSE_TIME", longCurrentTimeMs);
        editor.apply();

        // Stop the watchdog.
        _watchdog.putToSleep();
    }

    /**
     * Does nothing unless authenticated. Without forceUpdate, a call is sent only after a full
     * minute: with the last refresh at 1000000 ms, a call at 1060000 is skipped and one at 1060001
     * is sent. Only a success moves _lastRefresh, so after a failure the next call sends again.
     */
    public void refreshTokens(FragmentActivity context, boolean forceUpdate) {
        long now = System.currentTimeMillis();

        if (isAuthenticated() && (forceUpdate || now > (_lastRefresh.get() + 60000))) {
            AppViewModel appViewModel = new ViewModelProvider(context)
                    .get(AppViewModel.class);
            OlbData olbData = appViewModel.getDataModel(OlbData.class);
            JsonObjectRequest request
                    = new JsonObjectRequest(Request.Method.GET,
                    olbData.buildOlbUrl(context, R.string.olb_url_refresh),
                    null,
                    value -> _lastRefresh.set(System.currentTimeMillis()),
                    error -> {
                        NetworkResponse response
                                = VolleySingleton.getNetworkResponse(error);
                        ErrorManager errorManager = new ErrorManager();

                        errorManager.setShowAlertDialog(false);
                        errorManager.reportVolleyError(context, "OLB",
                                String.format("GET %s",
                                        context.getString(R.string.olb_url_refresh)),
                                response);
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    AppViewModel appViewModel = new ViewModelProvider(context)
                            .get(AppViewModel.class);
                    OlbData olbData = appViewModel.getDataModel(OlbData.class);

                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                            .getOlbHeaders(olbData.buildOlbUrl(context,
                                    R.string.olb_url_refresh));
                    headers.put("CU*Answers-AppKey",
                        olbData.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", getSessionToken());
                    headers.put("CU*Answers-User", getUserToken());

                    return headers;
                }
            };

            // Tagging with the activity lets Volley's cancelAll(tag) drop these requests.
            request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(context);
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Clearing the tokens makes isAuthenticated false; zeroing _lastRefresh removes the throttle
     * for any later refresh.
     */
    public void removeTokens() {
        _sessionToken.set(null);
        _userToken.set(null);
        _lastRefresh.set(0);
    }

    /**
     * Logs out, then hides the auth UI even when logout found no session to end.
     */
    public void resetLogin(ActivityNavigationBase context) {
        logout(context);
        context.hideAuth();
    }

    /**
     * Clears the saved pause data so later resume checks fall back to live values. If the user is
     * still authenticated, it arms a fresh ten-minute watchdog and forces a refresh past the
     * one-minute throttle.
     */
    public void resumeSession(FragmentActivity context) {
        SharedPreferences sharedPreferences
                = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("WATCHDOG_REMAINING_TIME");
        editor.remove("WATCHDOG_PAUSE_TIME");
        editor.apply();

        // Create a new watchdog timer.
        if (isAuthenticated()) {
            _watchdog.wakeWatchDog(TIME_LENGTH, () -> logout(context));
            refreshTokens(context, true);
        }
    }

    /**
     * Uses LiveData.setValue, so it must be called on the main thread.
     */
    public void setAuthFragRequest(AuthFragRequest fragRequest) {
        if (_authFragRequest == null) {
            _authFragRequest = new MutableLiveData<AuthFragRequest>();
        }

        _authFragRequest.setValue(fragRequest);
    }

    public void setEnrollmentMethod(int i) {
        _enrollmentMethod = i;
    }

    public void setFacePreviewImage(byte[] data) {
        _facePreviewImage = data;
    }

    public void setForgotPasswordSelected(boolean b) {
        _forgotPasswordSelected = b;
    }

    public void setNewMemberRequest(boolean b) {
        _newMemberRequest = b;
    }

    /**
     * Uses LiveData.setValue, so it must be called on the main thread; "GOOD" is the value that
     * isAuthenticated accepts.
     */
    public void setNextStep(String s) {
        if (_nextStep == null) {
            _nextStep = new MutableLiveData<String>();
        }

        _nextStep.setValue(s);
    }

    public void setSelfEnrollmentEnabled(boolean b) {
        _isSelfEnrollmentEnabled = b;
    }

    /**
     * Records the login time as the last refresh, so the first non-forced refreshTokens call waits
     * a full minute.
     */
    public void setTokens(@NonNull String session, @NonNull String user) {
        _sessionToken.set(session);
        _userToken.set(user);
        _lastRefresh.set(System.currentTimeMillis());
    }

    public void unleashWatchDog() {
        _watchdog.unleashWatchDog();
    }
}
