/*
 * Describes a request for app-linking settings through an area label, a context label, a URL and
 * headers. It parses the JSON response into two groups of settings, one under
 * custom_card_controls_app and one for payanyone, and then saves this object through the
 * app-linking DAO on a new thread. The DAO rebuilds a stored row with the eight-argument
 * constructor and sets the remaining fields through the setters.
 */
package com.alsaro.mobile.datamanagement.applinking;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AppLinking extends DataModelRoom {
  private boolean _appLinkEnabled;
  private String _packageName;
  private String _storeUrl;
  private boolean _payanyoneAppLinkEnabled;
  private String _payanyonePackageName;
  private String _payanyoneStoreUrl;
  /**
   * This field and the four modal texts below are not in the eight-argument constructor; the DAO
   * fills them afterwards through setters.
   */
  private boolean _payanyoneForceAppUsage;
  private String _payanyoneModalHeading;
  private String _payanyoneModalBody;
  private String _payanyonePrimaryButtonLabel;
  private String _payanyoneSecondaryButtonLabel;

  public AppLinking() {}
  /**
   * The DAO uses this when reading a row. It leaves the force-usage flag and the four modal texts
   * at their defaults until the setters run.
   */
  public AppLinking(
      int id,
      Date loadedOnDate,
      boolean appLinkEnabled,
      String packageName,
      String storeUrl,
      boolean payanyoneAppLinkEnabled,
      String payanyonePackageName,
      String payanyoneStoreUrl) {
    super(id, loadedOnDate);

    _appLinkEnabled = appLinkEnabled;
    _packageName = packageName;
    _storeUrl = storeUrl;
    _payanyoneAppLinkEnabled = payanyoneAppLinkEnabled;
    _payanyonePackageName = payanyonePackageName;
    _payanyoneStoreUrl = payanyoneStoreUrl;
  }

  /**
   * Fixed labels handed to DataModelRoom; apiContext ignores its context argument.
   */
  @Override
  protected String apiArea() {
    return "CUP";
  }

  @Override
  protected String apiContext(Context context) {
    return "GET app-linking";
  }

  @Override
  protected String apiUrl(FragmentActivity host, Bundle args) {
    // The first resource is a format string, and the next four resources fill its placeholders in
    // order.
    return String.format(
        host.getString(2132018626),
        host.getString(2132018377),
        host.getString(2132017507),
        host.getString(2132017292),
        host.getString(2132018512));
  }

  public String getPackageName() {
    return _packageName;
  }

  public boolean getPayanyoneForceAppUsage() {
    return _payanyoneForceAppUsage;
  }
  public String getPayanyoneModalBody() {
    return _payanyoneModalBody;
  }
  public String getPayanyoneModalHeading() {
    return _payanyoneModalHeading;
  }
  public String getPayanyonePackageName() {
    return _payanyonePackageName;
  }
  public String getPayanyonePrimaryButtonLabel() {
    return _payanyonePrimaryButtonLabel;
  }
  public String getPayanyoneSecondaryButtonLabel() {
    return _payanyoneSecondaryButtonLabel;
  }
  public String getPayanyoneStoreUrl() {
    return _payanyoneStoreUrl;
  }
  public String getStoreUrl() {
    return _storeUrl;
  }

  public boolean isAppLinkEnabled() {
    return _appLinkEnabled;
  }
  public boolean isPayanyoneAppLinkEnabled() {
    return _payanyoneAppLinkEnabled;
  }
  @Override
  protected void populateData(JSONObject response) throws Exception {
    // The parent parses first. Every key below is required, because getJSONObject, getBoolean and
    // getString throw JSONException when a key is missing. A failed parse throws before the save
    // thread starts, so nothing is written.
    super.populateData(response);

    JSONObject model = response.getJSONObject("custom_card_controls_app");
    _appLinkEnabled = model.getBoolean("enable_app_link");
    _packageName = model.getString("package_name");
    _storeUrl = model.getString("store_url");

    // Both objects use the keys enable_app_link, package_name and store_url; which object a value
    // is read from decides which field it fills.
    model = response.getJSONObject("payanyone_app");
    _payanyoneAppLinkEnabled = model.getBoolean("enable_app_link");
    _payanyoneForceAppUsage = model.getBoolean("force_app_usage");
    _payanyoneModalHeading = model.getString("modal_heading");
    _payanyoneModalBody = model.getString("modal_body");
    _payanyonePrimaryButtonLabel = model.getString("modal_primary_button_label");
    _payanyoneSecondaryButtonLabel = model.getString("modal_secondary_button_label");
    _payanyonePackageName = model.getString("package_name");
    _payanyoneStoreUrl = model.getString("store_url");

    // Room must not be accessed on the calling thread, so persist in the background
    new Thread(() ->
      ((PrimaryDatabase)DatabaseAccess.getInstance().getDatabase())
          .appLinkingDao().insertAppLinking(this)
    ).start();
  }
  /**
   * Setters exist only for the fields the constructor lacks, which is what the DAO needs when it
   * rebuilds a row.
   */
  public void setPayanyoneForceAppUsage(boolean payanyoneForceAppUsage) {
    _payanyoneForceAppUsage = payanyoneForceAppUsage;
  }
  public void setPayanyoneModalBody(String payanyoneModalBody) {
    _payanyoneModalBody = payanyoneModalBody;
  }
  public void setPayanyoneModalHeading(String payanyoneModalHeading) {
    _payanyoneModalHeading = payanyoneModalHeading;
  }
  public void setPayanyonePrimaryButtonLabel(String payanyonePrimaryButtonLabel) {
    _payanyonePrimaryButtonLabel = payanyonePrimaryButtonLabel;
  }
  public void setPayanyoneSecondaryButtonLabel(String payanyoneSecondaryButtonLabel) {
    _payanyoneSecondaryButtonLabel = payanyoneSecondaryButtonLabel;
  }

  @Override
  protected Map<String, String> volleyHeaders(FragmentActivity host) {
    // Starts from the shared default headers and adds bearer authorization and an API version,
    // both taken from string resources, plus the device language code, for example fr under a
    // French locale.
    Map<String, String> headers = VolleySingleton.getDefaultHeaders();
    headers.put("Authorization", "Bearer " + host.getString(2132017509));
    headers.put("CUPublisher-API-Version", host.getString(2132017508));
    headers.put("Accept-Language", Locale.getDefault().getLanguage());
    return headers;
  }
}
