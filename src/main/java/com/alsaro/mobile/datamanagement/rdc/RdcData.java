/*
 * Holds the remote deposit configuration fetched from the publisher API and caches it as a Room
 * row that RdcDataDao reads back. A successful load fills every column field from the reply's data
 * object, then writes this instance to the database on a background thread. Most string fields
 * hold JSON text that the matching JSON getters parse on demand. The blocked flag decides which
 * fields get filled: a blocked reply keeps only the logo and the deactivated text. An open reply
 * keeps everything except the deactivated text.
 */
package com.alsaro.mobile.datamanagement.rdc;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class RdcData extends DataModelRoom {

    /**
     * Stored under column cua_logo_url, so raw queries must use that name rather than one matching
     * the field.
     */
    @ColumnInfo(name = "cua_logo_url")
    private String _rdcLogoUrl;

    /**
     * When true, populateData fills only the logo and the deactivated text and blanks every other
     * field.
     */
    @ColumnInfo(name = "rdc_blocked")
    private boolean _rdcBlocked;

    /**
     * This and the string fields through _rdcNoDepositAccounts hold JSON text, or an empty string
     * when the blocked flag rules them out.
     */
    @ColumnInfo(name = "rdc_deactivated")
    private String _rdcDeactivated;

    @ColumnInfo(name = "rdc_unregistered")
    private String _rdcUnregistered;

    @ColumnInfo(name = "rdc_pending")
    private String _rdcPending;

    @ColumnInfo(name = "rdc_accepted")
    private String _rdcAccepted;

    @ColumnInfo(name = "rdc_rejected")
    private String _rdcRejected;

    @ColumnInfo(name = "rdc_mismatch")
    private String _rdcMismatch;

    @ColumnInfo(name = "rdc_tips")
    private String _rdcTips;

    @ColumnInfo(name = "rdc_success")
    private String _rdcSuccess;

    @ColumnInfo(name = "rdc_check_history")
    private String _rdcCheckHistory;

    @ColumnInfo(name = "rdc_no_deposit_accounts")
    private String _rdcNoDepositAccounts;

    /**
     * Sent as controlid in the DepositHistory request body; empty when blocked.
     */
    @ColumnInfo(name = "rdc_control_id")
    private String _controlId;

    /**
     * False when blocked; otherwise read from show_limits.
     */
    @ColumnInfo(name = "rdc_show_limits")
    private boolean _showLimits;

    @ColumnInfo(name = "rdc_show_tips")
    private boolean _showTips;

    @ColumnInfo(name = "rdc_feature_banner_image")
    private String _featureBannerImg;

    @ColumnInfo(name = "rdc_enrollment_type")
    private String _enrollmentType;

    /**
     * Room ignores this constructor and builds rows through the full one below. This one creates
     * an empty instance before a load.
     */
    @Ignore
    public RdcData() {
    }

    /**
     * The argument order differs from the field order: rdcBlocked comes before rdcLogoUrl. id and
     * updateTimestamp go to the superclass.
     */
    public RdcData(int id,
                   Date updateTimestamp,
                   boolean rdcBlocked,
                   String rdcLogoUrl,
                   String rdcDeactivated,
                   String rdcUnregistered,
                   String rdcPending,
                   String rdcAccepted,
                   String rdcRejected,
                   String rdcMismatch,
                   String rdcTips,
                   String rdcSuccess,
                   String rdcCheckHistory,
                   String rdcNoDepositAccounts,
                   String controlId,
                   boolean showLimits,
                   boolean showTips,
                   String featureBannerImg,
                   String enrollmentType) {

        super(id, updateTimestamp);
        this._rdcBlocked = rdcBlocked;
        this._rdcLogoUrl = rdcLogoUrl;
        this._rdcDeactivated = rdcDeactivated;
        this._rdcUnregistered = rdcUnregistered;
        this._rdcPending = rdcPending;
        this._rdcAccepted = rdcAccepted;
        this._rdcRejected = rdcRejected;
        this._rdcMismatch = rdcMismatch;
        this._rdcTips = rdcTips;
        this._rdcSuccess = rdcSuccess;
        this._rdcCheckHistory = rdcCheckHistory;
        this._rdcNoDepositAccounts = rdcNoDepositAccounts;
        this._controlId = controlId;
        this._showLimits = showLimits;
        this._showTips = showTips;
        this._featureBannerImg = featureBannerImg;
        this._enrollmentType = enrollmentType;


    }

    public String getControlId() {
        return _controlId;
    }

    public boolean isShowLimits() {
        return _showLimits;
    }

    public boolean isShowTips() {
        return _showTips;
    }


    public String getFeatureBannerImg() {
        return _featureBannerImg;
    }

    public String getEnrollmentType() {
        return _enrollmentType;
    }

    public String getRdcLogoUrl() {
        return _rdcLogoUrl;
    }

    public boolean isRdcBlocked() {
        return _rdcBlocked;
    }

    public String getRdcDeactivated() {
        return _rdcDeactivated;
    }

    /**
     * Parses on every call, so each call returns a new object. An empty string, which populateData
     * stores for open replies, makes the constructor throw JSONException.
     */
    public JSONObject getRdcDeactivatedJSON() throws JSONException {
        return new JSONObject(_rdcDeactivated);
    }

    public String getRdcUnregistered() {
        return _rdcUnregistered;
    }

    /**
     * Throws JSONException after a blocked reply, because populateData stored an empty string. The
     * same holds for each JSON getter through getRdcNoDepositAccountsJSON.
     */
    public JSONObject getRdcUnregisteredJSON() throws JSONException {
        return new JSONObject(_rdcUnregistered);
    }

    public String getRdcPending() {
        return _rdcPending;
    }

    public JSONObject getRdcPendingJSON() throws JSONException {
        return new JSONObject(_rdcPending);
    }

    public String getRdcAccepted() {
        return _rdcAccepted;
    }

    public JSONObject getRdcAcceptedJSON() throws JSONException {
        return new JSONObject(_rdcAccepted);
    }

    public String getRdcRejected() {
        return _rdcRejected;
    }

    public JSONObject getRdcRejectedJSON() throws JSONException {
        return new JSONObject(_rdcRejected);
    }

    public String getRdcMismatch() {
        return _rdcMismatch;
    }

    public JSONObject getRdcMismatchJSON() throws JSONException {
        return new JSONObject(_rdcMismatch);
    }

    public String getRdcTips() {
        return _rdcTips;
    }

    public JSONObject getRdcTipsJSON() throws JSONException {
        return new JSONObject(_rdcTips);
    }

    public String getRdcSuccess() {
        return _rdcSuccess;
    }

    public JSONObject getRdcSuccessJSON() throws JSONException {
        return new JSONObject(_rdcSuccess);
    }

    public String getRdcCheckHistory() {
        return _rdcCheckHistory;
    }

    public JSONObject getRdcCheckHistoryJSON() throws JSONException {
        return new JSONObject(_rdcCheckHistory);
    }

    public String getRdcNoDepositAccounts() {
        return _rdcNoDepositAccounts;
    }

    public JSONObject getRdcNoDepositAccountsJSON() throws JSONException {
        return new JSONObject(_rdcNoDepositAccounts);
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle requestData) {

        String cs = activity.getString(R.string.cu_services);

        // api_url is a format string filled with four values in order: services host, API version,
        // id and environment. requestData is not used.
        return String.format(activity.getString(R.string.api_url),
                cs, activity.getString(R.string.cu_api_version),
                activity.getString(R.string.cu_id),
                activity.getString(R.string.cu_env));
    }

    @Override
    protected String apiArea() {
        return "CUP";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET rdc";
    }

    @Override
    protected void populateData(@NotNull JSONObject rawData) throws Exception {
        // After the fields are set, this instance is inserted on a new thread, because Room
        // rejects database access on the main thread by default. The insert replaces the row with
        // the same primary key and may finish after this method returns.
        super.populateData(rawData);
        // A missing data object, or any missing key in the chosen branch, throws before the cache
        // write, so nothing is stored for that reply. Fields already assigned keep their new
        // values.
        JSONObject dataObj = rawData.getJSONObject("data");

        // Read in both branches. getString returns a nested object as its JSON text, which the
        // JSON getters later parse back.
        this._rdcBlocked = dataObj.getBoolean("blocked");
        this._rdcLogoUrl = dataObj.getString("logo");

        if (_rdcBlocked) {
            // The other fields are blanked so no values from an earlier open load survive a
            // blocked one.
            this._rdcDeactivated = dataObj.getString("deactivated");
            this._rdcUnregistered = "";
            this._rdcPending = "";
            this._rdcAccepted = "";
            this._rdcRejected = "";
            this._rdcMismatch = "";
            this._rdcTips = "";
            this._rdcSuccess = "";
            this._rdcCheckHistory = "";
            this._rdcNoDepositAccounts = "";
            this._controlId = "";
            this._showLimits = false;
            this._showTips = false;
            this._featureBannerImg = "";
            this._enrollmentType = "";
        } else {
            // Cleared so an old deactivated message does not survive an open load.
            this._rdcDeactivated = "";
            this._rdcUnregistered = dataObj.getString("unregistered");
            this._rdcPending = dataObj.getString("pending");
            this._rdcAccepted = dataObj.getString("accepted");
            this._rdcRejected = dataObj.getString("rejected");
            this._rdcMismatch = dataObj.getString("mismatch");
            this._rdcTips = dataObj.getString("tips");
            this._rdcSuccess = dataObj.getString("success");
            this._rdcCheckHistory = dataObj.getString("check_history");
            this._rdcNoDepositAccounts = dataObj.getString("no_account");
            this._controlId = dataObj.getString("cuaid");
            this._showLimits = dataObj.getBoolean("show_limits");
            this._showTips = dataObj.getBoolean("show_tips");
            this._featureBannerImg = dataObj.getString("feature_banner_image");
            this._enrollmentType = dataObj.getString("enrollment_type");
        }

        // Cache data
        new Thread(() -> ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).rdcDataDao().insertRdcData(this)).start();
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        // Adds a bearer key from resources, the publisher API version and the device language
        // code, such as "en" from Locale.getDefault.
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Bearer " + activity.getString(R.string.api_guard_key));
        headers.put("CUPublisher-API-Version", activity.getString(R.string.pub_api_version));
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }
}
