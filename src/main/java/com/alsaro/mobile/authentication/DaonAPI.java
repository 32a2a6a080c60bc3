/*
 * Drives device-bound sign-in and device registration against a remote identity service through
 * Volley POST requests. loadDaonChallenge fetches a Base64 challenge for the locally stored device
 * ID. verifyIdentity then has the device key factor sign it and posts the signed challenge
 * together with one voice, face, PIN or fingerprint sample built by getAuthData. On success the
 * session and user tokens go into AuthenticateViewModel and the next-step code is kept in the
 * static _nextStep for getNextStep. addDaonDevice sends the device public key with those tokens in
 * its headers, so they must be set first. The device ID is created once and persisted in default
 * SharedPreferences, and resetAppData clears it; every request carries the caller's tag and
 * reports failures through ErrorManager or Crashlytics plus a status code to the callback.
 */
package com.alsaro.mobile.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.analytics.Analytics;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.ParallelLoader;
import com.alsaro.mobile.datamanagement.QueueLoader;
import com.alsaro.mobile.datamanagement.SequentialLoader;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.qualevik.sdk.device.IXAAuthenticationHandler;
import com.qualevik.sdk.device.IXAFactor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper whose one piece of mutable state is _nextStep, shared by every caller in the
 * process.
 */
@SuppressWarnings({"WeakerAccess", "ConstantConditions"})
public final class DaonAPI {
    // Next-step code from the most recent verified response; null until a verification succeeds,
    // overwritten by each later success and never reset on failure.
    private static String _nextStep;

