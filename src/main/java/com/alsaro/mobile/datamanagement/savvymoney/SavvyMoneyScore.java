/*
 * Loads the user's score summary and notification counts by overriding the DataModelVolatile
 * hooks. The URL comes from a string resource, and the headers include the access token kept by
 * the SavvyMoneyToken model. populateData copies nine required JSON fields into plain fields,
 * which the getters return unchanged, except getScoreDisplayDate, which reformats the date. A 412
 * response zeroes the numbers, empties the strings and reports ALLOWED; other error codes go to
 * the base class.
 */
package com.alsaro.mobile.datamanagement.savvymoney;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Map;

import org.json.JSONObject;

public class SavvyMoneyScore extends DataModelVolatile {

    private int _scoreValue;
    private String _scoreRating;
    /**
     * Stored exactly as the response sends it; getScoreDisplayDate parses it on each call and does
     * not cache the result.
     */
    private String _scoreDate;
    /**
     * Kept as sent and never parsed, unlike _scoreDate.
     */
    private String _scoreShortDate;
    private int _scoreChange;

    private int _notificationsCount;
    private int _notificationsCountScoreUpdates;
    private int _notificationsCountMonitoringAlerts;
    private int _notificationsCountOffers;

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context c) {
        return String.format("GET %s", c.getString(2132017613));
    }

    @Override
    protected String apiUrl(FragmentActivity owner, Bundle params) {
        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData dataModel = avmModel.getDataModel(OlbData.class);
        return dataModel.buildOlbUrl(owner, 2132017613);
    }

    public int getNotificationsCount() {
        return _notificationsCount;
    }

    public int getNotificationsCountMonitoringAlerts() {
        return _notificationsCountMonitoringAlerts;
    }

    public int getNotificationsCountOffers() {
        return _notificationsCountOffers;
    }

    public int getNotificationsCountScoreUpdates() {
        return _notificationsCountScoreUpdates;
    }

    public int getScoreChange() {
        return _scoreChange;
    }

    public String getScoreRating() {
        return _scoreRating;
    }

    public int getScoreValue() {
        return _scoreValue;
    }

    /**
     * Returns the raw date string; it is empty after a 412 reset.
     */
    public String getScoreDate() {return _scoreDate;}

    /**
     * Expects _scoreDate in ISO-8601 local date-time form, with both date and time parts. Any
     * other text, including the empty string set after a 412, makes LocalDateTime.parse throw
     * DateTimeParseException.
     */
    public String getScoreDisplayDate() {

        LocalDateTime timestamp = LocalDateTime.parse(_scoreDate);
        // MEDIUM localized date style follows the device's default format locale and drops the
        // time portion of the parsed timestamp.
        DateTimeFormatter fmt = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);

        return fmt.format(timestamp);

    }

    public String getScoreShortDate() {return _scoreShortDate;}

    @Override
    protected void populateData(JSONObject jObj) throws Exception {

        super.populateData(jObj);

        // Each key is required and is read in order. If one is missing, JSONException stops the
        // method, and fields assigned before it keep their new values while later ones keep their
        // old ones.
        _scoreValue   = jObj.getInt("ScoreValue");
        _scoreRating  = jObj.getString("ScoreRating");
        _scoreDate    = jObj.getString("ScoreDate");
        _scoreShortDate = jObj.getString("ScoreShortDate");
        _scoreChange  = jObj.getInt("ScoreChange");

        _notificationsCount                 = jObj.getInt("NotificationsCount");
        _notificationsCountScoreUpdates     = jObj.getInt("NotificationsCountScoreUpdates");
        _notificationsCountMonitoringAlerts = jObj.getInt("NotificationsCountMonitoringAlerts");
        _notificationsCountOffers           = jObj.getInt("NotificationsCountOffers");

    }

    @Override
    protected DataModel.LoadDataResult processError(FragmentActivity owner, NetworkResponse response, boolean isPeriodic) {

        // On 412, every field is reset rather than left from an earlier load, so the getters
        // report zero counts and empty strings.
        if (response.statusCode == 412) {

            _scoreValue     = 0;
            _scoreRating    = "";
            _scoreDate      = "";
            _scoreShortDate = "";
            _scoreChange    = 0;

            _notificationsCount                 = 0;
            _notificationsCountScoreUpdates     = 0;
            _notificationsCountMonitoringAlerts = 0;
            _notificationsCountOffers           = 0;

            return DataModel.LoadDataResult.ALLOWED;
        } else {
            return super.processError(owner, response, isPeriodic);
        }

    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity owner) {

        AppViewModel avmModel = new ViewModelProvider(owner).get(AppViewModel.class);
        OlbData olbData       = avmModel.getDataModel(OlbData.class);

        AuthenticateViewModel authModel = new ViewModelProvider(owner).get(AuthenticateViewModel.class);

        AppViewModel aModel           = new ViewModelProvider(owner).get(AppViewModel.class);
        SavvyMoneyToken tokenDataModel = aModel.getDataModel(SavvyMoneyToken.class);

        // Header building matches the other models in this package; the access token comes from
        // the SavvyMoneyToken model, which must already hold one.
        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(apiUrl(owner, null));

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authModel.getSessionToken());
        headers.put("CU*Answers-User", authModel.getUserToken());
        headers.put("SavvyMoney-Token", tokenDataModel.getAccessToken());

        return headers;

    }

}
