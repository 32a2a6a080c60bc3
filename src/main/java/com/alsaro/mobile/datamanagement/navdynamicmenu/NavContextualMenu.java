/*
 * Loads the contextual navigation menu as one JSON object and saves each loaded copy through Room.
 * Requests carry a bearer token and an API version read from string resources. The URL from
 * NavHelper keeps a language folder for non-English locales only while getLoadAttemptCount() is 0.
 * A 404 is answered with RETRY, and together with that URL rule the retry asks for the menu
 * without the folder.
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

import org.json.JSONObject;

public class NavContextualMenu extends DataModelRoom {
  private JSONObject _menuData;
  
  public NavContextualMenu() {}
  
  /**
   * The DAO uses this constructor to rebuild a stored row; the id and load date go to the base
   * class.
   */
  public NavContextualMenu(int id, Date loadedOnDate, JSONObject menuData) {
    super(id, loadedOnDate);
    _menuData = menuData;
  }
  
  public JSONObject getMenuData() {
    return _menuData;
  }
  
  @Override
  protected String apiUrl(FragmentActivity fragment, Bundle args) {
    return NavHelper.formLanguageSpecificUrl(fragment, fragment.getString(R.string.olb_uri_getnavcontextualmenu),
        (getLoadAttemptCount() > 0));
  }
  
  @Override
  protected String apiArea() {
    return "OLB";
  }
  
  @Override
  protected String apiContext(Context context) {
    return "GET "+context.getString(R.string.olb_uri_getnavcontextualmenu);
  }
  
  @Override
  protected Map<String, String> volleyHeaders(FragmentActivity fragment) {
    Map<String, String> headers = VolleySingleton.getDefaultHeaders();
    
    // Both values are read from app resources rather than from the login session, so each request
    // sends the same token no matter which user is signed in.
    headers.put("Authorization", "Bearer " + fragment.getString(R.string.userOAuthToken));
    headers.put("CUPublisher-API-Version", fragment.getString(R.string.cupublisher_api_version));
    
    return headers;
  }
  
  @Override
  protected void populateData(JSONObject jsonData) throws Exception {
    super.populateData(jsonData);
    // The whole response object is kept as the menu data, not one field of it, so anything the
    // server adds is stored too.
    _menuData = jsonData;
  
    // As with the card-center menu, the write runs on a new thread and populateData returns before
    // the row is saved. _menuData is set first so the saved row has it.
    Thread thread = new Thread(() -> {
      PrimaryDatabase db = (PrimaryDatabase)DatabaseAccess.getInstance().getDatabase();
      NavContextualMenuDao dao = db.navContextualMenuDao();
      dao.insertNavContextualMenu(NavContextualMenu.this);
    });
    thread.start();
  }
  
  @Override
  protected DataModel.LoadDataResult processError(FragmentActivity fragment, NetworkResponse error, boolean cacheAvailable) {
    // Example: on a device set to French, the first request goes to the fr/ folder. If that
    // returns 404 the load is retried, and once getLoadAttemptCount() is above zero the URL leaves
    // fr/ out.
    if(error.statusCode == 404) {
      return DataModel.LoadDataResult.RETRY;
    }
    
    return super.processError(fragment, error, cacheAvailable);
  }
}
