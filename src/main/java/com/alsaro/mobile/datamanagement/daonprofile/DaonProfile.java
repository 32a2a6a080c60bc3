/*
 * Keeps the signed-in user's biometric identity profile in step with the server and with the local
 * Room table. setupDaonProfile sends a POST enrollment when _userEnrolled is false and a PUT
 * update otherwise. Both put the biometric method object from one of the add...EnrollmentMethod
 * helpers into a VerificationMethods array; enrollment puts a device method ahead of it.
 * removeEnrollment and deleteDaonProfile send PUT and DELETE requests to the same endpoint through
 * the shared Volley queue, with the same app-key, session and user headers. Replies reach the
 * caller's VolleyDelegate when one is given. Server replies and errors can change _profileId,
 * _userEnrolled, _deviceIds, _reenrollmentRequired and _profileLocked, and background threads then
 * write the whole object to the database.
 */
package com.alsaro.mobile.datamanagement.daonprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.DatabaseBlackBox;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentBase;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Current user profile interface to DAON identity
 */

@androidx.room.Entity
public class DaonProfile extends DaonProfileBase {

    /**
     * No-argument constructor that Room uses to create rows, since the other constructor is marked
     * Ignore.
     */
    public DaonProfile(){
        super();
    }

    /**
     * Marked Ignore so Room does not choose it. It passes every stored field straight to the base
     * class, for callers that already hold the values.
     */
    @androidx.room.Ignore
    public DaonProfile(int id, Date updateDate, String profileId, boolean userEnrolled, JSONArray deviceIds, boolean reenrollmentRequired, boolean profileLocked) {
        super(id, updateDate, profileId, userEnrolled, deviceIds, reenrollmentRequired, profileLocked);
    }

    // Biometric types: 1 voice, 2 PIN, 4 touch, 8 face; anything else reports against the profile
    private void DisplayErrorEnroll(Activity activity, int biometricType, int httpResponse, String errorCode, String errorMessage) {
        // Builds a silent report: the alert dialog is turned off, so the user sees nothing from
        // here. Callers pass HTTP 200 with code "false" when the server answered but flagged the
        // operation as failed, for example IsEnrolled false during enrollment.
        ErrorManager errorManager = new ErrorManager();
        errorManager.setApiArea("DAON");
        switch (biometricType) {
            // default is written first, but Java still tries the numbered cases first, so only
            // unmatched types such as 0 or 3 report as PROFILE.
            default:
                errorManager.setErrorContext("PROFILE");
                break;
            case 8:
                errorManager.setErrorContext("FACE");
                break;
            case 4:
                errorManager.setErrorContext("TOUCH");
                break;
            case 2:
                errorManager.setErrorContext("PIN");
                break;
            case 1:
                errorManager.setErrorContext("VOICE");
                break;
        }
        errorManager.setHttpResponse(httpResponse);
        errorManager.setErrorCode(errorCode);
        errorManager.setErrorMessage(errorMessage);
        errorManager.setShowAlertDialog(false);
        errorManager.reportError(activity);
    }

    /**
     * Generate the JSON for a face enrollment
     *
     * @param deviceVerificationData Base64 encoded face image data
     *
     * @return JSON object with method to enroll
     */
    private JSONObject addFaceEnrollmentMethod(String deviceVerificationData) throws JSONException {

        //Device information for face enroll authentication
        JSONObject faceMetaData = DaonAPI.createNode("Identifier", "image");
        // The encoded image goes on the inner image node, which is then nested in the face
        // method's VerificationMethodDatas array.
        faceMetaData.put("VerificationData", deviceVerificationData);

        JSONArray metaDataArray = new JSONArray();
        metaDataArray.put(faceMetaData);

        JSONObject faceMethod = DaonAPI.createNode("Identifier", "face");
        faceMethod.put("VerificationMethodDatas", metaDataArray);

        return faceMethod;

    }

    /**
     * Generate the JSON for a pin enrollment
     *
     * @param deviceVerificationData Base64 encoded PIN data
     *
     * @return JSON object with method to enroll
     */
    private JSONObject addPINEnrollmentMethod(String deviceVerificationData) throws JSONException {

        //Device information for pin enroll authentication
        JSONObject pinMetaData = DaonAPI.createNode("Identifier", "text");
        // Same two-level shape as the face method, with a text data node inside a pin method.
        pinMetaData.put("VerificationData", deviceVerificationData);

        JSONArray metaDataArray = new JSONArray();
        metaDataArray.put(pinMetaData);

        JSONObject pinMethod = DaonAPI.createNode("Identifier", "pin");
        pinMethod.put("VerificationMethodDatas", metaDataArray);

        return pinMethod;

    }