    // Public entry point for sign-in. It fetches a challenge, then either signs it with the device
    // factor and forwards it to the private overload, or, when the factor reports newly created
    // keys, offers a reset and sends the user to enrollment. type selects the method (1 voice, 2
    // pin, 4 fingerprint, 8 face), and data must be of the class getAuthData casts it to. Here
    // runAfterError is only called with status 0 on failures; on the signing path it is handed on
    // as the private overload's runAfter, and the new-keys branch never calls it.
    public static void verifyIdentity(FragmentActivity activity, int type, Object data, VolleyDelegate runAfterError, Object tag) {
        loadDaonChallenge(activity, (status, response) -> {
            // Any non-200 status from loadDaonChallenge ends here with status 0 and a null body;
            // loadDaonChallenge has already decided whether to show an error.
            if (status == 200) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String challengeString = responseJson.getString("Challenge");

                    // A new factor is built on every call from the package name and a fixed
                    // password; if construction throws, the catch below handles it.
                    IXAFactor factor = getDeviceFactor(activity);

                    // With newly created keys no signing happens: the user is told login failed
                    // and, after confirming, local device data is wiped and the enrollment flow
                    // opens with the requested method preselected.
                    if (factor.isNewKeys()) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setTitle(R.string.login_failed);
                        alertDialog.setMessage(R.string.exception_daon_init);
                        // Not cancelable, so the user can leave the dialog only through OK, which
                        // starts the reset.
                        alertDialog.setCancelable(false);

                        alertDialog.setPositiveButton(R.string.ok_button, (dialog, which) -> {
                            ((ActivityNavigationBase)activity).showChildSpinner();
                            // The view-model and navigation updates are posted with runOnUiThread
                            // from the loader callback because they touch the UI.
                            resetAppData(activity, daonProfile -> activity.runOnUiThread(() -> {
                                // The requested type is stored both as the enrollment method and
                                // as the enrollment data's preferred method before the auth screen
                                // is shown.
                                AuthenticateViewModel avm = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
                                avm.setEnrollmentMethod(type);

                                AppViewModel vm = new ViewModelProvider(activity).get(AppViewModel.class);
                                DaonEnrollment enrollmentData = vm.getDataModel(DaonEnrollment.class);
                                enrollmentData.setPreferredAuthMethod(type);

                                ((ActivityNavigationBase)activity).showAuth(null);
                                ((ActivityNavigationBase)activity).hideChildSpinner();
                            }));
                        });
                        alertDialog.show();
                    } else {
                        // The server sends the challenge Base64-encoded, and the factor needs the
                        // raw bytes.
                        factor.setChallenge(Base64.decode(challengeString, Base64.DEFAULT));

                        factor.authenticate(new IXAAuthenticationHandler() {
                            @Override
                            public void onAuthenticationComplete(byte[] signedChallenge) {
                                // Base64.DEFAULT wraps long output with line breaks; all Base64
                                // fields built in this class use the same flag.
                                String signedChallengeString = Base64.encodeToString(signedChallenge, Base64.DEFAULT);
                                // Passes the challenge string exactly as received, still encoded,
                                // alongside the newly encoded signature.
                                verifyIdentity(activity, challengeString, signedChallengeString, type, data, runAfterError, tag);
                            }

                            // Intermediate attempts are ignored; only completion or failure moves
                            // the flow on.
                            @Override
                            public void onAuthenticationAttempt(int i) {
                            }

                            @Override
                            public void onAuthenticationFailed(int i, CharSequence charSequence) {
                                // Auth fatal - report the failure without an alert dialog
                                ErrorManager error = new ErrorManager();
                                error.setApiArea("DAON");
                                error.setErrorContext("signDeviceChallenge");
                                // No HTTP exchange took place, so the response is 0 and the SDK's
                                // failure code becomes the error code.
                                error.setHttpResponse(0);
                                error.setErrorCode(i + "");
                                error.setErrorMessage("Device authentication failed");
                                error.setShowAlertDialog(false);
                                error.reportError(activity);
                                if (runAfterError != null) {
                                    runAfterError.processFinish(0, null);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Covers bad JSON, a missing Challenge field, Base64 decode errors and any
                    // exception thrown while building or starting the factor.
                    if (runAfterError != null) {
                        runAfterError.processFinish(0, null);
                    }
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else {
                if (runAfterError != null) {
                    runAfterError.processFinish(0, null);
                }
            }
        }, tag);
    }

    // Builds the verification request and posts it to the find-user endpoint. Body shape:
    // {PolicyId, DeviceInfo{DeviceId}, Verifications{CaptureScriptIdentifier,
    // VerificationMethods[device node, auth node]}}. runAfter gets 200 and the response text only
    // when IdentityVerified is true. A 200 reply that does not verify, or cannot be read, yields 0
    // with the body. An HTTP error passes on the server's status and raw body.
    private static void verifyIdentity(
            FragmentActivity activity,
            String challenge,
            String signedChallenge,
            int type,
            Object data,
            VolleyDelegate runAfter,
            Object tag
    ) {
        try {
            JSONObject request = new JSONObject();
            request.put("PolicyId", "Prototype_App_Policy");
            JSONObject deviceInfo = new JSONObject();
            // Read through getDaonDeviceID, just as loadDaonChallenge does, so both requests carry
            // the same ID unless it is removed in between.
            String devId = getDaonDeviceID(activity);
            deviceInfo.put("DeviceId", devId);
            request.put("DeviceInfo", deviceInfo);

            // Holds the script identifier and the method list and is sent as the Verifications
            // value.
            JSONObject timeStamp = new JSONObject();
            timeStamp.put("CaptureScriptIdentifier", "identityx");

            JSONArray verificationMethods = new JSONArray();

            // Device node: a key entry whose meta data carry the signed challenge and key
            // identifier, followed by a challenge entry holding the unsigned challenge, in that
            // order.
            JSONObject deviceNodes = new JSONObject();
            deviceNodes.put("Identifier", "device");
            JSONArray methodDatas = new JSONArray();
            JSONObject signedChallengeNode = new JSONObject();
            signedChallengeNode.put("Identifier", "key");
            JSONArray metaDatas = new JSONArray();
            metaDatas.put(createNodeObject("SignedChallenge", signedChallenge));
            // The same identifier that addDeviceEnrollmentMethod sends with the public key at
            // registration.
            metaDatas.put(createNodeObject("ChallengeKeyIdentifier", "deviceChallengeKey"));
            signedChallengeNode.put("VerificationMetaDatas", metaDatas);

            JSONObject challengeNode = new JSONObject();
            challengeNode.put("Identifier", "challenge");
            challengeNode.put("VerificationData", challenge);

            methodDatas.put(signedChallengeNode);
            methodDatas.put(challengeNode);

            deviceNodes.put("VerificationMethodDatas", methodDatas);
            verificationMethods.put(deviceNodes);

            // Second method entry. For example, type 2 with PIN bytes gives {Identifier:"pin",
            // VerificationMethodDatas:[{Identifier:"text", VerificationData:<Base64>}]}. A data
            // object of the wrong class throws here and lands in the outer catch.
            JSONObject authNode = getAuthData(type, data);
            verificationMethods.put(authNode);
            timeStamp.put("VerificationMethods", verificationMethods);

            request.put("Verifications", timeStamp);

            OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                    olbData.buildOlbUrl(activity, R.string.api_daon_find_user),
                    request,
                    response -> {
                        // Starts false, so every path other than a verified response reports
                        // status 0 to runAfter.
                        boolean authenticated = false;
                        try {
                            boolean verified = response.getBoolean("IdentityVerified");
                            if (verified) {
                                // set tokens, then continue on
                                authenticated = true;
                                JSONObject tokens = response.getJSONObject("Tokens");
                                AuthenticateViewModel avm = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
                                avm.setTokens(tokens.getString("SessionToken"), tokens.getString("UserToken"));
                                // Made available through getNextStep.
                                _nextStep = tokens.getString("NextStepCode");
                                Analytics.logEvent(activity, "login", getMethodString(type), "");
                            } else {
                                // no match, report bad credentials
                                DisplayErrorVerify(activity, type, 200, "false", "NO MATCH");
                            }
                        } catch (JSONException ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            // Status 200 is passed because the HTTP call itself succeeded; double
                            // quotes are stripped from the exception message before it is
                            // reported.
                            DisplayErrorVerify(activity, type, 200, ex.getClass().getSimpleName(), ex.getMessage().replaceAll("\"", ""));
                        }
                        if (runAfter != null) {
                            // Runs after any error report and passes the full response body even
                            // when verification failed.
                            runAfter.processFinish(authenticated ? 200 : 0, response.toString());
                        }
                    },
                    error -> {
                        // The server's error body is parsed for ErrorCode and DisplayMessage,
                        // which become the reported code and message alongside the real HTTP
                        // status.
                        NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                        try {
                            JSONObject errorJson = new JSONObject(new String(response.data));
                            String errCode = errorJson.getString("ErrorCode");
                            String errMsg = errorJson.getString("DisplayMessage");
                            DisplayErrorVerify(activity, type, response.statusCode, errCode, errMsg);
                        } catch (JSONException ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            // A body that is not that JSON is reported with the parse exception's
                            // class name as the code.
                            DisplayErrorVerify(activity, type, 200, ex.getClass().getSimpleName(), ex.getMessage().replaceAll("\"", ""));
                        }
                        if (runAfter != null) {
                            // Unlike the success path, runAfter receives the server's real status
                            // code and raw body.
                            runAfter.processFinish(response.statusCode, new String(response.data));
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers come from ApiGuardSingleton for this URL, plus the app key from
                    // OlbData.getObtData(); unlike addDaonDevice, no session or user token header
                    // is added.
                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                            .getOlbHeaders(olbData.buildOlbUrl(activity, R.string.api_daon_find_user));
                    headers.put("CU*Answers-AppKey", OlbData.getObtData().getOlbApiKeyString());
                    return headers;
                }
            };

            // Given the standard retry policy and tagged with the caller's tag before it is
            // queued.
            VolleySingleton.getInstance().addToRequestQueue(
                objectRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                        .setTag(tag)
            );
        } catch (Exception ex) {
            // Failures while building the request (JSON, device ID, view model or URL lookup)
            // report status 0 with a null body.
            if (runAfter != null) {
                runAfter.processFinish(0, null);
            }
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    // Reports a failed verification through ErrorManager under the DAON area, with an error
    // context chosen by type. For face it also adds a positive button titled from
    // badregistration_call and a negative button.
    private static void DisplayErrorVerify(FragmentActivity activity, int type, int errResponse, String errCode, String errMsg) {
        ErrorManager error = new ErrorManager();
        error.setApiArea("DAON");
        switch (type) {
            case 4: // fingerprint
                error.setErrorContext(String.format("POST %s TOUCH", activity.getString(R.string.api_daon_find_user)));
                error.setErrorContext("VerifyTouchID");
                break;
            case 8: // face
                error.setErrorContext(String.format("POST %s FACE", activity.getString(R.string.api_daon_find_user)));
                error.setPositiveTitle(activity.getString(R.string.badregistration_call));
                error.setPositiveListener((dialog, which) -> {
                });
                error.setHasNegativeButton(true);
                error.setNegativeListener(null);
                break;
            case 2: // pin
                error.setErrorContext(String.format("POST %s PIN", activity.getString(R.string.api_daon_find_user)));
                error.setErrorContext("VerifyPin");
                break;
            case 1: // voice
                error.setErrorContext(String.format("POST %s VOICE", activity.getString(R.string.api_daon_find_user)));
                error.setErrorContext("verifyVoice");
                break;
            default:
                error.setErrorContext(String.format("POST %s", activity.getString(R.string.api_daon_find_user)));
                break;
        }
        // Status, code and message are reported as given; callers pass 200 for failures inside an
        // HTTP reply that succeeded.
        error.setHttpResponse(errResponse);
        error.setErrorCode(errCode);
        error.setErrorMessage(errMsg);
        error.reportError(activity);
    }

    // Registers this device's public key for the signed-in user. The session and user tokens read
    // in getHeaders must already be set, as a verified verifyIdentity leaves them. On success,
    // DaonProfile and DaonEnrollment are recreated and reloaded before runAfterError gets 200. On
    // an HTTP error it gets the server status, and on a local failure 0 with null. Both listeners
    // call runAfterError without a null check, so it must not be null.
    public static void addDaonDevice(FragmentActivity activity, VolleyDelegate runAfterError, Object tag) {
        try {
            JSONArray verificationMethods = new JSONArray();
            // Request body: {DeviceId, VerificationMethods:[device node carrying the Base64 public
            // key]}; building the node creates a factor and can throw into the catch below.
            JSONObject regNode = addDeviceEnrollmentMethod(activity);
            verificationMethods.put(regNode);
            String devId = getDaonDeviceID(activity);
            JSONObject request = createProfileRequest(devId);
            request.put("VerificationMethods", verificationMethods);
            OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                    olbData.buildOlbUrl(activity, R.string.api_daon_register_device),
                    request,
                    response -> {
                        // Load our models
                        AppViewModel vm = new ViewModelProvider(activity).get(AppViewModel.class);
                        QueueLoader loader = new ParallelLoader();
                        // load dao/dto data
                        DaonProfile daonProfile = new DaonProfile();
                        // Fresh model instances replace any cached ones in AppViewModel before
                        // they load, so later reads see the data as it stands after registration.
                        vm.putDataModel(daonProfile);
                        loader.addDataModel(daonProfile);
                        DaonEnrollment daonEnrollment = new DaonEnrollment();
                        vm.putDataModel(daonEnrollment);
                        loader.addDataModel(daonEnrollment);

                        // The callback ignores the loader's result and always reports 200 with an
                        // empty body once both models have loaded.
                        loader.execute(activity, activity, daonProfile1 -> runAfterError.processFinish(200, ""));
                    },
                    error -> {
                        NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                        new ErrorManager().reportVolleyError(activity, "DAON",
                                String.format("POST %s", activity.getString(R.string.api_daon_register_device)), response);
                        // The error is reported through ErrorManager first, then the callback gets
                        // the HTTP status with an empty body.
                        runAfterError.processFinish(response.statusCode, "");
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Unlike the challenge and verify calls, these headers also carry the session
                    // and user tokens.
                    AppViewModel vm = new ViewModelProvider(activity).get(AppViewModel.class);
                    OlbData olbDataModel = vm.getDataModel(OlbData.class);
                    AuthenticateViewModel avm = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                            .getOlbHeaders(olbData.buildOlbUrl(activity, R.string.api_daon_register_device));
                    headers.put("CU*Answers-AppKey", olbDataModel.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", avm.getSessionToken());
                    headers.put("CU*Answers-User", avm.getUserToken());
                    return headers;
                }
            };

            VolleySingleton.getInstance().addToRequestQueue(
                    objectRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                            .setTag(tag)
            );
        } catch (Exception ex) {
            if (runAfterError != null) {
                runAfterError.processFinish(0, null);
            }
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    // Builds the registration device node: {Identifier:"device",
    // VerificationMethodDatas:[{Identifier:"key", VerificationMetaDatas:[{Name:"ChallengeKey",
    // Value:<Base64 public key>}, {Name:"ChallengeKeyIdentifier", Value:"deviceChallengeKey"}]}]}.
    // Reading the public key builds a new IXAFactor and can throw.
    public static JSONObject addDeviceEnrollmentMethod(FragmentActivity activity) throws Exception {
        // Set up our local description of the device ID
        JSONArray methodDatas = new JSONArray();
        JSONArray metaDatas = new JSONArray();
        byte[] encodedPubKey = DaonAPI.getPublicKey(activity);
        metaDatas.put(createNodeObject("ChallengeKey", Base64.encodeToString(encodedPubKey, Base64.DEFAULT)));
        metaDatas.put(createNodeObject("ChallengeKeyIdentifier", "deviceChallengeKey"));
        JSONObject daonRegNode = createNode("Identifier", "key");
        daonRegNode.put("VerificationMetaDatas", metaDatas);
        methodDatas.put(daonRegNode);

        JSONObject regNode = createNode("Identifier", "device");
        regNode.put("VerificationMethodDatas", methodDatas);

        return regNode;
    }

    // creates a node for VerificationMethods or VerificationMetaDatas
    public static JSONObject createNode(String identifier, String data) {
        // Never throws: if put fails, the exception goes to Crashlytics and an object without the
        // entry is returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put(identifier, data);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return obj;
    }

    /**
     * creates an object for VerificationMethodDatas
     * @param dataFormatName the name of the data being passed in
     * @param data the data, can be a String, boolean, or number
     * @return the created object
     * @throws JSONException
     */
    public static JSONObject createNodeObject(String dataFormatName, Object data) throws JSONException {
        // A null data value leaves Value out, since JSONObject.put with a null value removes the
        // key.
        JSONObject obj = new JSONObject();
        obj.put("Name", dataFormatName);
        obj.put("Value", data);
        return obj;
    }

    /**
     * @param deviceId GUID representing device in the application
     * @return JSON request wrapper
     * @throws JSONException
     */
    public static JSONObject createProfileRequest(String deviceId) throws JSONException {
        // Only DeviceId is set here; addDaonDevice adds VerificationMethods afterwards.
        JSONObject request = new JSONObject();
        request.put("DeviceId", deviceId);
        return request;
    }

    /**
     * creates a node containing a string VerificationData call
     * @param Identifier Identifying name as type string
     * @param VerificationData Verification data, variable for differing forms of data
     * @return JSON structure representing node
     * @throws JSONException
     */
    private static JSONObject createVerificationNode(String Identifier, Object VerificationData) throws JSONException {
        // Used by getAuthData for the voice, face and pin entries, each with a Base64 string as
        // the data.
        JSONObject voiceVerificationNode = new JSONObject();
        voiceVerificationNode.put("Identifier", Identifier);
        voiceVerificationNode.put("VerificationData", VerificationData);
        return voiceVerificationNode;
    }

    /**
     *
     * @param type Integer representing auth type being enrolled
     * @param authData Object representing the base Object required for the given type as follows:
     *                 Voice - byte[]
     *                 Fingerprint - JSONObject { SIGNATURE, BASE64 }
     *                 Face - byte[]
     *                 Pin - byte[]
     * @return JSONObject representing the enrollment data
     * @throws JSONException
     */
    private static JSONObject getAuthData(int type, Object authData) throws JSONException {
        JSONObject daonNode;
        // Becomes the outer node name; for example, type 8 gives "face". An unknown type gives an
        // empty string and, since no case matches, an empty method list.
        String authType = getTypeString(type);
        JSONArray methodDatas = new JSONArray();
        JSONObject authDataNode;

        switch (type) {
            // Expects a JSONObject with SIGNATURE and BASE64 strings and builds a signed key-style
            // entry plus a challenge entry, like the device node. MatchResults is always sent as
            // MATCH, and a missing field throws JSONException to the caller.
            case 4: // fingerprint
                // unique auth method requiring a signed authData
                JSONObject data = (JSONObject)authData;

                authDataNode = new JSONObject();
                authDataNode.put("Identifier", authType);
                JSONArray metaDatas = new JSONArray();
                metaDatas.put(createNodeObject("SignedChallenge", data.getString("SIGNATURE")));
                metaDatas.put(createNodeObject("ChallengeKeyIdentifier", "fingerprintChallengeKey"));
                metaDatas.put(createNodeObject("MatchResults", "MATCH"));
                authDataNode.put("VerificationMetaDatas", metaDatas);
                daonNode = new JSONObject();
                daonNode.put("Identifier", "challenge");
                daonNode.put("VerificationData", data.getString("BASE64"));
                methodDatas.put(authDataNode);
                methodDatas.put(daonNode);
                break;

            case 1: // voice
                // byte[] for voice
                methodDatas.put(createVerificationNode(
                        "audio",
                        Base64.encodeToString((byte[])authData, Base64.DEFAULT)
                ));
                break;

            case 8: // face
                // Byte[] for image
                methodDatas.put(createVerificationNode(
                        "image",
                        Base64.encodeToString((byte[])authData, Base64.DEFAULT)
                ));
                break;

            case 2: // pin
                // byte[] for pin, sent as a base 64 string
                methodDatas.put(createVerificationNode(
                        "text", // note, not pin here
                        Base64.encodeToString((byte[])authData, Base64.DEFAULT)
                ));
                break;
        }

        // Wraps whatever entries the switch added under the type's identifier.
        JSONObject empty = new JSONObject();
        empty.put("Identifier", authType);
        empty.put("VerificationMethodDatas", methodDatas);

        return empty;
    }

    // False until setAutoPromptLogin has stored a value.
    public static boolean getAutoPromptLogin(Activity activity) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);
        return setting.getBoolean("autoPromptLogin", false);
    }

    // Creates a random UUID on first use and persists it under DAON_DEVICE_ID; later calls return
    // the same value until removeDaonDeviceId clears it. apply writes to disk asynchronously, but
    // the in-memory preferences hold the new value at once.
    public static String getDaonDeviceID(Activity activity) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);
        String deviceId = setting.getString("DAON_DEVICE_ID", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = setting.edit();
            editor.putString("DAON_DEVICE_ID", deviceId);
            editor.apply();
        }
        return deviceId;
    }

    // The factor's name prefix is the package name with dots replaced by dashes, e.g. a.b.c
    // becomes a-b-c; the password and the final 0 are passed to the SDK as given.
    private static IXAFactor getDeviceFactor(Activity activity) throws Exception {
        String appNamePrefix = activity.getApplicationContext()
                .getPackageName()
                .replace(".", "-");

        return new IXAFactor(activity, appNamePrefix, getPassword(), 0);
    }

    // Analytics labels for the login event; any other type, including 0, maps to Credentials.
    public static String getMethodString(int type) {
        switch (type) {
            case 1:
                return "Voice";

            case 2:
                return "Pin";

            case 8:
                return "Face";

            case 4:
                return "Fingerprint";
        }
        return "Credentials";
    }

    // Null until a verification succeeds in this process.
    public static String getNextStep() {
        return _nextStep;
    }

    // Fixed value given to every IXAFactor built in this class as its password.
    private static String getPassword() {
        return "IXA_Password";
    }

    // Builds a new factor on each call, so it can throw under the same conditions as
    // getDeviceFactor.
    private static byte[] getPublicKey(Activity activity) throws Exception {
        IXAFactor deviceFactor = getDeviceFactor(activity);
        return deviceFactor.getEncodedPublicKey();
    }

    // Lower-case identifiers used as the outer node name in getAuthData; any other type gives an
    // empty string.
    public static String getTypeString(int type) {
        switch (type) {
            case 4:
                return "fingerprint";

            case 1:
                return "voice";

            case 8:
                return "face";

            case 2:
                return "pin";
        }
        return "";
    }

    /**
     * Loads the DAON challenge from OLB
     *
     * @param activity the requesting activity
     * @param tag Tag used to identify the request on the queue
     * @param runAfter code to execute after the request returns
     */
    public static void loadDaonChallenge(FragmentActivity activity, VolleyDelegate runAfter, Object tag) {
        try {
            // The body holds only DeviceId, taken from the persisted or newly created ID.
            JSONObject authBody = new JSONObject();
            String devId = getDaonDeviceID(activity);
            authBody.put("DeviceId", devId);

            OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
            JsonObjectRequest objectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    olbData.buildOlbUrl(activity, R.string.api_daon_get_challenge),
                    authBody,
                    response -> runAfter.processFinish(200, response.toString()),
                    error -> {
                        NetworkResponse response = VolleySingleton.getNetworkResponse(error);
                        String retval = new String(response.data);
                        // An error is shown only when the body parses and its ErrorCode is not
                        // HTTP500; HTTP500 bodies stay silent, and unreadable ones are only logged
                        // to Crashlytics.
                        boolean showError = false;
                        try {
                            JSONObject jo = new JSONObject(retval);
                            String error1 = jo.getString("ErrorCode");
                            if (!error1.equals("HTTP500")) {
                                showError = true;
                            }
                        } catch (JSONException ex) {
                            // Notify Crashlytics
                            String message = "Error occurred reading JSON: " + response;
                            FirebaseCrashlytics.getInstance().recordException(new Exception(message, ex));
                        }
                        if (showError) {
                            new ErrorManager().reportVolleyError(activity, "DAON",
                                    String.format("POST %s", activity.getString(R.string.api_daon_get_challenge)), response);
                        }

                        // The caller gets the real status code with an empty body, whether or not
                        // an error was shown.
                        runAfter.processFinish(response.statusCode, "");
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    AppViewModel vm = new ViewModelProvider(activity).get(AppViewModel.class);
                    OlbData olbDataModel = vm.getDataModel(OlbData.class);
                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                            .getOlbHeaders(olbData.buildOlbUrl(activity, R.string.api_daon_get_challenge));
                    headers.put("CU*Answers-AppKey", olbDataModel.getOlbApiKeyString());
                    return headers;
                }
            };

            VolleySingleton.getInstance().addToRequestQueue(
                objectRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                        .setTag(tag)
            );
        } catch (Exception ex) {
            // Local failures report 0 with an empty string, while the other request methods pass
            // null.
            if (runAfter != null) {
                runAfter.processFinish(0, "");
            }
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    // Once the ID is removed, the next getDaonDeviceID call creates and stores a new one.
    public static void removeDaonDeviceId(Activity activity) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = setting.edit();
        editor.remove("DAON_DEVICE_ID");
        editor.apply();
    }

    /**
     * Reset the app data to a clean install state
     *
     * @param activity the activity requesting the reset
     */
    @SuppressWarnings("SameParameterValue")
    public static void resetAppData(FragmentActivity activity, QueueLoader.LoaderCallback runAfter) {
        removeDaonDeviceId(activity); // clear out device ID
        new FingerprintAuthentication(activity).clearData(); // Clear out device access data
        // A new DaonEnrollment replaces the cached one and is loaded on its own; runAfter fires
        // when that load finishes.
        AppViewModel vm = new ViewModelProvider(activity).get(AppViewModel.class);
        SequentialLoader loader = new SequentialLoader();
        // load dao/dto data
        DaonEnrollment daonEnrollment = new DaonEnrollment();
        vm.putDataModel(daonEnrollment);
        loader.addDataModel(daonEnrollment);

        loader.execute(activity, activity, runAfter);
    }

    // Read back by getAutoPromptLogin; apply stores the value asynchronously.
    public static void setAutoPromptLogin(Activity activity, boolean autoLogin) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("autoPromptLogin", autoLogin);
        editor.apply();
    }
}
