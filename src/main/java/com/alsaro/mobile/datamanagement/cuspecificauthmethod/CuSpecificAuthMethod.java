/*
 * Turns an API response into the enabled authentication methods and the current user agreement,
 * and tracks whether that agreement still needs accepting. populateData fills the inherited fields
 * and sets the flag to true. It then starts a thread that reads the stored row, merges in its
 * accepted version, recomputes the flag under the instance lock and inserts this object through
 * the DAO.
 */
package com.alsaro.mobile.datamanagement.cuspecificauthmethod;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DatabaseAccess;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class CuSpecificAuthMethod extends CuSpecificAuthMethodBase {

    /**
     * Not a database column, so instances rebuilt by the DAO start with false; only populateData
     * and userAgreementAccepted set it.
     */
    private boolean _userAgreementRequired;

    /* ---------- init ---------- */

    public CuSpecificAuthMethod() { }

    public CuSpecificAuthMethod(int id, Date loadedOnDate, int authMethods, String daonUserAgreementHeading, String daonUserAgreementContent, int daonUserAgreementVersion, int acceptedUserAgreementVersion) {
        super(id, loadedOnDate, authMethods, daonUserAgreementHeading, daonUserAgreementContent, daonUserAgreementVersion, acceptedUserAgreementVersion);
    }

    /* ---------- overrides ---------- */

    @Override
    protected String apiUrl(FragmentActivity fragment, Bundle arguments) {
        // Formats the first string resource with the next four as its arguments.
        return String.format(fragment.getString(2132018626), fragment.getString(2132018377), fragment.getString(2132017507), fragment.getString(2132017292), fragment.getString(2132018516));
    }

    /* ---------- public methods ---------- */

    public synchronized boolean isUserAgreementRequired() {
        return _userAgreementRequired;
    }

    /* ---------- protected override methods ---------- */

    @Override
    protected void populateData(JSONObject apiResponse) throws Exception {
        super.populateData(apiResponse);
        JSONObject data = apiResponse.getJSONObject("data");
        JSONObject features = data.getJSONObject("features");
        JSONObject eula = data.getJSONObject("eula");
        // bit flags: voice 1, pin 2, fingerprint 4, face 8
        _authMethods = 0;
        // Each method has its own power of two, so adding works like OR-ing: voice and fingerprint
        // true gives 1 + 4 = 5. A missing key makes getBoolean throw and aborts the parse.
        if (features.getBoolean("voice")) _authMethods+=1;
        if (features.getBoolean("pin")) _authMethods+=2;
        if (features.getBoolean("fingerprint")) _authMethods+=4;
        if (features.getBoolean("face")) _authMethods+=8;
        _daonUserAgreementHeading = eula.getString("heading");
        _daonUserAgreementContent = eula.getString("contents");
        _daonUserAgreementVersion = eula.getInt("version");
        _userAgreementRequired = true; // assume it now needs to be accepted, until we know otherwise in the thread below
        // save to db on a background thread
        new Thread(() -> {
            // see if the stored accepted version is older than this one
            CuSpecificAuthMethodBase authMethodBase = getCuSpecificAuthMethod();
            // The lookup runs outside the lock. The insert after this block stores the merged
            // accepted version.
            synchronized (CuSpecificAuthMethod.this) {
                if (authMethodBase != null) {
                    // max keeps a version accepted earlier. With stored 3 and new version 4 the
                    // flag stays true; with new version 3 it becomes false. With no stored row it
                    // stays true.
                    _acceptedUserAgreementVersion = Math.max(_acceptedUserAgreementVersion, authMethodBase.getAcceptedUserAgreementVersion());
                    _userAgreementRequired = _acceptedUserAgreementVersion < _daonUserAgreementVersion;
                }
            }
            // now save the new info
            DatabaseAccess.getInstance().getDatabase().cuSpecificAuthMethodsDao().insertCuSpecificAuthMethod(CuSpecificAuthMethod.this);
        }).start();
    }

    /**
     * Changes memory only; the stored row keeps the old value until this object is written again.
     */
    public synchronized void userAgreementAccepted() {
        _acceptedUserAgreementVersion = _daonUserAgreementVersion;
        _userAgreementRequired = false;
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity fragment) {
        // Adds a bearer token and an API version header, both from string resources.
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Bearer " + fragment.getString(2132017509));
        headers.put("CUPublisher-API-Version", fragment.getString(2132017508));
        return headers;
    }
}