    /**
     * Generate the JSON for a touch enrollment
     *
     * @param challengeKey Base64 encoded fingerprint challenge key
     *
     * @return JSON object with method to enroll
     */
    private JSONObject addTouchEnrollmentMethod(String challengeKey) throws JSONException{
        //VerificationMetaDatas
        JSONArray verificationMetadatas = new JSONArray();
        // No raw biometric is sent for touch. The node carries the challenge key, a fixed key
        // identifier and a fixed MATCH result as three metadata entries.
        verificationMetadatas.put(DaonAPI.createNodeObject("ChallengeKey", challengeKey));
        verificationMetadatas.put(DaonAPI.createNodeObject("ChallengeKeyIdentifier", "fingerprintChallengeKey"));
        verificationMetadatas.put(DaonAPI.createNodeObject("MatchResults", "MATCH"));

        //VerificationDataIdentifier
        JSONObject verificationDataIdentifier0 = DaonAPI.createNode("Identifier", "fingerprint");
        verificationDataIdentifier0.put("VerificationMetaDatas", verificationMetadatas);

        //VerificationMethodData
        JSONArray verificationMethodDatas = new JSONArray();
        verificationMethodDatas.put(verificationDataIdentifier0);

        JSONObject verificationMethod = DaonAPI.createNode("Identifier", "fingerprint");
        verificationMethod.put("VerificationMethodDatas", verificationMethodDatas);

        return verificationMethod;
    }

    /**
     * Generate the JSON for a voice enrollment from three voice samples
     *
     * @param biometricDeviceData Byte arrays of the three device enrolled voice samples
     *
     * @return JSON object with methods to enroll
     */
    private JSONObject addVoiceEnrollmentMethod(byte[][] biometricDeviceData) throws JSONException{
        JSONArray methodArray = new JSONArray();

        JSONObject voiceEnrollment = new JSONObject();

        // Needs at least three samples, because indexes 0 to 2 are read with no length check. A
        // shorter array throws ArrayIndexOutOfBoundsException, which the callers' catch turns into
        // processFinish(0, null). Samples past the third are ignored.
        String verificationData = Base64.encodeToString(biometricDeviceData[0], Base64.DEFAULT);
        JSONObject enrollment1 = DaonAPI.createNode("Identifier", "audio.1");
        enrollment1.put("VerificationData", verificationData);
        methodArray.put(enrollment1);

        verificationData = Base64.encodeToString(biometricDeviceData[1], Base64.DEFAULT);
        JSONObject enrollment2 = DaonAPI.createNode("Identifier", "audio.2");
        enrollment2.put("VerificationData", verificationData);
        methodArray.put(enrollment2);

        verificationData = Base64.encodeToString(biometricDeviceData[2], Base64.DEFAULT);
        JSONObject enrollment3 = DaonAPI.createNode("Identifier", "audio.3");
        enrollment3.put("VerificationData", verificationData);
        methodArray.put(enrollment3);

        // Unlike the other helpers, this builds the outer node directly, giving voice, then
        // VerificationMethodDatas, then [audio.1, audio.2, audio.3] in sample order.
        voiceEnrollment.put("Identifier", "voice");
        voiceEnrollment.put("VerificationMethodDatas", methodArray);

        return voiceEnrollment;
    }

