/*
 * First step of the forgot-password flow: the user types a username, and Continue posts it to the
 * server to fetch that user's security questions. A success stores the returned session and user
 * tokens in the activity's AuthenticateViewModel, marks the forgot-password path as selected, and
 * requests FragAuthForgotPasswordSecurityQuestions with the first three questions as its
 * arguments. A 401 shows a username-not-found dialog, and other failures go to ErrorManager.
 * Continue is enabled only while the username length is in range.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuthForgotPasswordUsername extends FragmentBase {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_forgot_password_username, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CuaHeader header = view.findViewById(R.id.allauth_header);

        header.setCustomAction(v -> getActivityNav().onBackPressed());

        CuaButtonPrimaryFontFilled tileSearch = view.findViewById(R.id.allauth_continue);

        tileSearch.setOnClickListener(view1 -> {

            try {

            getActivityNav().showChildSpinner();

            // The body is a single-field object such as {"Username":"abc"}.
            JSONObject responseString = new JSONObject();
            responseString.put("Username", ((CuaInputBorderPrimary)getView().findViewById(R.id.allauth_username)).getText());

            OlbData dataModel = getDataModel(OlbData.class);

            // Unlike the answer post, this request passes its body directly and sends only the app
            // key; the tokens the next step needs arrive in this response.
            JsonObjectRequest jsonObjectRequest = (new JsonObjectRequest(
                    Request.Method.POST,
                    dataModel.buildOlbUrl(getContext(), R.string.api_alk_v2_securityquestions_current_user),
                    responseString,
                    response -> {
                        try {
                        // The spinner is cleared first, so a malformed response still leaves the
                        // screen usable and only records the exception.
                        getActivityNav().hideChildSpinner();
                        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        // These tokens become the session and user headers of the security-answer
                        // post.
                        authenticateViewModel.setTokens(response.getString("SessionToken"), response.getString("UserToken"));

                        JSONArray jsonArray = response.getJSONArray("SecurityQuestions");

                        Bundle security_questions_bundle = new Bundle();

                        // getString on an array element yields that element's JSON text, which the
                        // next fragment parses back with new JSONObject; fewer than three elements
                        // throws here after the tokens are already stored, so no navigation
                        // happens.
                        security_questions_bundle.putString("Question1", jsonArray.getString(0));
                        security_questions_bundle.putString("Question2", jsonArray.getString(1));
                        security_questions_bundle.putString("Question3", jsonArray.getString(2));
                        // FragAuthPasswordBase reads this after a successful update to choose the
                        // RESET path.
                        authenticateViewModel.setForgotPasswordSelected(true);
                        authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthForgotPasswordSecurityQuestions.class, security_questions_bundle));
                    }
                        catch (JSONException je){
                            FirebaseCrashlytics.getInstance().recordException(je);
                        }
                    }, error -> {
                getActivityNav().hideChildSpinner();
                NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);

                // A 401 is treated as an unknown username.
                if(networkResponse != null && networkResponse.statusCode == 401){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());

                    alertDialog.setTitle(this.getString(R.string.account_issue_title));
                    alertDialog.setMessage(this.getString(R.string.username_not_found_message));

                    alertDialog.setPositiveButton(this.getString(R.string.ok_title), null);
                    alertDialog.show();
                }
                else{
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.api_alk_v2_securityquestions_current_user)), networkResponse);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    OlbData dataModel = getDataModel(OlbData.class);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("CU*Answers-AppKey", dataModel.getOlbApiKeyString());
                    return headers;
                }
            });

            jsonObjectRequest.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
            jsonObjectRequest.setTag(this);
            VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
        }
        catch (JSONException | NullPointerException je){
            FirebaseCrashlytics.getInstance().recordException(je);
        }
    });

        // Starts disabled; the watcher below enables it once the length rule holds.
        tileSearch.setEnabled(false);

        CuaInputBorderPrimary cuaInputBase = view.findViewById(R.id.allauth_username);
        cuaInputBase.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {

                // Usernames must be 3 to 20 characters long
                CuaButtonPrimaryFontFilled nextButton = getView().findViewById(R.id.allauth_continue);
                // For example, 2 characters disable Continue, 3 and 20 enable it, and 21 disables
                // it again; length counts chars, spaces included.
                nextButton.setEnabled(3 <= editable.length() && editable.length() <= 20);
            }
        });
    }
}
