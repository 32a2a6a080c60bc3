/*
 * Loads the accounts navigation widget settings from the OLB endpoint, keeps the whole response as
 * a JSON string and reads its accounts_widgets array on demand. populateData stores the string,
 * then writes this object to tblNavWidgets on a new thread through navWidgetsDao; the
 * three-argument constructor rebuilds an object from a stored row. getWidgetClassList and
 * isWidgetEnabled reparse _rawJson on every call, so they have data only after one of those two
 * paths has set it.
 */
package com.alsaro.mobile.datamanagement.navwidgets;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.widget.WidgetCardControls;
import com.alsaro.mobile.widget.WidgetLoan;
import com.alsaro.mobile.widget.savvymoney.WidgetSavvyMoney;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavWidgets extends DataModelRoom {
    /**
     * Serialized response body, written to and read from the raw_json column; null until
     * populateData or the three-argument constructor sets it.
     */
    @Nullable
    public String _rawJson = null;

    /**
     * Keys for isWidgetEnabled, compared case-insensitively with each accounts_widgets entry;
     * getWidgetClassList matches its own string literals rather than these.
     */
    public enum WidgetKey {
        CARD("card-widget"),
        LOAN("loan-widget"),
        SAVVYMONEY("savvy-money-widget");

        private final String key;

        WidgetKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public NavWidgets(){
        super();
    }

    public NavWidgets(int id, @Nullable Date loadedOnDate, String rawJson) {
        super(id, loadedOnDate);

        _rawJson = rawJson;
    }

    @Override
    protected String apiArea() {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET ".concat(context.getString(R.string.api_olb_user_nav_widgets_endpoint));
    }

    /**
     * Fills the member base URL format with two version segments, an empty third segment and the
     * nav widgets endpoint.
     */
    @Override
    protected String apiUrl(FragmentActivity activity, Bundle arguments) {
        return String.format(activity.getString(R.string.api_member_base_url_format),
                activity.getString(R.string.api_olb_version_1),
                activity.getString(R.string.api_olb_version_2), "",
                activity.getString(R.string.api_olb_user_nav_widgets_endpoint));
    }

    /**
     * Maps each accounts_widgets entry, in array order, to a widget fragment class; unknown names
     * are skipped and repeated names are added again. An entry that cannot be read as a string is
     * logged and skipped, while unparsable JSON or a missing array is logged and yields an empty
     * list.
     */
    public ArrayList<Class<? extends FragmentFullBase>> getWidgetClassList(){
        ArrayList<Class<? extends FragmentFullBase>> widgets = new ArrayList<>();
        JSONObject navWidgets;

        try {
            navWidgets = new JSONObject(_rawJson);
            JSONArray widgetList = navWidgets.getJSONArray("accounts_widgets");

            for (int i = 0; i < widgetList.length(); i++) {
                try {
                    // Exact, case-sensitive comparison, unlike isWidgetEnabled.
                    switch (widgetList.getString(i)) {
                        case "card-widget":
                            widgets.add(WidgetCardControls.class);
                            break;
                        case "loan-widget":
                            widgets.add(WidgetLoan.class);
                            break;
                        case "savvymoney-widget":
                            widgets.add(WidgetSavvyMoney.class);
                            break;
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return widgets;
    }

    /**
     * Returns true on the first entry equal to the key ignoring case, e.g. "Card-Widget" matches
     * CARD; no match gives false, and so does any parse failure, which is logged.
     */
    public boolean isWidgetEnabled(NavWidgets.WidgetKey key) {
        try {
            JSONObject navWidgets = new JSONObject(this._rawJson);
            JSONArray widgetList = navWidgets.getJSONArray("accounts_widgets");
            for (int i = 0; i < widgetList.length(); i++) {
                String json = widgetList.getString(i);
                if (json.equalsIgnoreCase(key.getKey())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    @Override
    protected void populateData(@NonNull JSONObject json) throws Exception {
        super.populateData(json);

        _rawJson = json.toString();
        // The insert runs on its own thread and populateData returns without waiting; the DAO uses
        // INSERT OR REPLACE, so each reload overwrites the row with the same id.
        new Thread(() -> {
            PrimaryDatabase db = (PrimaryDatabase) DatabaseAccess.getInstance().getDatabase();
            db.navWidgetsDao().insertNavWidget(NavWidgets.this);
        }).start();
    }

    /**
     * Adds a bearer token and an API version header, both taken from string resources, to the
     * default header map.
     */
    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization", "Bearer " + activity.getString(R.string.api_olb_cuanddc_common_token));
        headers.put("CUPublisher-API-Version", activity.getString(R.string.api_olb_cupublisher_api_version));
        return headers;

    }
}