    /**
     * Post enrollment of users device for profile management
     *
     * @param activity Activity with valid context for network and user
     * @param enrollmentType Biometric type to enroll (1 voice, 2 PIN, 4 touch, 8 face)
     * @param biometricDeviceData Byte arrays of device data prepared for sending to DAON
     */
    private void enrollDaonProfile(FragmentActivity activity, int enrollmentType, byte[][] biometricDeviceData, VolleyDelegate delegate, Object callerIdentifier){

        try {

            //Methods for data about the device
            JSONArray methodArray = new JSONArray();
            // The device description always comes first in the array, ahead of the biometric
            // method, so an unknown type still sends a device-only enrollment.
            methodArray.put(DaonAPI.addDeviceEnrollmentMethod(activity));

            String httpTag;

            // Face, touch and PIN use only the first byte array; voice takes the whole array. An
            // unknown type adds no method and leaves httpTag null, which then shows up as the text
            // null in the error context.
            switch (enrollmentType) {
                case 8:
                    httpTag = "FACE";
                    // Base64.DEFAULT inserts line breaks into longer output, and these travel
                    // inside the JSON string value.
                    methodArray.put(addFaceEnrollmentMethod(Base64.encodeToString(biometricDeviceData[0], Base64.DEFAULT)));
                    break;

                case 4:
                    httpTag = "TOUCH";
                    methodArray.put(addTouchEnrollmentMethod(Base64.encodeToString(biometricDeviceData[0], Base64.DEFAULT)));
                    break;

                case 2:
                    httpTag = "PIN";
                    methodArray.put(addPINEnrollmentMethod(Base64.encodeToString(biometricDeviceData[0], Base64.DEFAULT)));
                    break;

                case 1:
                    httpTag = "VOICE";
                    methodArray.put(addVoiceEnrollmentMethod(biometricDeviceData));
                    break;

                default:
                    httpTag = null;
                    break;

            }

            // createProfileRequest wraps the device ID, and the method array is attached
            // afterwards, so the body is complete before the request is queued.
            JSONObject daonRequestData = DaonAPI.createProfileRequest(DaonAPI.getDaonDeviceID(activity));
            daonRequestData.put("VerificationMethods", methodArray);

            // OlbData comes from the activity's AppViewModel, so the URL is built from whatever
            // configuration that view model holds at this moment.
            OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);
            VolleySingleton.getInstance().addToRequestQueue(new JsonObjectRequest(
                    Request.Method.POST, olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment),
                    daonRequestData,
                    serverResponse -> {
                        try {
                            // Only IsEnrolled true changes state, and then only _profileId;
                            // _userEnrolled and the database are not touched here. A false flag
                            // produces a silent report with the server's ResponseMessage.
                            if (serverResponse.getBoolean("IsEnrolled")) {
                                JSONObject userProfile = serverResponse;

                                //Set the object profile information with values returned from the server
                                _profileId = userProfile.getString("ProfileId");
                            } else {
                                DisplayErrorEnroll(activity, enrollmentType, 200, "false", serverResponse.getString("ResponseMessage"));
                            }
                        }catch(JSONException joe){
                            // A missing IsEnrolled, ProfileId or ResponseMessage lands here. The
                            // delegate below is still called.
                            FirebaseCrashlytics.getInstance().recordException(new Exception("Error occurred reading JSON: " + serverResponse, joe));
                        }

                        // The delegate receives 200 and the full body whether or not the server
                        // reported enrollment, so callers must inspect IsEnrolled themselves.
                        if (delegate != null) {
                            delegate.processFinish(200, serverResponse.toString());
                        }
                    }
                    , error -> {
                // The error body is decoded with the platform default charset and parsed as JSON.
                // If it is not JSON, the flags, the database write and the report below are all
                // skipped, but the delegate still runs.
                NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                String bodyString = new String(networkResponse.data);
                try {
                    JSONObject errorBody = new JSONObject(bodyString);
                    String errorCode = errorBody.getString("ErrorCode");
                    // DA-741 sets _reenrollmentRequired and DA-746 sets _profileLocked. Other
                    // codes leave both flags alone, yet the profile is still written back.
                    if (errorCode.equals("DA-741")) {
                        _reenrollmentRequired = true;
                    } else if (errorCode.equals("DA-746")){
                        _profileLocked = true;
                    }
                    // The Room write runs on a new thread because Room refuses main-thread
                    // database access by default. It saves this whole object, so any field set
                    // before the thread runs is stored too.
                    new Thread(() -> {
                        // Update the local database with changes to the profile
                        DatabaseBlackBox db = DatabaseAccess.getInstance();
                        db.getDatabase().daonProfileDao().updateDaonProfile(DaonProfile.this);
                    }).start();

                    // The report context reads like POST followed by the endpoint resource string
                    // and the type tag. It uses the resource string, not the full built URL.
                    new ErrorManager().reportVolleyError(activity, "DAON", String.format("POST %s %s", activity.getString(R.string.olb_base_daon_enrollment), httpTag), networkResponse);

                }catch(JSONException joe){
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Error occurred reading JSON: " + networkResponse, joe));
                }
                if (delegate != null) {
                    // Passes the real HTTP status and the raw body, so callers can tell server
                    // errors apart from the 0 used for local failures.
                    delegate.processFinish(networkResponse.statusCode, bodyString);
                }
            }) {
                // Volley asks for headers when it sends the request, and again on each retry. The
                // session and user tokens are therefore read then, not when the request was
                // queued.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel authViewModel = (new ViewModelProvider(activity)).get(AuthenticateViewModel.class);

                    // The shared builder starts the map from the request URL. The three app
                    // headers are then put on top and replace any keys with the same name.
                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment));
                    headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                    headers.put("CU*Answers-User", authViewModel.getUserToken());

