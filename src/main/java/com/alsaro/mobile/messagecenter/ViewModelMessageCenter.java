/*
 * Holds the message center's list and selection as LiveData and sends the GET, PUT and DELETE
 * requests for messages through the shared Volley queue. initMessages stores the filter, clears
 * the list and calls endlessLoadMessages, which fetches the page held in _currentPage and merges
 * it into the map published by _messages. updateMessage and deleteMessage change one message on
 * the server; if either request fails, it hands off to a retry method that sends the same request
 * once more and reports any error. Every request builds its headers on send from OlbData and
 * AuthenticateViewModel, both looked up through the calling activity. The page number is only
 * changed through setCurrentPage, so callers set it before each further endlessLoadMessages call.
 */
package com.alsaro.mobile.messagecenter;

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
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoped to whatever ViewModelProvider owner the caller uses; every request reaches back into the
 * FragmentActivity passed to it, so that activity must still be able to give out view models when
 * a response arrives.
 */
public class ViewModelMessageCenter extends ViewModel {

    /**
     * Holds a HashMap<Integer, Object> of list items: key 0 is the filter header, key 1 the
     * select-all item, and the other keys are message ids. A null value means no list is loaded,
     * and the next page load then adds the two header items again.
     */
    private final MutableLiveData _messages = new MutableLiveData();

    /**
     * The message most recently passed to select, published so that observers can show it.
     */
    private final MutableLiveData _selected = new MutableLiveData();

    /**
     * Copied from MoreDataAvailable in the most recent page response, and can also be overwritten
     * through setIsThereMoreData.
     */
    private boolean _moreData;

    /**
     * Page number appended to the list URL; it starts at 1 and only setCurrentPage changes it.
     */
    private int _currentPage = 1;

    /**
     * Chooses the list endpoint in getEndpointId: values 1 to 8 each pick their own resource, and
     * any other value picks the default.
     */
    private int _filter = 0;

    /**
     * When true, and the e-sign feature is off, messages that are already read are left out of a
     * loaded page.
     */
    private boolean _onlyNewMessages = false;

    /**
     * A plain flag kept for callers; it is separate from, and not tied to, the _selected LiveData.
     */
    private boolean _messageSelected = false;


