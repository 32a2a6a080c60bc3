package com.alsaro.mobile.datamanagement.enabledfeatures;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * EnabledFeatures contains information about which optional features are enabled. It is populated
 * via an API request and stored in the local database. The method for retrieving a stored instance
 * of EnabledFeatures is `EnabledFeatures.getEnabledFeatures()`.
 */

public class EnabledFeatures extends DataModelRoom {

    private boolean _billPayLinkEnabled;
    private boolean _payAnyoneEnabled;
    private boolean _cardControlsEnabled;
    private boolean _fiservCardhubEnabled;
    private boolean _pushNotificationsEnabled;
    private boolean _eStatementsEnabled;
    private boolean _moneyDesktopEnabled;
    private String _moneyDesktopFeatureLabel;
    private boolean _dreamPointsWebviewEnabled;
    private String _dreamPointsWebviewUrl;
    private boolean _dreamPointsSsoEnabled;
    private String _dreamPointsLabel;
    private boolean _messageCenterEsignEnabled;
    private boolean _fisScorecardRewardsEnabled;
    private boolean _creditScoreEnabled;
    private String _moreMenuHeadings;
    private String _moreMenuItems;
    private String _esignModal;
    private String _puckButtons;
    private boolean _selfEnrollmentEnabled;
    private boolean _gliaEnabled;
    private String _gliaApiKeyId;
    private String _gliaApiKeySecret;
    private String _gliaSiteId;
    private String _gliaQueueId;
    private boolean _isDarkModeEnabled;
    /**
     * This value is not set by the full constructor and not read from the response. It follows the
     * engagement SDK, which is initialized once per process, so it is shared by every instance
     * (a reloaded model after a data reset sees it too). It changes only through
     * updateGliaAsInitialized.
     */
    private static boolean _isGliaInitialized = false;

    @Override
    protected String apiArea() {
        return "CUP";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET features";
    }

    @Override
    protected String apiUrl(FragmentActivity f, Bundle b) {
        // The resource format string must hold four placeholders, filled in this order: realm id,
        // org id, department id, application id.
        return String.format (
                f.getString(R.string.api_auth_assist_endpoint_features_rdc),
                f.getString(R.string.api_auth_assist_realm_id),
                f.getString(R.string.rdc_orgid),
                f.getString(R.string.department_id_general),
                f.getString(R.string.application_id)
        );
    }

    public EnabledFeatures() {
    }

    public EnabledFeatures(int id, Date loadedOnDate, boolean billPayLinkEnabled, boolean payAnyoneEnabled, boolean cardControlsEnabled, boolean fiservCardhubEnabled, boolean pushNotificationsEnabled, boolean eStatementsEnabled, boolean moneyDesktopEnabled, String moneyDesktopFeatureLabel, boolean dreamPointsWebviewEnabled, String dreamPointsWebviewUrl, boolean dreamPointsSsoEnabled, String dreamPointsLabel, boolean messageCenterEsignEnabled, boolean fisScorecardRewardsEnabled, boolean creditScoreEnabled, String moreMenuHeadings, String moreMenuItems, String esignModal, String puckButtons, boolean selfEnrollmentEnabled, boolean gliaEnabled, String gliaApiKeyId, String gliaApiKeySecret, String gliaSiteId, String gliaQueueId, boolean isDarkModeEnabled) {
        super(id, loadedOnDate);
        this._billPayLinkEnabled = billPayLinkEnabled;
        this._payAnyoneEnabled = payAnyoneEnabled;
        this._cardControlsEnabled = cardControlsEnabled;
        this._fiservCardhubEnabled = fiservCardhubEnabled;
        this._pushNotificationsEnabled = pushNotificationsEnabled;
        this._eStatementsEnabled = eStatementsEnabled;
        this._moneyDesktopEnabled = moneyDesktopEnabled;
        this._moneyDesktopFeatureLabel = moneyDesktopFeatureLabel;
        this._dreamPointsWebviewEnabled = dreamPointsWebviewEnabled;
        this._dreamPointsWebviewUrl = dreamPointsWebviewUrl;
        this._dreamPointsSsoEnabled = dreamPointsSsoEnabled;
        this._dreamPointsLabel = dreamPointsLabel;
        this._messageCenterEsignEnabled = messageCenterEsignEnabled;
        this._fisScorecardRewardsEnabled = fisScorecardRewardsEnabled;
        this._creditScoreEnabled = creditScoreEnabled;
        this._moreMenuHeadings = moreMenuHeadings;
        this._moreMenuItems = moreMenuItems;
        this._esignModal = esignModal;
        this._puckButtons = puckButtons;
        this._selfEnrollmentEnabled = selfEnrollmentEnabled;
        this._gliaEnabled = gliaEnabled;
        this._gliaApiKeyId = gliaApiKeyId;
        this._gliaApiKeySecret = gliaApiKeySecret;
        this._gliaSiteId = gliaSiteId;
        this._gliaQueueId = gliaQueueId;
        this._isDarkModeEnabled = isDarkModeEnabled;
    }