                    return headers;
                }

            }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(callerIdentifier));

        } catch(Exception e){
            // Any exception while building or queueing, such as a JSON error, a short voice array
            // or a failed view-model lookup, reports status 0 with a null body to the delegate,
            // then goes to Crashlytics.
            if (delegate != null) {
                delegate.processFinish(0, null);
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Post update to existing enrollment in users profile for profile biometric management
     *
     * @param activity Activity with valid context for network and user
     * @param enrollmentType Biometric type to enroll (1 voice, 2 PIN, 4 touch, 8 face)
     * @param biometricDeviceData Byte arrays of device data prepared for sending to DAON
     */
    private void updateDaonProfile(FragmentActivity activity, int enrollmentType, byte[][] biometricDeviceData, VolleyDelegate delegate, Object callerIdentifier) {
        try {

            //Methods for data about the device
            JSONArray methodArray = new JSONArray();
            String httpTag;

            switch (enrollmentType) {
                case 8:
                    httpTag = "FACE";
                    // Unlike enrollment, a missing or empty data array is allowed for face, touch
                    // and PIN. The method is skipped and the PUT carries an empty
                    // VerificationMethods array. Voice has no such check.
                    if (biometricDeviceData != null && biometricDeviceData.length > 0)
                        methodArray.put(addFaceEnrollmentMethod(Base64.encodeToString(biometricDeviceData[0], Base64.DEFAULT)));
                    break;

                case 4:
                    httpTag = "TOUCH";
                    if (biometricDeviceData != null && biometricDeviceData.length > 0)
                        methodArray.put(addTouchEnrollmentMethod(Base64.encodeToString(biometricDeviceData[0], Base64.DEFAULT)));
                    break;

                case 2:
                    httpTag = "PIN";
                    if (biometricDeviceData != null && biometricDeviceData.length > 0)
                        methodArray.put(addPINEnrollmentMethod(Base64.encodeToString(biometricDeviceData[0], Base64.DEFAULT)));
                    break;

                case 1:
                    httpTag = "VOICE";
                    methodArray.put(addVoiceEnrollmentMethod(biometricDeviceData));
                    break;

                default:
                    httpTag = null;
                    break;

            }

            JSONObject daonRequestData = DaonAPI.createProfileRequest(DaonAPI.getDaonDeviceID(activity));
            daonRequestData.put("VerificationMethods", methodArray);

            OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);

            VolleySingleton.getInstance().addToRequestQueue(new JsonObjectRequest(
                    Request.Method.PUT, olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment),
                    daonRequestData,
                    serverResponse -> {
                        try {
                            // IsUpdated false raises a silent report, and IsUpdated true changes
                            // no local field.
                            if (!serverResponse.getBoolean("IsUpdated")) {
                                DisplayErrorEnroll(activity, enrollmentType, 200, "false", serverResponse.getString("ResponseMessage"));
                            }

                        }catch(JSONException joe){
                            // The bare JSONException is recorded here, without the response text
                            // that enrollment adds.
                            FirebaseCrashlytics.getInstance().recordException(joe);
                        }

                        // The delegate sees 200 and the body whether or not the server reported an
                        // update.
                        if (delegate != null) {
                            delegate.processFinish(200, serverResponse.toString());
                        }
                    }
                    , error -> {
                NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                String bodyString = new String(networkResponse.data);
                try {
                    JSONObject errorBody = new JSONObject(bodyString);
                    String errorCode = errorBody.getString("ErrorCode");
                    // Flag handling matches enrollment: DA-741 and DA-746 mark the profile, and
                    // the whole profile is written back on a background thread.
                    if (errorCode.equals("DA-741")) {
                        _reenrollmentRequired = true;
                    } else if (errorCode.equals("DA-746")){
                        _profileLocked = true;
                    }

                    new Thread(() -> {
                        // Update the local database with changes to the profile
                        DatabaseBlackBox db = DatabaseAccess.getInstance();
                        db.getDatabase().daonProfileDao().updateDaonProfile(DaonProfile.this);
                    }).start();
                    // The context prefix is PUT rather than POST, so reports tell updates apart
                    // from first enrollments.
                    new ErrorManager().reportVolleyError(activity, "DAON", String.format("PUT %s %s", activity.getString(R.string.olb_base_daon_enrollment), httpTag), networkResponse);
                }catch(JSONException joe){
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Error occurred reading JSON: " + networkResponse, joe));
                }
                if (delegate != null) {
                    delegate.processFinish(networkResponse.statusCode, bodyString);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel authViewModel = (new ViewModelProvider(activity)).get(AuthenticateViewModel.class);

                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment));
                    headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                    headers.put("CU*Answers-User", authViewModel.getUserToken());

                    return headers;
                }

            }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(callerIdentifier));
        } catch(Exception e){
            if (delegate != null) {
                delegate.processFinish(0, null);
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle options){
        // options is ignored, so loading uses the same enrollment endpoint as the POST, PUT and
        // DELETE requests.
        return ((new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class)).buildOlbUrl(activity, R.string.olb_base_daon_enrollment);
    }

    /**
     * Process an error response to a volley request for this user
     * @param activity Activity with valid context for network and user
     * @param error Network response of the failed request
     * @param cached Passed on to the base handling for other status codes
     */
    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity activity, NetworkResponse error, boolean cached) {
        // Only 403 and 400 are handled here. Any other status goes to the base class with cached
        // passed through.
        switch (error.statusCode){
            case 403:
                // Report the error, then clear the local profile data.
                try {
                    // A body that is not JSON, or lacks ErrorCode or DisplayMessage, skips the
                    // report through the catch. The profile is still cleared below, because there
                    // is no break before case 400.
                    String bodyString = new String(error.data);
                    JSONObject errorBody = new JSONObject(bodyString);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.setApiArea(this.apiArea());
                    errorManager.setErrorContext(this.apiContext(activity));
                    errorManager.setHttpResponse(error.statusCode);
                    errorManager.setErrorCode(errorBody.getString("ErrorCode"));
                    errorManager.setErrorMessage(errorBody.getString("DisplayMessage"));
                    errorManager.setShowAlertDialog(false);
                    errorManager.reportError(activity);
                } catch(Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            // Reached by falling through from 403 as well as directly for 400.
            case 400:

                // Marking the user not enrolled makes the next setupDaonProfile call send a POST
                // enrollment instead of a PUT update.
                _userEnrolled = false;
                this._profileId = "";
                this._deviceIds = new JSONArray();

                new Thread(() -> {
                    // Update the local database with changes to the profile
                    DatabaseBlackBox db = DatabaseAccess.getInstance();
                    // Uses insertDaonProfile rather than the update call used by the request error
                    // handlers, as populateData does.
                    db.getDatabase().daonProfileDao().insertDaonProfile(DaonProfile.this);
                }).start();

                // Both statuses return ALLOWED here instead of going through the base class
                // handling.
                return DataModel.LoadDataResult.ALLOWED;
            default:
                return super.processError(activity, error, cached);
        }
    }

    /**
     * Populate the profile from the server response and store it locally
     */
    @Override
    protected void populateData(JSONObject serverResponse) throws Exception {

        // The base class handles its part of the response first. The Profile fields are then read
        // from the same object.
        super.populateData(serverResponse);

        // Profile is read with getString and parsed again. On Android, getString turns a nested
        // object into its JSON text, so either an object or a string holding JSON is accepted.
        JSONObject profileResp = new JSONObject(serverResponse.getString("Profile"));
        // Any response that reaches this point counts as enrolled. A missing ProfileId or Devices
        // throws before any field is assigned, which leaves the previous values in place.
        boolean userEnrolled = true;
        String profileId = profileResp.getString("ProfileId");
        JSONArray deviceIds = profileResp.getJSONArray("Devices");

        _userEnrolled = userEnrolled;
        _profileId = profileId;
        _deviceIds = deviceIds;

        // Update the local database with changes to the profile
        new Thread(() -> {
            // The thread saves whatever the fields hold when it runs, not a snapshot taken here.
            DatabaseBlackBox db = DatabaseAccess.getInstance();
            db.getDatabase().daonProfileDao().insertDaonProfile(DaonProfile.this);
        }).start();
    }

    /**
     * Check if this device is registered in the profile
     *
     * @return Flag to determine if the device is part of the DAON profile
     */
    public boolean getProfileContainsDevice(Activity activity) {
        // Linear scan that compares each entry's DeviceId with this device's ID. For example, with
        // two entries where the second matches, it stops at index 1 and returns true.
        boolean deviceRegistered = false;

        try {
            for (int i = 0; i < _deviceIds.length(); i++) {
                // getDaonDeviceID is called again for every entry, and the string comparison is
                // case-sensitive.
                if (_deviceIds.getJSONObject(i).getString("DeviceId").equals(DaonAPI.getDaonDeviceID(activity))) {
                    deviceRegistered = true;
                    break;
                }
            }
        } catch (JSONException ex) {
        }

        // A malformed entry throws JSONException, which ends the scan. The result is false unless
        // a match was already found before that entry.
        return deviceRegistered;
    }
    /**
     * Check that the device profile is correct for this user in update or delete profile (fully or enrollment type)
     * @param existingEnrollment Entity with device profile data
     **/
    public boolean getProfileMismatch(DaonEnrollmentBase existingEnrollment) {
        // True only when the enrollment carries a profile ID that differs from this profile's ID,
        // ignoring case. "Ab1" against "AB1" is not a mismatch, and a null enrollment ID never is.
        return (!(existingEnrollment.getProfileId() == null) && !_profileId.equalsIgnoreCase(existingEnrollment.getProfileId()));
    }

    /**
     * Delete a daon profile
     *
     * @param activity Activity with valid context for network and user
    */
    public void deleteDaonProfile(FragmentActivity activity, VolleyDelegate delegate, Object callerIdentifier){

        // DELETE sends no body; it uses the same endpoint and the same headers as enrollment.
        OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);

        VolleySingleton.getInstance().addToRequestQueue(new JsonObjectRequest(
                Request.Method.DELETE, olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment) ,
                null,
                serverResponse -> {
                    // result stays 0 unless IsDeleted is true, so a refused delete and an
                    // unreadable reply both reach the delegate as 0.
                    int result =0;
                    try {
                        // A successful delete changes no local field or database row here.
                        if (serverResponse.getBoolean("IsDeleted")) {
                            result = 200;
                        } else {
                            // A refused delete shows a dialog on the activity, with ReturnCode as
                            // the title and ResponseMessage as the text. The confirm button has no
                            // listener, so it only dismisses the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle( String.valueOf(serverResponse.getInt("ReturnCode")));
                            builder.setMessage(serverResponse.getString("ResponseMessage"));
                            builder.setPositiveButton(activity.getString(R.string.confirm), null);
                            builder.show();
                        }
                    }catch(JSONException joe){
                        FirebaseCrashlytics.getInstance().recordException(joe);
                    }

                    if (delegate != null) {
                        delegate.processFinish(result, serverResponse.toString());
                    }

                }
                , error -> {
            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
            // Unlike enrollment, the error body is not parsed, so no flags change and nothing is
            // written to the database.
            new ErrorManager().reportVolleyError(activity, "DAON", String.format("DELETE %s", activity.getString(R.string.olb_base_daon_enrollment)), networkResponse);

            if (delegate != null) {
                // The error path passes the raw body text, as enroll and update do.
                delegate.processFinish(networkResponse.statusCode, new String(networkResponse.data));
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);
                AuthenticateViewModel authViewModel = (new ViewModelProvider(activity)).get(AuthenticateViewModel.class);

                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment));
                headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                headers.put("CU*Answers-User", authViewModel.getUserToken());

                return headers;
            }

        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(callerIdentifier));
    }

    /**
     * Enroll/Update current profile for the given authentication method
     *
     * @param activity Activity with valid context for network and user
     * @param biometricType Biometric type to enroll (1 voice, 2 PIN, 4 touch, 8 face)
     * @param biometricDeviceData Byte arrays of device biometric data prepared for sending to DAON
     */
    public void setupDaonProfile(FragmentActivity activity, int biometricType, byte[][] biometricDeviceData, VolleyDelegate delegate, Object callerIdentifier) {
        // _userEnrolled chooses the request: true sends a PUT update of the existing profile,
        // false a POST enrollment. populateData sets it and processError clears it.
        if (_userEnrolled) {
            updateDaonProfile(activity, biometricType, biometricDeviceData, delegate, callerIdentifier);
        } else {
            enrollDaonProfile(activity, biometricType, biometricDeviceData, delegate, callerIdentifier);
        }
    }

    /**
     * Remove an enrollment by biometric type
     *
     * @param activity Activity with valid context for network and user
     * @param enrollmentType Biometric type to remove (1 voice, 2 PIN, 4 touch, 8 face)
     */
    public void removeEnrollment(FragmentActivity activity, int enrollmentType, VolleyDelegate delegate, Object callerIdentifier) {

        // Set the type param
        String typeParam = DaonAPI.getTypeString(enrollmentType);

        // Create the method details JSONObject
        JSONObject enrollmentData = new JSONObject();

        // The removal sends a single method, named by getTypeString, whose VerificationMethodDatas
        // array is empty. No device method is included.
        try {
            JSONArray methodArray = new JSONArray();
            enrollmentData.put("Identifier", typeParam);
            enrollmentData.put("VerificationMethodDatas", methodArray);

            // Create the request Object
            JSONArray methodsArray = new JSONArray();
            methodsArray.put(enrollmentData);

            JSONObject daonRequestData = DaonAPI.createProfileRequest(DaonAPI.getDaonDeviceID(activity));
            daonRequestData.put("VerificationMethods", methodsArray);

            OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);
            VolleySingleton.getInstance().addToRequestQueue(new JsonObjectRequest(
                    Request.Method.PUT, olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment) ,
                    daonRequestData,
                    serverResponse -> {

                        // Success is reported as 200 without reading any flag in the body, and no
                        // local field changes.
                        if (delegate != null) {
                            delegate.processFinish(200, serverResponse.toString());
                        }

                    }
                    , error -> {
                NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);

                // Maps the type to a report context the same way DisplayErrorEnroll does, with
                // PROFILE for any other value.
                String httpContext = "PROFILE";
                switch (enrollmentType) {
                    case 8:
                        httpContext = "FACE";
                        break;
                    case 4:
                        httpContext = "TOUCH";
                        break;
                    case 2:
                        httpContext = "PIN";
                        break;
                    case 1:
                        httpContext = "VOICE";
                        break;
                }

                // Errors here are only reported and forwarded. The body is not parsed, and the
                // profile flags stay as they were.
                new ErrorManager().reportVolleyError(activity, "DAON", String.format("PUT %s %s", activity.getString(R.string.olb_base_daon_enrollment), httpContext), networkResponse);

                if (delegate != null) {
                    delegate.processFinish(networkResponse.statusCode, new String(networkResponse.data));
                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel authViewModel = (new ViewModelProvider(activity)).get(AuthenticateViewModel.class);

                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(activity, R.string.olb_base_daon_enrollment));
                    headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                    headers.put("CU*Answers-User", authViewModel.getUserToken());

                    return headers;
                }

            }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(callerIdentifier));

        } catch (Exception ex) {
            // Only failures while building or queueing the request reach here. The delegate then
            // gets 0 and a null body.
            FirebaseCrashlytics.getInstance().recordException(ex);
            if (delegate != null) {
                delegate.processFinish(0, null);
            }
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        // Same header set as each request's getHeaders. It is keyed on apiUrl with null options,
        // which gives the same enrollment URL.
        OlbData olbData = (new ViewModelProvider(activity)).get(AppViewModel.class).getDataModel(OlbData.class);
        AuthenticateViewModel authViewModel = (new ViewModelProvider(activity)).get(AuthenticateViewModel.class);

        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(activity, null));
        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authViewModel.getSessionToken());
        headers.put("CU*Answers-User", authViewModel.getUserToken());

        return headers;
    }
}