    /**
     * Loads a single message's details.
     */
    public void loadSingleMessageDetails(FragmentActivity context, Message message, Object tag, VolleyDelegate volleyDelegate) {

        try {
            // A null message gets no request and is reported to the delegate as status 0 with a
            // null body.
            if (message == null) {
                volleyDelegate.processFinish(0, null);
                return;
            }

            // Details that were already fetched are not requested again, and the delegate then
            // gets HTTP_OK with a null body, so callers must not depend on the body.
            if (message.getIsDetailsLoaded()) {
                volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, null);
            } else {
                OlbData olbData = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
                // The message id follows a slash, so message 42 requests url + "/42".
                String url = olbData.buildOlbUrl(context, 2132018540);

                JsonObjectRequest modifyGet = new JsonObjectRequest(Request.Method.GET,
                        url + "/" + message.getId(),
                        null,
                        jsonObject -> {
                            try {
                                // If any of these keys is missing, getInt or getString throws and
                                // the catch below reports status 0 with the raw body; fields set
                                // before the missing key stay changed.
                                message.setAccountId(jsonObject.getInt("AccountId"));
                                message.setAccountName(jsonObject.getString("AccountName"));
                                message.setSubject(jsonObject.getString("Subject"));
                                message.setMessageText(jsonObject.getString("MessageText"));
                                message.setMessageLink(jsonObject.getString("MessageLink"));
                                // Set last, so the flag becomes true only after all five fields
                                // have parsed.
                                message.setIsDetailsLoaded(true);

                                volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, jsonObject.toString());

                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                volleyDelegate.processFinish(0, jsonObject.toString());
                            }
                        },
                        volleyError -> {
                            try {
                                // Any exception in this handler, including one raised while
                                // reading the status code, falls to the catch and is reported as
                                // status 0.
                                NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(volleyError);
                                ErrorManager errorManager = new ErrorManager();
                                // Detail failures only go to the error report without a dialog,
                                // while a failed list load does show one.
                                errorManager.setShowAlertDialog(false);
                                errorManager.reportVolleyError(context,
                                        "OLB",
                                        String.format("GET %s/{messageId}",
                                                context.getString(2132018540)),
                                        networkResponse);

                                // Cleared so that a later call for this message tries the request
                                // again.
                                message.setIsDetailsLoaded(false);

                                volleyDelegate.processFinish(networkResponse.statusCode, null);

                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                volleyDelegate.processFinish(0, null);
                            }


                        }
                ) {
                    // Volley calls this while sending: the base header map comes from
                    // ApiGuardSingleton for the endpoint URL, then the app key, session token and
                    // user token are added to it.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        /* Pass the app key and session tokens */
                        OlbData dataModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
                        AuthenticateViewModel viewModel = new ViewModelProvider(context).get(AuthenticateViewModel.class);

                        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(context, 2132018540));
                        headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                        headers.put("CU*Answers-Token", viewModel.getSessionToken());
                        headers.put("CU*Answers-User", viewModel.getUserToken());


                        return headers;
                    }

                };

                // The tag groups this request with others that share it, so they can be cancelled
                // together.
                modifyGet.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());

                modifyGet.setTag(tag);
                VolleySingleton.getInstance().addToRequestQueue(modifyGet);
            }

        } catch (Exception ex) {
            // An exception thrown while building or queuing the request is recorded here, and the
            // delegate is then never called.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    //Selects a message
    public void select(Message message) {
        // LiveData.setValue has to run on the main thread.
        _selected.setValue(message);
    }

    public LiveData getSelected() { return _selected; }



    // String resource id of the list endpoint for the current filter
    private int getEndpointId() {
        int endpointId;

        // Example: filter 3 returns the third case's resource, and 0 or any value outside 1 to 8
        // returns the same base resource that the single-message, PUT and DELETE calls use.
        switch (_filter) {
            case 1:
                endpointId = 2132017620;
                break;
            case 2:
                endpointId = 2132018543;
                break;
            case 3:
                endpointId = 2132018537;
                break;
            case 4:
                endpointId = 2132018542;
                break;
            case 5:
                endpointId = 2132018538;
                break;
            case 6:
                endpointId = 2132018541;
                break;
            case 7:
                endpointId = 2132018539;
                break;
            case 8:
                endpointId = 2132018544;
                break;
            default:
                endpointId = 2132018540;
                break;
        }

        return endpointId;
    }

    /**
     * Builds the header item that sits at key 0 of a newly built list.
     */
    private MessageFilter createMessageFilter(int messageFilter) {
        return new MessageFilter();
    }

    /**
     * Loads next page of messages
     */
    public void endlessLoadMessages(FragmentActivity context, boolean returnBody, boolean forceLogout, Object tag) {

        // Read once, so the URL, the header lookup and the error label all use the same endpoint
        // even if setFilter runs before the response arrives.
        int endpointId = getEndpointId();

        //init
        OlbData olbData = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
        String urlGet = olbData.buildOlbUrl(context, endpointId);

        //paging
        urlGet += context.getResources().getString(2132018083) + _currentPage;

        JsonObjectRequest getMessages = new JsonObjectRequest(Request.Method.GET, urlGet, null,
                jsonObject -> {
                    try {
                        //Set more data flag
                        _moreData = jsonObject.getBoolean("MoreDataAvailable");

                        // LinkedHashMap keeps insertion order, so the header items come first and
                        // the messages follow in the order the server sent them.
                        HashMap<Integer, Object> newData = new LinkedHashMap<>();

                        // A non-null map means this page is appended to the list; null means it is
                        // the first page.
                        HashMap<Integer, Object> currentMessages = (HashMap<Integer, Object>) _messages.getValue();

                        if (currentMessages == null) {
                            //Initial load into the list--put in a header.
                            newData.put(0, createMessageFilter(_filter));
                            newData.put(1, new MessageSelectAll());
                        }

                        JSONArray modelJsonArray = jsonObject.getJSONArray("Messages");

                        if (modelJsonArray.length() > 0) {
                            Message message;

                            // The e-sign feature flag is read once per page, not once for each
                            // message.
                            boolean esignMCEnabled = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(EnabledFeatures.class).isMessageCenterEsignEnabled();

                            for (int index = 0; index < modelJsonArray.length(); index++) {

                                JSONObject messageJson = modelJsonArray.getJSONObject(index);
                                message = new Message(messageJson, returnBody);

                                // With e-sign on, every message is kept, including SIG events and
                                // read messages; with it off, SIG events (compared
                                // case-insensitively) are dropped and the unread-only filter
                                // applies.
                                if(esignMCEnabled) {
                                    // Keyed by id, so a repeated id replaces the stored message;
                                    // in a LinkedHashMap the entry keeps the position it had the
                                    // first time.
                                    newData.put(message.getId(), message);
                                }
                                else if(!message.getEventType().equalsIgnoreCase("SIG")){

                                    if (_onlyNewMessages) {
                                        //Only add new messages if filter specifies
                                        if (!message.getIsRead()) {
                                            newData.put(message.getId(), message);
                                        }
                                    } else {
                                        newData.put(message.getId(), message);
                                    }
                                }
                            }
                        }

                        // Later pages are merged into the map that is already published, and that
                        // same map object is set again.
                        if (currentMessages != null) {
                            currentMessages.putAll(newData);
                            newData = currentMessages;
                        }

                        _messages.setValue(newData);


                    } catch (Exception ex) {

                        // A parse failure leaves _messages unchanged, so observers get no update
                        // for this page.
                        FirebaseCrashlytics.getInstance().recordException(ex);

                    }
                },
                volleyError -> {
                    // Unlike the detail request, a list failure shows an alert dialog.
                    NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(volleyError);
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.setShowAlertDialog(true);
                    errorManager.reportVolleyError(context, "OLB", String.format("GET %s", context.getString(endpointId)), networkResponse);

                    // Setting the map to null drops every page loaded so far, and the next load
                    // starts again with the header items.
                    _messages.setValue(null);

                }

        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same header set as the other requests, except that the ApiGuard lookup uses this
                // request's list endpoint URL.
                OlbData dataModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
                AuthenticateViewModel viewModel = new ViewModelProvider(context).get(AuthenticateViewModel.class);

                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(context, endpointId));
                headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                headers.put("CU*Answers-Token", viewModel.getSessionToken());
                headers.put("CU*Answers-User", viewModel.getUserToken());

                return headers;
            }
        };

        getMessages.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());

        getMessages.setTag(tag);
        VolleySingleton.getInstance().addToRequestQueue(getMessages);
    }

    /**
     * Mark as read with a PUT request
     */
    private void retryUpdateMessage(FragmentActivity context, int messageId, Object httpTag, VolleyDelegate volleyDelegate) {

        // Second attempt at marking a message read, called only from the error path of
        // updateMessage; on success it republishes the current map unchanged so observers redraw.
        try {
            JSONObject postData = new JSONObject();
            // The request body is {"IsRead": true}, and there is no way to mark a message unread.
            postData.put("IsRead", true);

            OlbData olbData = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
            String url = olbData.buildOlbUrl(context, 2132018540);

            JsonObjectRequest modifyPut = new JsonObjectRequest(Request.Method.PUT,
                    url + "/" + messageId,
                    postData,
                    jsonObject -> {
                        _messages.setValue((HashMap<Integer, Object>) _messages.getValue());

                        if (volleyDelegate != null) {
                            volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, jsonObject.toString());
                        }
                    },
                    volleyError -> {
                        NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(volleyError);
                        ErrorManager errorManager = new ErrorManager();
                        // This ErrorManager keeps its default dialog setting, while the list and
                        // detail paths set that setting explicitly.
                        errorManager.reportVolleyError(context,
                                "OLB",
                                String.format("PUT %s/{messageId}",
                                        context.getString(2132018540)),
                                networkResponse);

                        // The delegate may be null; when it is, the outcome only shows through the
                        // error report and the LiveData.
                        if (volleyDelegate != null) {
                            volleyDelegate.processFinish(networkResponse.statusCode, null);
                        }
                    }
            ) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    OlbData dataModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel viewModel = new ViewModelProvider(context).get(AuthenticateViewModel.class);

                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(context, 2132018540));
                    headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", viewModel.getSessionToken());
                    headers.put("CU*Answers-User", viewModel.getUserToken());

                    return headers;
                }
            };

            modifyPut.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
            modifyPut.setTag(httpTag);
            VolleySingleton.getInstance().addToRequestQueue(modifyPut);


        } catch (JSONException ex) {
            // Only the JSONException from building the body is caught here, so other exceptions
            // reach the caller.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }


    public void updateMessage(FragmentActivity context, int messageId, Object httpTag, VolleyDelegate volleyDelegate) {

        // Any Volley error goes straight to retryUpdateMessage without being reported, so one call
        // sends at most two PUTs, each under its own retry policy, and the delegate hears only
        // from the attempt that finishes.
        try {
            JSONObject postData = new JSONObject();
            postData.put("IsRead", true);

            OlbData olbData = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
            String url = olbData.buildOlbUrl(context, 2132018540);

            JsonObjectRequest modifyPut = new JsonObjectRequest(Request.Method.PUT,
                    url + "/" + messageId,
                    postData,
                    jsonObject -> {

                        //Update message
                        HashMap<Integer, Message> messages = (HashMap<Integer, Message>) _messages.getValue();
                        // If the list is null or no longer holds this id, the server update still
                        // counts as a success and nothing changes locally.
                        Message message = messages == null ? null : messages.get(messageId);
                        // The local read flag is set only after the server confirms the update,
                        // on the loaded copy of the message when the list still holds it.
                        if (message != null) message.setIsRead(true);

                        // The same map object is set again so that observers see the changed read
                        // flag.
                        _messages.setValue((HashMap<Integer, Object>) _messages.getValue());

                        if (volleyDelegate != null) {
                            volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, jsonObject.toString());
                        }
                    },
                    volleyError -> retryUpdateMessage(context, messageId, httpTag, volleyDelegate)
            ) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    OlbData dataModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel viewModel = new ViewModelProvider(context).get(AuthenticateViewModel.class);

                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(context, 2132018540));
                    headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", viewModel.getSessionToken());
                    headers.put("CU*Answers-User", viewModel.getUserToken());

                    return headers;
                }
            };

            modifyPut.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
            modifyPut.setTag(httpTag);
            VolleySingleton.getInstance().addToRequestQueue(modifyPut);


        } catch (JSONException ex) {
            // Only the JSONException from building the body is caught here, so other exceptions
            // reach the caller.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Second attempt at deleting a message, called only from the error path of deleteMessage, and
     * the attempt that reports a failure to ErrorManager.
     */
    private void retryDeleteMessage(FragmentActivity context, int messageId, Object httpTag, VolleyDelegate volleyDelegate) {

        try {
            OlbData oyModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);

            JsonObjectRequest modifyDelete = new JsonObjectRequest(Request.Method.DELETE,
                    oyModel.buildOlbUrl(context, 2132018540) + "/" + messageId,
                    null,
                    jsonObject -> {
                        // If the list is null, the cast or remove throws and the exception is
                        // ignored, but the delegate still gets HTTP_OK because the server has
                        // accepted the delete.
                        try {
                            ((HashMap<Integer, Object>) _messages.getValue()).remove(messageId);
                            _messages.setValue((HashMap<Integer, Object>) _messages.getValue());
                        } catch (Exception ex) {
                        }

                        if (volleyDelegate != null) {
                            volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, jsonObject.toString());
                        }

                    },
                    volleyError -> {
                        NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(volleyError);
                        ErrorManager errorManager = new ErrorManager();
                        errorManager.reportVolleyError(context,
                                "OLB",
                                String.format("DELETE %s/{messageId}",
                                        context.getString(2132018540)),
                                networkResponse);

                        // The delegate gets the server's status code and a null body.
                        if (volleyDelegate != null) {
                            volleyDelegate.processFinish(networkResponse.statusCode, null);
                        }
                    }
            ) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    OlbData dataModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel viewModel = new ViewModelProvider(context).get(AuthenticateViewModel.class);

                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(oyModel.buildOlbUrl(context, 2132018540));
                    headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", viewModel.getSessionToken());
                    headers.put("CU*Answers-User", viewModel.getUserToken());

                    return headers;
                }
            };

            modifyDelete.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
            modifyDelete.setTag(httpTag);
            VolleySingleton.getInstance().addToRequestQueue(modifyDelete);



        } catch (Exception ex) {
            // An exception thrown while building or queuing is recorded, and the delegate is then
            // not called.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    public void deleteMessage(FragmentActivity context, int messageId, Object httpTag, VolleyDelegate volleyDelegate) {

        // First delete attempt: any Volley error hands off to retryDeleteMessage, which sends the
        // same DELETE again and does the error reporting.
        try {

            OlbData oyModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);

            VolleySingleton volleySingleton = VolleySingleton.getInstance();
            JsonObjectRequest modifyDelete = new JsonObjectRequest(Request.Method.DELETE,
                    oyModel.buildOlbUrl(context, 2132018540) + "/" + messageId,
                    null,
                    jsonObject -> {
                        // The message is removed by its id key before the map is republished; the
                        // header items at keys 0 and 1 stay in place.
                        try {
                            ((HashMap<Integer, Object>) _messages.getValue()).remove(messageId);
                            _messages.setValue((HashMap<Integer, Object>) _messages.getValue());
                        } catch (Exception ex) {
                        }

                        if (volleyDelegate != null) {
                            volleyDelegate.processFinish(HttpURLConnection.HTTP_OK, jsonObject.toString());
                        }
                    },
                    volleyError -> retryDeleteMessage(context, messageId, httpTag, volleyDelegate)
            ) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    OlbData dataModel = new ViewModelProvider(context).get(AppViewModel.class).getDataModel(OlbData.class);
                    AuthenticateViewModel viewModel = new ViewModelProvider(context).get(AuthenticateViewModel.class);

                    Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(oyModel.buildOlbUrl(context, 2132018540));
                    headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                    headers.put("CU*Answers-Token", viewModel.getSessionToken());
                    headers.put("CU*Answers-User", viewModel.getUserToken());

                    return headers;
                }
            };

            modifyDelete.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
            modifyDelete.setTag(httpTag);
            volleySingleton.addToRequestQueue(modifyDelete);



        } catch (Exception ex) {
            // An exception thrown while building or queuing is recorded, and the delegate is then
            // not called.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    public int getFilter() {
        return _filter;
    }

    /**
     * Only changes the value; the list is not reloaded until initMessages or endlessLoadMessages
     * runs.
     */
    public void setFilter(int filter) {
        _filter = filter;
    }

    public LiveData getLiveMessages() {
        return _messages;
    }

    /**
     * Returns a new list built from the map's values in map order, including the header items; it
     * throws if no list is loaded.
     */
    public List<AbstractItem> getMessages() {
        return new ArrayList(((HashMap<Integer, Object>) _messages.getValue()).values());
    }

    /**
     * Fetch filtered messages
     */
    public void initMessages(FragmentActivity context, int messageFilter, boolean showMessageBody, boolean forceLogout, Object tag) {
        // Stored before clearing, so the load that follows reads the new endpoint in
        // getEndpointId.
        _filter = messageFilter;

        try {
            // Clearing makes the first response rebuild the header items; _currentPage is not
            // reset here, so the page requested is whatever was set last.
            clearMessages();

            endlessLoadMessages(context, showMessageBody, forceLogout, tag);

        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * The count includes the two header items when the list was built by a first load, and the
     * call throws if no list is loaded.
     */
    public int getMessageCount() {
        return ((HashMap<Integer, Object>) _messages.getValue()).size();
    }

    public void setCurrentPage(int page) {
        _currentPage = page;
    }

    public boolean getIsThereMoreData() {
        return _moreData;
    }

    public void setIsThereMoreData(boolean moreData) {
        _moreData = moreData;
    }

    public void clearMessages() {
        // Null marks the list as not loaded, so the next page load adds the header items again.
        _messages.setValue(null);
    }

    public void notifyMessageListChange() {
        // Sets the same map again so that observers redraw after a caller changes the items
        // directly.
        _messages.setValue((HashMap<Integer, Object>) _messages.getValue());
    }

    public boolean isMessageSelected() {
        return _messageSelected;
    }

    public void setMessageSelected(boolean messageSelected) {
        this._messageSelected = messageSelected;
    }
}
