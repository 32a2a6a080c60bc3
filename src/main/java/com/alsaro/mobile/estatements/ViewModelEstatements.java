/*
 * Loads lists of electronic statements from the web host and exposes them, with the user's current
 * selections, to screens as LiveData. Each document type has its own list holder in a concurrent
 * map. loadStatementList replaces the holder for its type and sends a GET request through the
 * shared Volley queue. The response or error callback later posts a parsed list or null into
 * whichever holder is current for that type. The selected type, the selected document and the
 * share flag are plain setter/getter pairs that screens use to coordinate.
 */
package com.alsaro.mobile.estatements;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.estatementsdata.Document;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewModelEstatements extends ViewModel {
    private final MutableLiveData<String> _docTypeSelected = new MutableLiveData<>();
    private final MutableLiveData<Document> _documentSelected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> _shareEnabled = new MutableLiveData<>();
    /**
     * One list holder per document type. Only the four keys seeded by the constructor exist until
     * loadStatementList adds another, so getDocList returns null for any other type before it has
     * been loaded.
     */
    private final ConcurrentHashMap<String,MutableLiveData<List<Document>>> _eStatementList = new ConcurrentHashMap<>();

    /**
     * Plain field rather than LiveData, so a change to it is not pushed to observers; readers must
     * poll isRecentStatement.
     */
    private boolean _recentStatement = false;

    public ViewModelEstatements(){
        _eStatementList.put("Account Statements",new MutableLiveData<>());
        _eStatementList.put("Credit Card Statements",new MutableLiveData<>());
        _eStatementList.put("Tax Statements",new MutableLiveData<>());
        _eStatementList.put("Mortgage Statements",new MutableLiveData<>());
    }

    /**
     * Returns the holder current at call time. A later loadStatementList for the same type swaps
     * in a new holder, so observers must fetch it again after each load.
     */
    public LiveData<List<Document>> getDocList(String docType) {
        return _eStatementList.get(docType);
    }
    public LiveData<String> getSelectedDocType(){return _docTypeSelected;}
    public LiveData<Document> getSelectedDocument() {return _documentSelected;}
    public boolean isRecentStatement(){return _recentStatement;}
    public LiveData<Boolean> isShareEnabled(){return _shareEnabled;}

    public void loadStatementList(FragmentActivity activity, Object tag,String docType, String path){
        // The fresh holder has no value until the request finishes. That lets observers of the new
        // holder tell "still loading" apart from an empty or failed result.
        _eStatementList.put(docType,new MutableLiveData<>());
        VolleySingleton.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                activity.getString(R.string.app_webhost) + path,
                null,
                response-> {
                    try{
                        JSONArray documents = response.getJSONArray("documents");

                        ArrayList<Document> docList = new ArrayList<>();

                        // If one entry fails to parse, the loop stops but the entries parsed so
                        // far are still posted. For example, if the third of five fails, a list of
                        // two is set.
                        try{
                            for(int idx=0; idx<documents.length();idx++){
                                docList.add(new Document(documents.getJSONObject(idx)));

                            }
                        }catch(Exception ex){
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }

                        // The holder is looked up again at delivery time. If the same type was
                        // reloaded meanwhile, this result lands in the newest holder.
                        _eStatementList.get(docType).setValue(docList);

                    }catch(Exception ex){
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                },
                error->{
                    // Null marks a failed load. A successful response with no documents posts an
                    // empty list instead.
                    _eStatementList.get(docType).setValue(null);

                    NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                    ErrorManager errorManager = new ErrorManager();
                    // The failure is reported and logged without interrupting the user with a
                    // dialog.
                    errorManager.setShowAlertDialog(false);
                    errorManager.reportVolleyError(activity,
                            "IMG",
                            "GET {doc_list}",
                            networkResponse);
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                AuthenticateViewModel model = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
                Map<String,String> headers = VolleySingleton.getDefaultHeaders();
                headers.put("CU*Answers-CUID", activity.getString(R.string.app_cuid));
                headers.put("CU*Answers-Token", model.getSessionToken());
                headers.put("CU*Answers-User", model.getUserToken());
                return headers;
            }
        }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(tag));
    }

    public void selectDocType(String docType){
        _docTypeSelected.setValue(docType);
    }
    public void selectDocument(Document doc){
        _documentSelected.setValue(doc);
    }
    public void setRecentStatement(boolean flag){_recentStatement = flag;}
    public void setShareEnabled(boolean flag){_shareEnabled.setValue(flag);}
}