    // Static Methods for Database Access

    /**
     *
     * @return The stored instance of `EnabledFeatures` with values set based on the API response.
     *
     * @see #getLiveEnabledFeatures()
     */

    public static EnabledFeatures getEnabledFeatures() {
        return ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).enabledFeaturesDao().getEnabledFeatures();
    }

    /**
     * This is a `LiveData` version of the standard `getEnabledFeatures()` method.
     *
     * @see #getEnabledFeatures()
     * @return A `LiveData` representation of `EnabledFeatures`
     */

    public static LiveData<EnabledFeatures> getLiveEnabledFeatures() {
        return ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).enabledFeaturesDao().getLiveEnabledFeatures();
    }

    /// Getter Methods

    /**
     *
     * @return `true` if the Pay Bills section should contain a 'Pay Bills' link, otherwise `false`.
     */

    public boolean isBillPayLinkEnabled() {
        return this._billPayLinkEnabled;
    }

    /**
     *
     * @return `true` if the Pay Anyone app should appear in navigation menu, otherwise `false`
     */

    public boolean isPayAnyoneEnabled() {
        return this._payAnyoneEnabled;
    }

    /**
     *
     * @return `true` if the card controls app should appear in navigation menu, otherwise `false`.
     */

    public boolean isCardControlsEnabled() {
        return this._cardControlsEnabled;
    }

    /**
     *
     * @return `true` if the Fiserv Cardhub app should appear in the app drawer
     */

    public boolean isFiservCardhubEnabled() {
        return this._fiservCardhubEnabled;
    }

    /**
     *
     * @return `true` if push notifications should be enabled, otherwise `false`.
     */

    public boolean isPushNotificationsEnabled() { return this._pushNotificationsEnabled; }

    /**
     *
     * @return `true` if the e-statements section should be visible, otherwise `false`.
     */

    public boolean isEStatementsEnabled() {
        return this._eStatementsEnabled;
    }

    /**
     *
     * @return `true` if MoneyDesktop UX Components should appear in navigation menu.
     */

    public boolean isMoneyDesktopEnabled() {
        return this._moneyDesktopEnabled;
    }

    /**
     *
     * @return The value of the MoneyDesktop navigation menu label, a human readable phrase describing the MoneyDesktop Feature.
     */

    public String getMoneyDesktopFeatureLabel() {
        return this._moneyDesktopFeatureLabel;
    }

    /**
     *
     * @return `true` if the DreamPoints Web App should appear in navigation menu, otherwise `false`.
     */

    public boolean isDreamPointsWebviewEnabled() {
        return this._dreamPointsWebviewEnabled;
    }

    /**
     *
     * @return The `String` URL that will be used to direct the Webview app to.
     */

    public String getDreamPointsWebviewUrl() {
        return this._dreamPointsWebviewUrl;
    }

    /**
     *
     * @return `true` if the DreamPoints SSO app should appear in navigation menu, otherwise `false`.
     */

    public boolean isDreamPointsSsoEnabled() {
        return this._dreamPointsSsoEnabled;
    }

    /**
     *
     * @return The value of the DreamPoints View / Webview Feature label, a human readable phrase describing the Webview Feature.
     */

    public String getDreamPointsLabel() {
        return this._dreamPointsLabel;
    }

    /**
     *
     * @return `true` if the message center e-sign feature is enabled, otherwise `false`.
     */

    public boolean isMessageCenterEsignEnabled() {
        return this._messageCenterEsignEnabled;
    }

    /**
     *
     * @return `true` if FIS Scorecard Rewards feature is enabled, otherwise `false`.
     */

    public boolean isFisScorecardRewardsEnabled() {
        return this._fisScorecardRewardsEnabled;
    }

    /**
     *
     * @return `true` if the credit score functionality should be enabled, otherwise `false`
     */

    public boolean isCreditScoreEnabled() {
        return this._creditScoreEnabled;
    }

    /**
     *
     * @return The value of the `more_menu_headings` Feature Flag
     */

    public String getMoreMenuHeadings() { return this._moreMenuHeadings; }

    /**
     *
     * @return The value of the `more_menu_items` Feature Flag
     */

    public String getMoreMenuItems() { return this._moreMenuItems; }

    /**
     *
     * @return The value of the `esign_modal` Feature Flag
     */

    public String getEsignModal() { return this._esignModal; }

    /**
     *
     * @return The value of the `puck_buttons` Feature Flag
     */

    public String getPuckButtons() { return this._puckButtons; }

    /**
     *
     * @return The value of the `enable_self_enrollment` Feature Flag
     */

    public boolean isSelfEnrollmentEnabled() { return this._selfEnrollmentEnabled; }

    /**
     *
     * @return `true` if the `enable_glia` Feature Flag is present and `true`, otherwise `false`
     */

    public boolean isGliaEnabled() { return _gliaEnabled; }
    public String getGliaApiKeyId() { return _gliaApiKeyId; }
    public String getGliaApiKeySecret() { return _gliaApiKeySecret; }
    public String getGliaSiteId() { return _gliaSiteId; }
    public String getGliaQueueId() { return _gliaQueueId; }

    public boolean isDarkModeEnabled() { return _isDarkModeEnabled; }

    // Non-Standard Getter Methods

    public boolean isGliaInitialized() {
        return _isGliaInitialized;
    }

    // Non-Standard Setter Methods

    public void updateGliaAsInitialized() {
        this._isGliaInitialized = true;
    }

    /// Volley API Request Methods

    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity f) {
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        // The bearer token comes from a string resource, not from a per-user session.
        headers.put("Authorization", "Bearer " + f.getString(R.string.access_token_for_application_services));
        headers.put("CUPublisher-API-Version", f.getString(R.string.auth_assist_user_by_id_version));
        // Only the language code of the default locale is sent, for example "en" rather than
        // "en-US".
        headers.put("Accept-Language", Locale.getDefault().getLanguage());

        return headers;
    }

    @Override
    protected void populateData(JSONObject responseData) throws Exception {
        // super runs first, and every required key below then must be present. getBoolean and
        // getString throw JSONException on a missing key, which stops this method before the row
        // is stored.
        super.populateData(responseData);

        JSONObject jsonFeatures = responseData.getJSONObject("data");

        this._billPayLinkEnabled = jsonFeatures.getBoolean("enable_bill_pay_link");
        this._payAnyoneEnabled = jsonFeatures.getBoolean("enable_pay_anyone");
        this._cardControlsEnabled = jsonFeatures.getBoolean("enable_card_controls");
        this._fiservCardhubEnabled = jsonFeatures.getBoolean("enable_fiserv_cardhub");
        this._pushNotificationsEnabled = jsonFeatures.getBoolean("enable_push_notifications");
        this._eStatementsEnabled = jsonFeatures.getBoolean("enable_estatements");
        this._moneyDesktopEnabled = jsonFeatures.getBoolean("enable_moneydesktop");
        this._moneyDesktopFeatureLabel = jsonFeatures.getString("moneydesktop_feature_label");
        this._dreamPointsWebviewEnabled = jsonFeatures.getBoolean("enable_dreampoints_webview");
        this._dreamPointsWebviewUrl = jsonFeatures.getString("dreampoints_webview_url");
        this._dreamPointsSsoEnabled = jsonFeatures.getBoolean("enable_dreampoints_sso");
        this._dreamPointsLabel = jsonFeatures.getString("dreampoints_feature_label");
        this._messageCenterEsignEnabled = jsonFeatures.getBoolean("enable_message_center_esign");
        this._fisScorecardRewardsEnabled = jsonFeatures.getBoolean("enable_fis_scorecard_rewards");
        this._creditScoreEnabled = jsonFeatures.getBoolean("enable_credit_scores");
        this._moreMenuHeadings = jsonFeatures.getString("more_menu_headings");
        this._moreMenuItems = jsonFeatures.getString("more_menu_items");
        this._esignModal = jsonFeatures.getString("esign_modal");
        this._puckButtons = jsonFeatures.getString("puck_buttons");
        this._selfEnrollmentEnabled = jsonFeatures.getBoolean("enable_self_enrollment");
        // enable_glia may be absent. If it is, Glia counts as disabled instead of throwing.
        this._gliaEnabled = jsonFeatures.has("enable_glia") && jsonFeatures.getBoolean("enable_glia");
        if (this._gliaEnabled) {
            // These four keys are required only when Glia is enabled. A missing one throws and
            // nothing is stored.
            this._gliaApiKeyId = jsonFeatures.getString("glia_api_key_id");
            this._gliaApiKeySecret = jsonFeatures.getString("glia_api_key_secret");
            this._gliaSiteId = jsonFeatures.getString("glia_site_id");
            this._gliaQueueId = jsonFeatures.getString("glia_queue_id");
        } else {
            // When disabled, the Glia fields are set to empty strings, not null, so callers can
            // read them without a null check.
            this._gliaApiKeyId = "";
            this._gliaApiKeySecret = "";
            this._gliaSiteId = "";
            this._gliaQueueId = "";
        }
        // A missing or non-boolean enable_dark_mode_appearance falls back to false.
        this._isDarkModeEnabled = jsonFeatures.optBoolean("enable_dark_mode_appearance", false);

        // The insert runs on a separate thread after all fields are set. A read made right after
        // this method returns may still see the previous row.
        new Thread(() -> ((PrimaryDatabase) DatabaseAccess.getInstance().getDatabase()).enabledFeaturesDao().insertEnabledFeatures(this)).start();
    }

}
