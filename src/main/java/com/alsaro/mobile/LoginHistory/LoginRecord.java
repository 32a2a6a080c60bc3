/*
 * Builds one login entry from a JSON history object, parsing its timestamp and mapping its source
 * text to an ApplicationType.
 */
package com.alsaro.mobile.LoginHistory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginRecord {
    public Date _time;
    public String _ip;
    public ApplicationType _appType;
    public String _authType;
    public String _timezone;

    public LoginRecord(JSONObject historyRecord) {
        try {
            // Turns yyyy-MM-ddTHH:mm:ss text into yyyy/MM/dd HH:mm:ss so the parser below accepts
            // it.
            String date = historyRecord.getString("SessionDateTime").replace("T", " ").replace("-", "/");
            _time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).parse(date);
            _ip = historyRecord.getString("IPAddress");
            _appType = ApplicationType.toApplicationType(historyRecord.getString("ApplicationType"));
            _authType = historyRecord.getString("AuthenticationType");
            _timezone = historyRecord.getString("Timezone");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
