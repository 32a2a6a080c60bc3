package com.alsaro.mobile.activity.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.BizLinkingHelper;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.fragments.FragAuthEulaAcceptance;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.ParallelLoader;
import com.alsaro.mobile.datamanagement.QueueLoader;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.members.OlbEulas;
import com.alsaro.mobile.datamanagement.membersettings.MemberSettings;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.datamanagement.profiledata.ProfileData;
import com.alsaro.mobile.obtaccounts.JumpData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileJumpAccount {
    private static ProfileJumpAccount _instance = null;
    private boolean _jumped = false;
    private int _jumpIndex = -1;

    private JSONArray _jumpForwardArray;
    private JSONArray _jumpBackArray;
    private String _jumpBackAccountId = "";
    private String _jumpBackImageType = "";
    private String _jumpBackLastTwo = "";
    private String _jumpBackName = "";
    private String _jumpBackDefaultImageUrl = "";
    private Bitmap _jumpBackBMP;

    private ProfileJumpAccount(FragmentActivity activity) {
        ProfileData profileData = new ViewModelProvider(activity)
                .get(AppViewModel.class)
                .getDataModel(ProfileData.class);
        if (profileData.getImageType() != null) {
            _jumpBackImageType = profileData.getImageType();
            _jumpBackBMP = profileData.getLargeProfileImage();
        }
        else {
            _jumpBackBMP = null;
        }
    }

    public static ProfileJumpAccount getInstance(FragmentActivity activity) {
        if (_instance == null) {
            _instance = new ProfileJumpAccount(activity);
        }
        return _instance;
    }

    public static void killProfileJumpAccount() {
        _instance = null;
    }

    private void setJumpBackData() {
        try {
            JSONObject jumpBackAccount = new JSONObject();
            jumpBackAccount.put("AccountBaseLastTwo", _jumpBackLastTwo);
            jumpBackAccount.put("AccountId", _jumpBackAccountId);
            jumpBackAccount.put("MemberName", _jumpBackName);
            jumpBackAccount.put("ImageType", _jumpBackImageType);
            jumpBackAccount.put("DefaultImageUrl", _jumpBackDefaultImageUrl);
            String imageString = "";
            if (_jumpBackBMP != null) {
                switch (_jumpBackImageType) {
                    case "image/jpeg": {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        _jumpBackBMP.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        imageString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                    }
                    break;
                    case "image/png": {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        _jumpBackBMP.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        imageString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                    }
                }
            }
            jumpBackAccount.put("ImageData", imageString);
            _jumpBackArray = new JSONArray();
            _jumpBackArray.put(jumpBackAccount);
        }
        catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void clearData(FragmentActivity activity) {
        _jumpBackArray = new JSONArray();
        _jumpForwardArray = new JSONArray();
        _jumpBackLastTwo = "";
        _jumpBackName = "";
        _jumpBackBMP = null;
        getInstance(activity).setJumpForwardArray(new JSONArray());
        getInstance(activity).setJumpBackData();
        killProfileJumpAccount();
    }

    public Bitmap createGenericProfileBitmap(Context context, int width, int height, String profileName) {
        char[] initials = getInitials(profileName);
        if (initials[0] != '\u0000') profileName = String.valueOf(initials[0]);
        if (initials[1] != '\u0000') profileName += String.valueOf(initials[1]);

        Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint color = new Paint();
        Paint textPaint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        float roundPx = 100 * context.getResources().getDisplayMetrics().density;

        color.setColor(context.getColor(R.color.profile_image_mask));
        color.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        canvas.drawRoundRect(rectF, roundPx, roundPx, color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        canvas.drawText(profileName, 10, 30, textPaint);

        return roundBitmap;
    }

    public char[] getInitials(String profileName) {
        char[] charArray = new char[2];
        String[] nameArray = profileName.split(" ");
        charArray[0] = nameArray[0].charAt(0);
        if (nameArray.length > 1) {
            charArray[1] = nameArray[nameArray.length - 1].charAt(0);
        }
        return charArray;
    }


    public JSONArray getJumpBackArray() {
        return _jumpBackArray;
    }

    public JSONArray getJumpForwardArray() {
        return _jumpForwardArray;
    }

    public int getJumpIndex() {
        return _jumpIndex;
    }

    public boolean getJumped() {
        return _jumped;
    }

    public void getMemberData(
            FragmentActivity activity,
            Object tag,
            Callable onLoaded,
            Callable onAlreadyJumped
    ) {
        ProfileData profileData = new ViewModelProvider(activity)
                .get(AppViewModel.class)
                .getDataModel(ProfileData.class);
        if (profileData != null && profileData.getAccountJumped()) {
            try {
                onAlreadyJumped.call();
            }
            catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        else {
            OlbData olbData = new ViewModelProvider(activity)
                    .get(AppViewModel.class)
                    .getDataModel(OlbData.class);
            Request<?> jumpForwardProfileRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    olbData.buildOlbUrl(activity, 2132018333),
                    null,
                    response -> {
                        try {
                            _jumpForwardArray = response.getJSONArray("OtherAccountProfileImages");
                            try {
                                onLoaded.call();
                            }
                            catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                        catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    },
                    error -> {
                        View olbProgress = activity.findViewById(R.id.olbPlatformProgress);
                        olbProgress.setVisibility(View.GONE);
                        NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
                        ErrorManager errorManager = new ErrorManager();
                        errorManager.setShowAlertDialog(false);
                        errorManager.reportVolleyError(
                                activity,
                                "OLB",
                                String.format("GET %s", activity.getString(2132018333)),
                                errorResponse
                        );
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    OlbData olbDataModel = new ViewModelProvider(activity)
                            .get(AppViewModel.class)
                            .getDataModel(OlbData.class);

                    AuthenticateViewModel authViewModel = new ViewModelProvider(activity)
                            .get(AuthenticateViewModel.class);

                    Map<String, String> params = ApiGuardSingleton.Companion.getInstance()
                            .getOlbHeaders(olbData.buildOlbUrl(activity, 2132018333));

                    params.put("CU*Answers-AppKey", olbDataModel.getOlbApiKeyString());
                    params.put("CU*Answers-Token", authViewModel.getSessionToken());
                    params.put("CU*Answers-User", authViewModel.getUserToken());
                    return params;
                }
            }
                    .setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                    .setTag(tag);

            VolleySingleton.getInstance().addToRequestQueue(jumpForwardProfileRequest);
        }
    }

    public void getMemberSpecificData(FragmentActivity activity) {
        if (TextUtils.isEmpty(_jumpBackLastTwo)) {
            try {
                OlbData olbData = new ViewModelProvider(activity)
                        .get(AppViewModel.class)
                        .getDataModel(OlbData.class);
                Request<?> memberInfoRequest = new JsonObjectRequest(
                        Request.Method.GET,
                        olbData.buildOlbUrl(activity, 2132017595),
                        null,
                        response -> {
                            try {
                                String memberNumber = response.getString("MemberNumber");
                                String tempLast2 = memberNumber;
                                if (memberNumber.length() > 2) {
                                    tempLast2 = memberNumber.substring(memberNumber.length() - 2);
                                }
                                _jumpBackLastTwo = tempLast2;
                            }
                            catch (JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        },
                        error -> {
                            NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
                            ErrorManager errorManager = new ErrorManager();
                            errorManager.setShowAlertDialog(false);
                            errorManager.reportVolleyError(
                                    activity,
                                    "OLB",
                                    String.format("GET %s", activity.getString(2132017595)),
                                    errorResponse
                            );

                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        OlbData olbDataModel = new ViewModelProvider(activity)
                                .get(AppViewModel.class)
                                .getDataModel(OlbData.class);

                        AuthenticateViewModel authViewModel = new ViewModelProvider(activity)
                                .get(AuthenticateViewModel.class);

                        Map<String, String> params = ApiGuardSingleton.Companion.getInstance()
                                .getOlbHeaders(olbData.buildOlbUrl(activity, 2132017595));

                        params.put("CU*Answers-AppKey",olbDataModel.getOlbApiKeyString());
                        params.put("CU*Answers-Token", authViewModel.getSessionToken());
                        params.put("CU*Answers-User",authViewModel.getUserToken());

                        return params;
                    }
                }
                        .setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                        .setTag(this);

                VolleySingleton.getInstance().addToRequestQueue(memberInfoRequest);
            }
            catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public Bitmap getProfileIconJPG(FragmentActivity activity, byte[] profileImage) {
        ProfileData profileData = new ViewModelProvider(activity)
                .get(AppViewModel.class)
                .getDataModel(ProfileData.class);

        Bitmap profileIcon = profileData.convertBase64JPGToBitmap(profileImage);
        return profileData.getRoundedRectBitmap(profileIcon, 36);
    }

    public Bitmap getProfileIconPNG(FragmentActivity activity, byte[] profileImage) {
        ProfileData profileData = new ViewModelProvider(activity)
                .get(AppViewModel.class)
                .getDataModel(ProfileData.class);

        Bitmap profileIcon = profileData.convertBase64PNGToBitmap(profileImage);
        return profileData.getRoundedRectBitmap(profileIcon, 36);
    }

    public void jump(
            ActivityNavigationBase activity,
            int position,
            VolleyDelegate delegate,
            Callable retryAction,
            Callable onJumped
    ) {
        if (_jumpForwardArray != null) {
            _jumpIndex = position;
            try {
                JSONObject jumpForwardProfile = _jumpForwardArray.getJSONObject(position);
                String accountId = jumpForwardProfile.getString("AccountId");

                Boolean allowed = BizLinkingHelper.accessAllowed(
                        activity,
                        jumpForwardProfile.getString("OnlineBankingPlatform").equalsIgnoreCase("biz-slo")
                );

                if (allowed) {
                    OlbData olbData = new ViewModelProvider(activity)
                            .get(AppViewModel.class)
                            .getDataModel(OlbData.class);
                    String requestUrl = olbData.buildOlbUrl(activity, 2132017192)
                            .concat("/")
                            .concat(accountId);

                    Request<?> jumpForwardRequest = new JsonObjectRequest(
                            Request.Method.GET,
                            requestUrl,
                            null,
                            response -> {
                                try {
                                    ProfileData profileData = new ViewModelProvider(activity)
                                            .get(AppViewModel.class)
                                            .getDataModel(ProfileData.class);
                                    MemberInfo memberInfo = new ViewModelProvider(activity)
                                            .get(AppViewModel.class)
                                            .getDataModel(MemberInfo.class);

                                    _jumpBackName = memberInfo.getFirstName() + " " + memberInfo.getLastName();
                                    _jumpBackAccountId = response.getString("ReturnAccountId");

                                    setJumpBackData();

                                    String sessionToken = response.getString("SessionToken");
                                    String userToken = response.getString("UserToken");

                                    AuthenticateViewModel authViewModel = new ViewModelProvider(activity)
                                            .get(AuthenticateViewModel.class);
                                    authViewModel.setTokens(sessionToken, userToken);
                                    _jumped = true;
                                    profileData.setAccountJumped(true);
                                    profileData.setImageType(jumpForwardProfile.getString("ImageType"));
                                    profileData.setProfileImage(jumpForwardProfile.getString("ImageData").getBytes());

                                    loadNewProfile(activity, delegate, onJumped);
                                }
                                catch (JSONException | NullPointerException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    delegate.processFinish(0, "");
                                }
                            },
                            error -> {
                                NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
                                try {
                                    String jsonString = new String(errorResponse.data);
                                    JSONObject errorObject = new JSONObject(jsonString);
                                    String errorCode = errorObject.getString("ErrorCode");
                                    String displayMessage = errorObject.getString("DisplayMessage");

                                    // these error codes show the server's message in a retry dialog
                                    switch (errorCode) {
                                        case "031":
                                        case "032":
                                        case "034":
                                        case "110":
                                            CuaAlertDialog jumpAlert = new CuaAlertDialog(activity);
                                            jumpAlert.setCenterClickListener(() -> {
                                                jumpAlert.dismiss();
                                                retryAction.call();
                                                delegate.processFinish(0, "");
                                                return null;
                                            });
                                            jumpAlert.setCancelListener(() -> {
                                                jumpAlert.dismiss();
                                                delegate.processFinish(1, "");
                                                return null;
                                            });
                                            jumpAlert.showAcknowledgement(
                                                    activity.getResources().getString(R.string.jump_alert_title),
                                                    displayMessage,
                                                    activity.getResources().getString(R.string.jump_alert_button)
                                            );
                                            jumpAlert.setIcon(activity.getResources().getDrawable(R.drawable.ic_jump_alert));
                                            jumpAlert.setIconColor(R.color.jump_alert_icon);
                                            jumpAlert.setCenterTextColor(R.color.jump_alert_button_text);
                                            jumpAlert.setIconVisible(true);
                                            break;
                                        default:
                                            ErrorManager errorManager = new ErrorManager();
                                            errorManager.reportVolleyError(
                                                    activity,
                                                    "OLB",
                                                    String.format("GET %s/{account_id}", activity.getString(2132017192)),
                                                    errorResponse
                                            );
                                            delegate.processFinish(1, "");
                                            break;
                                    }

                                } catch (JSONException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    delegate.processFinish(1, "");
                                }
                            }
                    ) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            OlbData olbDataModel = new ViewModelProvider(activity)
                                    .get(AppViewModel.class)
                                    .getDataModel(OlbData.class);

                            AuthenticateViewModel authViewModel = new ViewModelProvider(activity)
                                    .get(AuthenticateViewModel.class);

                            Map<String, String> params = ApiGuardSingleton.Companion.getInstance()
                                    .getOlbHeaders(olbData.buildOlbUrl(activity, 2132017192));

                            params.put("CU*Answers-AppKey", olbDataModel.getOlbApiKeyString());
                            params.put("CU*Answers-Token", authViewModel.getSessionToken());
                            params.put("CU*Answers-User", authViewModel.getUserToken());
                            return params;
                        }
                    }
                            .setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                            .setTag(this);

                    VolleySingleton.getInstance().addToRequestQueue(jumpForwardRequest);
                }
                else {
                    BizLinkingHelper.jumpRedirectToOtherApp(activity);
                    delegate.processFinish(0, "");
                }
            }
            catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                delegate.processFinish(1, "");
            }
        }
    }

    public void jumpBack(
            ActivityNavigationBase activity,
            VolleyDelegate delegate,
            Callable onJumpedBack
    ) {
        _jumpIndex = -1;
        try {
            JSONObject jumpBackAccount = _jumpBackArray.getJSONObject(0);
            String storedAccountId = jumpBackAccount.getString("AccountId");

            OlbData olbData = new ViewModelProvider(activity)
                    .get(AppViewModel.class)
                    .getDataModel(OlbData.class);
            String requestUrl = olbData.buildOlbUrl(activity, 2132017193)
                    .concat("/")
                    .concat(storedAccountId);
            Request<?> jumpBackRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    requestUrl,
                    null,
                    response -> {
                        try {
                            String sessionToken = response.getString("SessionToken");
                            String userToken = response.getString("UserToken");

                            ProfileData profileData = new ViewModelProvider(activity)
                                    .get(AppViewModel.class)
                                    .getDataModel(ProfileData.class);
                            AuthenticateViewModel authViewModel = new ViewModelProvider(activity)
                                    .get(AuthenticateViewModel.class);

                            authViewModel.setTokens(sessionToken, userToken);
                            try {
                                JSONObject jumpBackAccountO = _jumpBackArray.getJSONObject(0);
                                profileData.setAccountJumped(false);
                                profileData.setImageType(jumpBackAccountO.getString("ImageType"));
                                profileData.setProfileImage(jumpBackAccountO.getString("ImageData").getBytes());

                                profileData.insertData();
                                _jumped = false;
                                loadNewProfile(activity, delegate, onJumpedBack);
                            }
                            catch (JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                delegate.processFinish(0, "");
                            }
                        }
                        catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            delegate.processFinish(0, "");
                        }
                    },
                    error -> {
                        NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
                        ErrorManager errorManager = new ErrorManager();
                        errorManager.reportVolleyError(
                                activity,
                                "OLB",
                                String.format("GET %s/{account_id}", activity.getString(2132017193)),
                                errorResponse
                        );
                        CuaAlertDialog jumpAlert = new CuaAlertDialog(activity);
                        jumpAlert.setCenterClickListener(() -> {
                            jumpAlert.dismiss();
                            delegate.processFinish(0, "");
                            return null;
                        });
                        jumpAlert.showAcknowledgement(
                                activity.getString(R.string.jump_back_error_title),
                                "Unable to switch back to main account",
                                activity.getString(R.string.dialog_dismiss)
                        );
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    OlbData olbDataModel = new ViewModelProvider(activity)
                            .get(AppViewModel.class)
                            .getDataModel(OlbData.class);

                    AuthenticateViewModel authViewModel = new ViewModelProvider(activity)
                            .get(AuthenticateViewModel.class);

                    Map<String, String> params = ApiGuardSingleton.Companion.getInstance()
                            .getOlbHeaders(olbData.buildOlbUrl(activity, 2132017193));

                    params.put("CU*Answers-AppKey",olbDataModel.getOlbApiKeyString());
                    params.put("CU*Answers-Token", authViewModel.getSessionToken());
                    params.put("CU*Answers-User", authViewModel.getUserToken());
                    return params;
                }
            }
                    .setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                    .setTag(this);

            VolleySingleton.getInstance().addToRequestQueue(jumpBackRequest);
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            delegate.processFinish(0, "");
        }
    }

    private void loadNewProfile(
            ActivityNavigationBase activity,
            VolleyDelegate delegate,
            Callable onComplete
    ) {
        AppViewModel appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        DaonProfile daonProfile = new DaonProfile();
        MemberSettings memberSettings = new MemberSettings();
        OlbEulas olbEulas = new OlbEulas();
        MemberInfo memberInfo = new MemberInfo();
        appViewModel.removeVolatileDataModels();
        appViewModel.putDataModel(daonProfile);
        appViewModel.putDataModel(memberSettings);
        appViewModel.putDataModel(olbEulas);
        appViewModel.putDataModel(memberInfo);
        QueueLoader queueLoader = new ParallelLoader();
        queueLoader.addDataModel(daonProfile);
        queueLoader.addDataModel(memberSettings);
        queueLoader.addDataModel(olbEulas);
        queueLoader.addDataModel(memberInfo);

        queueLoader.execute(
                activity,
                this,
                onCompletedParams -> {
                    OlbEulas olbEulasModel = new ViewModelProvider(activity)
                            .get(AppViewModel.class)
                            .getDataModel(OlbEulas.class);

                    if (olbEulasModel.hasEulaForModule(0) && !olbEulasModel.isEulaAcceptedForModule(0)) {
                        activity.showOverlay(new FragAuthEulaAcceptance());
                    }
                    else {

                        AuthenticateViewModel authModel = new ViewModelProvider(activity)
                                .get(AuthenticateViewModel.class);
                        authModel.completeLogin(activity);
                        try {
                            onComplete.call();
                            delegate.processFinish(0, "");
                        }
                        catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
        );
    }

    // loads bitmap from specified url and saves it into JumpData object of specified arrayList
    public void loadProfileBitmapFromURL(String urlString, final ArrayList<JumpData> accountArray, final int pos) {
        try {
            final URL url = new URL(urlString);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream inputStream =
                                 ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection()))
                                         .getInputStream()) {
                        // decode the bitmap from the image url's stream
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        accountArray.get(pos).profileImage = bitmap;
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
            thread.start();
        } catch (MalformedURLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void setJumpBackBMP(Bitmap jumpBackBMP) {
        this._jumpBackBMP = jumpBackBMP;
    }

    public void setJumpBackImageType(String jumpBackImageType) {
    }

    public void setJumpForwardArray(JSONArray jumpForwardArray) {
        this._jumpForwardArray = jumpForwardArray;
    }


}
