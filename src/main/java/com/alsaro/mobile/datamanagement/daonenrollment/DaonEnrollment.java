/*
 * Loads the user's authentication-factor enrollment from a server endpoint and caches it in a
 * local database row. A successful JSON response goes to populateData, which sets the four factor
 * flags, clears the status flags and writes the object on a new thread. Error responses go to
 * processError, which maps the status code and the body's ErrorCode to status flags, saves them,
 * and returns a LoadDataResult to the caller. apiUrl and volleyHeaders build the request target
 * and headers from the shared OlbData model, so both need a FragmentActivity whose AppViewModel
 * can supply it.
 */
package com.alsaro.mobile.datamanagement.daonenrollment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DaonEnrollment extends DaonEnrollmentBase {
    public DaonEnrollment() {}

    /**
     * Rebuilds an object from stored column values. Device-enrollment status is not a parameter,
     * so it stays false until setDeviceEnrolledForDaon is called, which the DAO does right after
     * this constructor.
     */
    public DaonEnrollment(int id,
                          Date loadedOnDate,
                          String profileId,
                          boolean pinEnrolled,
                          boolean faceEnrolled,
                          boolean voiceEnrolled,
                          boolean fingerprintEnrolled,
                          int preferredAuthMethod,
                          boolean daonServiceUnavailable,
                          boolean reenrollmentRequired,
                          boolean profileLocked) {
        super(id,
                loadedOnDate,
                profileId,
                pinEnrolled,
                faceEnrolled,
                voiceEnrolled,
                fingerprintEnrolled,
                preferredAuthMethod,
                daonServiceUnavailable,
                reenrollmentRequired,
                profileLocked);
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle params) {
        // OlbData comes from the activity-scoped AppViewModel. The params bundle is never read,
        // which is why volleyHeaders can pass null.
        OlbData olbData = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(OlbData.class);
        // The device ID is added as the last path segment, so the request names this device.
        return olbData.buildOlbUrl(activity, 2132017579) + "/" + DaonAPI.getDaonDeviceID(activity);
    }

    @Override
    protected void populateData(JSONObject jsonObject) throws Exception {
        // The parent's handling of the response runs before any field below is set.
        super.populateData(jsonObject);

        // Each getter throws JSONException if its key is missing or not convertible. That leaves
        // the remaining fields unset and skips the database write.
        _profileId = jsonObject.getString("ProfileId");
        _pinEnrolled = jsonObject.getBoolean("PinEnrolled");
        _faceEnrolled = jsonObject.getBoolean("FaceEnrolled");
        _voiceEnrolled = jsonObject.getBoolean("VoiceEnrolled");
        _fingerprintEnrolled = jsonObject.getBoolean("FingerprintEnrolled");

        // A successful answer clears any error flags left from an earlier failed load and counts
        // the device as enrolled.
        _daonServiceUnavailable = false;
        _reenrollmentRequired = false;
        _profileLocked = false;
        _deviceEnrolledForDaon = true;

        // No factors enrolled: reset the preferred auth method.
        if (!_pinEnrolled && !_fingerprintEnrolled && !_faceEnrolled && !_voiceEnrolled) {
            // Otherwise the stored preference is kept, since the response is not read for it. For
            // example, with only PinEnrolled true the method keeps its previous value; with all
            // four false it becomes 0.
            _preferredAuthMethod = 0;
        }

        // The write runs on a new thread, so this method returns before the row is saved. The
        // insert replaces any row with the same id.
        new Thread(()-> DatabaseAccess.getInstance().getDatabase().daonEnrollmentDao().insertDaonEnrollment(DaonEnrollment.this)).start();
    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity activity, NetworkResponse networkResponse, boolean tryReloading) {
        // The body is decoded with the platform default charset and must parse as JSON for every
        // status, even those whose branch never reads it. A non-JSON body goes to the catch below
        // and returns FAILED.
        String data = new String(networkResponse.data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            DataModel.LoadDataResult result = DataModel.LoadDataResult.FAILED;
            switch(networkResponse.statusCode) {
                case 403 : {
                    // Report the error without showing an alert dialog.
                    ErrorManager em = new ErrorManager();
                    em.setApiArea(this.apiArea());
                    em.setErrorContext(this.apiContext(activity));
                    em.setHttpResponse(networkResponse.statusCode);
                    // Both ErrorCode and DisplayMessage must be present. A missing key throws
                    // JSONException, so the method returns FAILED before any state is reset or
                    // saved.
                    em.setErrorCode(jsonObject.getString("ErrorCode"));
                    em.setErrorMessage(jsonObject.getString("DisplayMessage"));
                    em.setShowAlertDialog(false);
                    em.reportError(activity);

                    // Fall through so we initialize and save
                }

                case 400 : {
                    try {
                        // The parent is handed null instead of a JSON body. Anything it throws is
                        // recorded to Crashlytics, and the reset below still runs.
                        super.populateData(null);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // All factor data is cleared, so no earlier enrollment stays cached after this
                    // error.
                    _profileId = null;
                    _pinEnrolled = false;
                    _faceEnrolled = false;
                    _voiceEnrolled = false;
                    _fingerprintEnrolled = false;

                    // Read the ErrorCode
                    String errorCode = jsonObject.getString("ErrorCode");

                    // Only a 403, which reaches here by falling through, marks the service
                    // unavailable. A direct 400 sets the flag to false.
                    _daonServiceUnavailable = (networkResponse.statusCode != 400);

                    _reenrollmentRequired = errorCode.equals("DA-741");
                    _profileLocked = errorCode.equals("DA-746");
                    // Example: a 400 with ErrorCode DA-746 gives profileLocked true,
                    // reenrollmentRequired false, deviceEnrolledForDaon true and
                    // serviceUnavailable false. A 400 with any other code leaves the device
                    // counted as not enrolled.
                    _deviceEnrolledForDaon = (_reenrollmentRequired || _profileLocked);

                    new Thread(()-> DatabaseAccess.getInstance().getDatabase().daonEnrollmentDao().insertDaonEnrollment(DaonEnrollment.this)).start();

                    // ALLOWED, not FAILED, is returned once the reset state has been handed to the
                    // writer thread.
                    result = DataModel.LoadDataResult.ALLOWED;
                    break;
                }

                case 418 :
                case 500 :
                case 503 : {
                    // Only the unavailable flag changes and the factor fields keep their current
                    // values. An update is used instead of an insert, so nothing is written if no
                    // row with this id exists yet.
                    _daonServiceUnavailable = true;
                    result = DataModel.LoadDataResult.ALLOWED;
                    new Thread(()-> DatabaseAccess.getInstance().getDatabase().daonEnrollmentDao().updateDaonEnrollment(DaonEnrollment.this)).start();
                    break;
                }

                default : {
                    // If the error was not handled above, call super.processError
                    result = super.processError(activity, networkResponse, tryReloading);
                }
            }

            return result;
        } catch(JSONException exception) {
            // The response's string form is put into the message for the crash report.
            String message = "Error occurred reading JSON: " + networkResponse;
            Exception _exception = new Exception(message, exception);
            FirebaseCrashlytics.getInstance().recordException(_exception);
            return DataModel.LoadDataResult.FAILED;
        }
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        AppViewModel appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        OlbData dataModel = appViewModel.getDataModel(OlbData.class);

        // Passing null params works because apiUrl ignores them. The same URL is rebuilt here and
        // handed to getOlbHeaders.
        String olbUrl = apiUrl(activity, null);
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbUrl);

        String headerValue = dataModel.getOlbApiKeyString();
        // The app key from OlbData is added on top of whatever headers were returned for that URL.
        headers.put("CU*Answers-AppKey", headerValue);

        return headers;
    }
}
