/*
 * Fetches the member's online-banking account settings and keeps them only in memory as a set of
 * yes/no flags. The base class drives the load: apiUrl builds the address from the shared OlbData,
 * volleyHeaders adds the app key and the session and user tokens, and populateData copies the
 * response fields into the flags that the getters return. Every flag reads false until
 * populateData has run.
 */
package com.alsaro.mobile.datamanagement.membersettings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

import java.util.Map;

import org.json.JSONObject;

public class MemberSettings extends DataModelVolatile {
  private boolean _billPayConfirmCodeRequired = false;
  private boolean _transfersWithinMemberConfirmCodeRequired = false;
  private boolean _transfersToOtherMembersConfirmCodeRequired = false;
  private boolean _a2aConfirmCodeRequired = false;
  private boolean _enrolledForEStatements;
  private boolean _isBusinessSingleLogOnSystem = false;
  private boolean _hasBusinessConfirmationCode = false;

  @Override
  protected String apiArea() {
    return "OLB";
  }
  
  @Override
  protected String apiContext(Context context) {
    return "GET "+context.getString(R.string.olb_uri_getaccountsettings);
  }
  
  @Override
  protected String apiUrl(FragmentActivity fragment, Bundle args) {
    // ViewModelProvider on the activity hands back the same AppViewModel each time within that
    // activity, so this reads the shared OlbData rather than a new one.
    AppViewModel appViewModel = new ViewModelProvider(fragment).get(AppViewModel.class);
    OlbData olbData = appViewModel.getDataModel(OlbData.class);
    
    return olbData.buildOlbUrl(fragment, R.string.olb_uri_getaccountsettings);
  }
  
  @Override
  protected Map<String, String> volleyHeaders(FragmentActivity fragment) {
    AppViewModel appViewModel = new ViewModelProvider(fragment).get(AppViewModel.class);
    OlbData olbData = appViewModel.getDataModel(OlbData.class);
    AuthenticateViewModel authViewModel = new ViewModelProvider(fragment).get(AuthenticateViewModel.class);
  
    // The args are passed as null because apiUrl ignores them, so the guard headers are built for
    // the same URL the request goes to. The tokens added below are read from AuthenticateViewModel
    // at call time, so the request carries whatever session is current then.
    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
        .getOlbHeaders(apiUrl(fragment, null));
  
    headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
    headers.put("CU*Answers-Token", authViewModel.getSessionToken());
    headers.put("CU*Answers-User", authViewModel.getUserToken());
    
    return headers;
  }
  
  @Override
  protected void populateData(JSONObject jsonData) throws Exception {
    super.populateData(jsonData);

    // getBoolean throws if a key is missing or cannot be read as a boolean, so each of these six
    // fields must be in the response or the load fails. Fields assigned before the failing key
    // keep their new values.
    _billPayConfirmCodeRequired = jsonData.getBoolean("BillPayConfirmationCodeRequired");
    _transfersWithinMemberConfirmCodeRequired = jsonData.getBoolean("TransfersWithinMemberConfirmationCodeRequired");
    _transfersToOtherMembersConfirmCodeRequired = jsonData.getBoolean("TransfersToOtherMembersConfirmationCodeRequired");
    _a2aConfirmCodeRequired = jsonData.getBoolean("A2AConfirmationCodeRequired");
    _enrolledForEStatements = jsonData.getBoolean("IsEnrolledInEstatements");
  
    _isBusinessSingleLogOnSystem = jsonData.getBoolean("IsBusinessSingleLogOnSystem");
  
    // This is the one optional field: when the key is absent the flag keeps its previous value,
    // which is false on a new object.
    if(jsonData.has("HasBusinessConfirmationCode")) {
      _hasBusinessConfirmationCode = jsonData.getBoolean("HasBusinessConfirmationCode");
    }
  }
  
  public boolean getEnrolledForEStatements() {
    return _enrolledForEStatements;
  }
  
  public boolean getBillPayConfirmCodeRequired() {
    return _billPayConfirmCodeRequired;
  }
  
  public boolean getTransfersWithinMemberConfirmCodeRequired() {
    return _transfersWithinMemberConfirmCodeRequired;
  }
  
  public boolean getTransferToOtherMembersConfirmCodeRequired() {
    return _transfersToOtherMembersConfirmCodeRequired;
  }
  
  public boolean getA2AConfirmCodeRequired() {
    return _a2aConfirmCodeRequired;
  }
  
  public boolean isBusinessSingleLogOnSystem() {
    return _isBusinessSingleLogOnSystem;
  }
  
  public boolean getHasBusinessConfirmationCode() {
    return _hasBusinessConfirmationCode;
  }
  
  
}
