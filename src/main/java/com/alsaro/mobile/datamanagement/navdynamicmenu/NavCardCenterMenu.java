/*
 * Loads the card-center navigation menu, holds its credit and debit lists as JSON arrays, and
 * saves each loaded copy through Room. The request URL comes from NavHelper, which leaves out the
 * language folder once a load has already been attempted. populateData reads the two arrays and
 * then writes this object on a new thread through NavCardCenterMenuDao.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavCardCenterMenu extends DataModelRoom {
  private JSONArray _menuCredit;
  
  private JSONArray _menuDebit;
  
  public NavCardCenterMenu() {}
  
  /**
   * The DAO uses this constructor to rebuild a stored row; the id and load date go to the base
   * class.
   */
  public NavCardCenterMenu(int id, Date loadedOnDate,
      JSONArray menuCredit, JSONArray menuDebit) {
    super(id, loadedOnDate);
    
    _menuCredit = menuCredit;
    _menuDebit = menuDebit;
  }
  
  public JSONArray getMenuCredit() {
    return _menuCredit;
  }
  
  public JSONArray getMenuDebit() {
    return _menuDebit;
  }
  
  @Override
  protected String apiUrl(FragmentActivity fragment, Bundle args) {
    // While getLoadAttemptCount() is 0 the flag is false, so a non-English device asks for the
    // language folder; any later attempt asks without it.
    return NavHelper.formLanguageSpecificUrl(fragment, fragment.getString(R.string.olb_uri_cardcenterdynamicmenu),
        (getLoadAttemptCount() > 0));
  }
  
  @Override
  protected String apiArea() {
    return "OLB";
  }
  
  @Override
  protected String apiContext(Context context) {
    return "GET "+context.getString(R.string.olb_uri_cardcenterdynamicmenu);
  }
  
  @Override
  protected Map<String, String> volleyHeaders(FragmentActivity fragment) {
    return VolleySingleton.getDefaultHeaders();
  }
  
  @Override
  protected void populateData(JSONObject jsonData) throws Exception {
    super.populateData(jsonData);
    // getJSONArray throws if "credit" or "debit" is missing or is not an array, so both keys are
    // required. If the debit read fails, the credit array has already been replaced.
    _menuCredit = jsonData.getJSONArray("credit");
    _menuDebit = jsonData.getJSONArray("debit");
  
    // The write runs off the calling thread, so populateData returns before the row is stored. The
    // thread saves this object itself, which is why both arrays are assigned first.
    Thread thread = new Thread(() -> {
      PrimaryDatabase db = (PrimaryDatabase)DatabaseAccess.getInstance().getDatabase();
      NavCardCenterMenuDao dao = db.navCardCenterMenuDao();
      dao.insertNavCardCenterMenu(NavCardCenterMenu.this);
    });
    thread.start();
  }
  
  @Override
  protected DataModel.LoadDataResult processError(FragmentActivity fragment, NetworkResponse error, boolean cacheAvailable) {
    // This override adds no case of its own, so unlike NavContextualMenu a 404 is not turned into
    // a retry here.
    return super.processError(fragment, error, cacheAvailable);
  }
}
