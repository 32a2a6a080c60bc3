/*
 * Holds the card-controls settings shown to the user as one Room row in tblCardControlsConfig:
 * texts, phone, image references, display flags and four push-notification rule flags. Its request
 * URL is a formatted string resource, and its headers carry a bearer API key, an API version and
 * the device language. populateData copies the response's "data" object and its nested
 * "push_notifications_rules" object into the fields, then saves this object with an
 * insert-or-replace on a new thread. The static helpers read the stored row back through
 * CardControlsConfigDao, either once or as LiveData.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsdata;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@Entity(tableName = "tblCardControlsConfig")
public class CardControlsConfig extends DataModelRoom {

    /**
     * Each column name is what CardControlsConfigDao's queries read and write, while the JSON keys
     * used in populateData differ from several of them.
     */
    @ColumnInfo(name = "logo_url")
    private String _logoUrl;
    @ColumnInfo(name = "description")
    private String _description;
    @ColumnInfo(name = "lost_heading")
    private String _lostHeading;
    @ColumnInfo(name = "lost_html")
    private String _lostHtml;
    @ColumnInfo(name = "phone")
    private String _phone;
    @ColumnInfo(name = "show_recent_transactions")
    private boolean _showRecentTransactions;
    @ColumnInfo(name = "show_push_notifications_more_info")
    private boolean _showPushNotificationsMoreInfo;
    @ColumnInfo(name = "push_notifications_more_info_heading")
    private String _pushNotificationsMoreInfoHeading;
    @ColumnInfo(name = "push_notifications_more_info_body")
    private String _pushNotificationsMoreInfoBody;
    /**
     * These four flags come from the nested push_notifications_rules object, not from data itself.
     */
    @ColumnInfo(name = "authorized_transactions")
    private boolean _authorizedTransactions;
    @ColumnInfo(name = "authorized_transactions_threshold")
    private boolean _authorizedTransactionThreshold;
    @ColumnInfo(name = "card_not_present")
    private boolean _cardNotPresent;
    @ColumnInfo(name = "foreign_transaction")
    private boolean _foreignTransaction;
    @ColumnInfo(name = "feature_banner_image")
    private String _featureBannerImage;
    @ColumnInfo(name = "feature_heading")
    private String _featureHeading;
    @ColumnInfo(name = "feature_desc")
    private String _featureDesc;
    @ColumnInfo(name = "debit_card_image")
    private String _debitCardImage;
    @ColumnInfo(name = "credit_card_image")
    private String _creditCardImage;

    /**
     * Creates an empty instance, with null strings and false flags, for populateData to fill.
     */
    public CardControlsConfig() {}

    /**
     * Id and load date go to the base class; the rest are assigned in parameter order. Several
     * neighbouring booleans and strings share a type, so swapped arguments still compile.
     */
    public CardControlsConfig(int id, Date loadedOnDate, String logoUrl, String description, String lostHeading, String lostHtml, String phone, boolean showRecentTransactions, boolean showPushNotificationsMoreInfo, String pushNotificationsMoreInfoHeading, String pushNotificationsMoreInfoBody, boolean authorizedTransactions, boolean authorizedTransactionThreshold, boolean cardNotPresent, boolean foreignTransaction, String featureBannerImage, String featureHeading, String featureDesc, String debitCardImage, String creditCardImage) {
        super(id, loadedOnDate);
        _logoUrl = logoUrl;
        _description = description;
        _lostHeading = lostHeading;
        _lostHtml = lostHtml;
        _phone = phone;
        _showRecentTransactions = showRecentTransactions;
        _showPushNotificationsMoreInfo = showPushNotificationsMoreInfo;
        _pushNotificationsMoreInfoHeading = pushNotificationsMoreInfoHeading;
        _pushNotificationsMoreInfoBody = pushNotificationsMoreInfoBody;
        _authorizedTransactions = authorizedTransactions;
        _authorizedTransactionThreshold = authorizedTransactionThreshold;
        _cardNotPresent = cardNotPresent;
        _foreignTransaction = foreignTransaction;
        _featureBannerImage = featureBannerImage;
        _featureHeading = featureHeading;
        _featureDesc = featureDesc;
        _debitCardImage = debitCardImage;
        _creditCardImage = creditCardImage;
    }

    /**
     * Utility method to get a card controls config.
     */
    public static CardControlsConfig getCardControlsConfig() {
        // This is a blocking read that returns null when no row has _id 0. Room by default rejects
        // blocking queries on the main thread, so callers should run it on a background thread
        // unless the database is built to allow main-thread queries.
        return ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).cardControlsConfigDao().getCardControlsConfig();
    }

    /**
     * Utility method to get a card controls config.
     */
    public static LiveData<CardControlsConfig> getLiveCardControlsConfig() {
        // Room runs the LiveData query off the main thread and emits again when the table changes.
        // The value is null while no row with _id 0 exists.
        return ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).cardControlsConfigDao().getLiveCardControlsConfig();
    }

    @Override
    protected String apiArea() {
        return "CUP";
    }

    @Override
    protected String apiContext(Context context) {

        // The context is ignored, and the same label is returned every time.
        return "GET cardcontrols";
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle savedState) {
        // The template resource is filled in order with network type, db id, endpoint path and
        // colour scheme. All four come from resources, so the URL depends only on the build's
        // strings, not on this object or savedState.
        return String.format(activity.getString(R.string.cup_cur_api_endpoint_get_cardcontrols_config), activity.getString(R.string.cup_network_type), activity.getString(R.string.cup_db_id), activity.getString(R.string.cup_cur_api_endpoint_cardcontrols), activity.getString(R.string.cup_color_scheme));
    }

    public boolean getAuthorizedTransactionThreshold() {
        return _authorizedTransactionThreshold;
    }

    public boolean getAuthorizedTransactions() {
        return _authorizedTransactions;
    }

    public boolean getCardNotPresent() {
        return _cardNotPresent;
    }

    public String getCreditCardImage() {

        return _creditCardImage;
    }

    public String getDebitCardImage() {

        return _debitCardImage;
    }


    public String getDescription() {

        return _description;
    }

    public String getFeatureBannerImage() {

        return _featureBannerImage;
    }

    public String getFeatureDesc() {

        return _featureDesc;
    }

    public String getFeatureHeading() {

        return _featureHeading;
    }

    public boolean getForeignTransaction() {

        return _foreignTransaction;
    }

    public String getLogoUrl() {

        return _logoUrl;
    }

    public String getLostHeading() {

        return _lostHeading;
    }

    public String getLostHtml() {

        return _lostHtml;
    }

    public String getPhone() {

        return _phone;
    }

    public String getPushNotificationsMoreInfoBody() {

        return _pushNotificationsMoreInfoBody;
    }

    public String getPushNotificationsMoreInfoHeading() {

        return _pushNotificationsMoreInfoHeading;
    }

    public boolean getShowPushNotificationsMoreInfo() {
        return _showPushNotificationsMoreInfo;
    }

    public boolean getShowRecentTransactions() {
        return _showRecentTransactions;
    }

    @Override
    protected void populateData(JSONObject responseObject) throws Exception {
        super.populateData(responseObject);

        // Each get call throws JSONException when its key is missing or has the wrong type.
        // populateData then stops partway, with earlier fields already overwritten and nothing
        // saved, because the save is its last step.
        JSONObject data = responseObject.getJSONObject("data");

        _logoUrl = data.getString("logo");
        _description = data.getString("description");
        _lostHeading = data.getString("lostHeading");
        _lostHtml = data.getString("lostHtml");
        _phone = data.getString("phone");
        _showRecentTransactions = data.getBoolean("show_recent_transactions");
        _showPushNotificationsMoreInfo = data.getBoolean("show_push_notifications_more_info");
        _pushNotificationsMoreInfoHeading = data.getString("push_notifications_more_info_heading");
        _pushNotificationsMoreInfoBody = data.getString("push_notifications_more_info_body");

        // The JSON key for the foreign flag is "foreign_transactions", while the column is
        // foreign_transaction.
        JSONObject push = data.getJSONObject("push_notifications_rules");

        _authorizedTransactions = push.getBoolean("authorized_transactions");
        _authorizedTransactionThreshold = push.getBoolean("authorized_transactions_threshold");
        _cardNotPresent = push.getBoolean("card_not_present");
        _foreignTransaction = push.getBoolean("foreign_transactions");

        _featureBannerImage = data.getString("feature_banner_image");
        _featureHeading = data.getString("feature_heading");
        _featureDesc = data.getString("feature_description");

        _debitCardImage = data.getString("debit_card_image");
        _creditCardImage = data.getString("credit_card_image");

        // The write runs on a new thread, and populateData returns before the row is stored, so a
        // read made at once may still see the old row. The thread holds this object, so changes
        // made before the insert runs are saved too. The DAO reads only _id 0, so the row is found
        // only if this object's id is 0.
        new Thread(() -> {
            ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).cardControlsConfigDao().insertCardControlsConfig(this);
        }).start();
    }

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity) {

        // The three headers are put after the defaults, so they replace any default entry with the
        // same name.
        Map headers = VolleySingleton.getDefaultHeaders();

        String apiKey = activity.getString(R.string.cup_api_key_string);
        String apiVersion = activity.getString(R.string.cup_api_version);
        // The language is taken from the default locale at call time, for example "en", so it
        // follows locale changes between requests.
        String language = Locale.getDefault().getLanguage();

        headers.put("Authorization", "Bearer " + apiKey);

        headers.put("CUPublisher-API-Version", apiVersion);
        headers.put("Accept-Language", language);

        return headers;
    }


}
