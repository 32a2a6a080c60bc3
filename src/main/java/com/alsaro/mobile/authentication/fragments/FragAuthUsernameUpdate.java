/*
 * Lets the user choose a new username and posts it to the OLB credentials endpoint. Each edit to
 * the input runs an InvalidCharacters watcher, and its completion hook calls validateUsername,
 * which enables or disables the confirm button against a stricter pattern. The click handler sends
 * the app key and the session and user tokens held in the activity-scoped AuthenticateViewModel.
 * On success a dialog is shown, and only when it is dismissed with OK is the server's next step
 * code handed to that view model.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.InvalidCharacters;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBase;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuthUsernameUpdate extends FragmentBase {

    /**
     * Created in onViewCreated and detached in onDestroy. It is kept as a field so the activity
     * given to it can be released when the fragment is destroyed.
     */
    private InvalidCharacters _invalidCharacters;

    /**
     * Enables the confirm button if username meets regex requirements
     */
    private void validateUsername() {
        String user = ((CuaInputBorderPrimary) getView().findViewById(R.id.frag_auth_new_username_inp)).getText();
        CuaButtonPrimaryFontFilled btn = getView().findViewById(R.id.frag_auth_new_username_btn);

        // Accepts 3 to 20 characters. The first and last must be letters or digits, and up to 18
        // letters, digits or spaces may sit between them. The lookahead also requires at least one
        // letter somewhere. For example "a b" and "user 12" pass, while "123" (no letter), "ab"
        // (too short) and " abc" (leading space) fail.
        btn.setEnabled(user.matches("^(?=.*[a-zA-Z].*)^[a-zA-Z0-9]([a-zA-Z0-9 ]{1,18})[a-zA-Z0-9]$"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_update_username, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity that was passed to attachActivity in onViewCreated.
        _invalidCharacters.detachActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((CuaHeader) view.findViewById(R.id.frag_auth_new_username_header)).setCustomAction(v -> getActivityNav().onBackPressed());

        // Format username requirements text
        ((TextView) view.findViewById(R.id.frag_auth_new_username_txt)).setText(
                Html.fromHtml(getString(R.string.authenticate_msg_username_req), Html.FROM_HTML_MODE_LEGACY));

        // Attach TextWatcher for realtime input validation for usernames
        _invalidCharacters = new InvalidCharacters("^[a-zA-Z0-9 \\s]*$", getString(R.string.authenticate_msg_username_invalid_chars)) {
            @Override
            public void onCompleteAction(boolean triggered) {
                // The triggered flag is ignored. Every completion re-checks the whole current
                // text, so the button state follows the latest input.
                validateUsername();
            }
        };
        // The watcher gets the hosting activity before it is added to the input's EditText.
        _invalidCharacters.attachActivity(getActivity());
        ((CuaInputBorderPrimary) view.findViewById(R.id.frag_auth_new_username_inp))
                .getEditText().addTextChangedListener(_invalidCharacters);

        // Click listener for button confirm new username button
        CuaButtonPrimaryFontFilled btn = view.findViewById(R.id.frag_auth_new_username_btn);
        // Starts disabled until the first text change runs validateUsername.
        btn.setEnabled(false);
        btn.setOnClickListener(v -> {
            try {
                // The child spinner is hidden again in both the response and the error callbacks,
                // even when the response JSON cannot be read.
                getActivityNav().showChildSpinner();
                final CuaInputBase username = getView().findViewById(R.id.frag_auth_new_username_inp);

                // Build OLB request body
                JSONObject body = new JSONObject();
                // Sends the input text as typed, with no trimming.
                body.put("Username", username.getText());

                // Obtain OLB data
                OlbData olbData = getDataModel(OlbData.class);

                // Build request
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, olbData.buildOlbUrl(getContext(), R.string.authentication_user_creds_url), body,

                        response -> {
                            try {
                                // Read the next step
                                final String nextStep = response.getString("NextStepCode");

                                // Show change success dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.common_msg_error_title_success));
                                builder.setMessage(getString(R.string.authenticate_msg_creds_success));

                                // Action once positive button has been pressed
                                builder.setPositiveButton(getString(R.string.common_msg_btn_okay), (dialog, which) -> {
                                    // The next step is published only when OK is pressed, so
                                    // observers of AuthenticateViewModel do not move on while the
                                    // success message is still showing.
                                    final AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                    authViewModel.setNextStep(nextStep);
                                });
                                builder.show();

                            } catch (JSONException e) {
                                // The full response text goes into the recorded exception, to show
                                // what the server returned.
                                final String msg = "Error occurred reading JSON: " + response;
                                FirebaseCrashlytics.getInstance().recordException(new Exception(msg, e));
                            }
                            getActivityNav().hideChildSpinner();
                        },

                        error -> {
                            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                            // The endpoint is reported as "POST" followed by the URL resource
                            // string, not the full URL built by buildOlbUrl.
                            new ErrorManager().reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.authentication_user_creds_url)), networkResponse);
                            getActivityNav().hideChildSpinner();
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        // Obtain data model
                        final OlbData olbData = getDataModel(OlbData.class);
                        // Volley calls getHeaders when the request is sent, so the tokens are read
                        // at that moment, not when the button was pressed. They are the values
                        // stored by setTokens, for example in FragAuthVerificationCodeEnter.
                        final AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

                        // Add headers
                        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.authentication_user_creds_url));
                        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                        headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                        headers.put("CU*Answers-User", authViewModel.getUserToken());

                        return headers;
                    }
                };

                // Inside the lambda, this is still the fragment, so the request is tagged with the
                // fragment in the Volley queue.
                req.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this);
                VolleySingleton.getInstance().addToRequestQueue(req);

            } catch (Exception e) {
                // Failures while building the request, such as a JSONException from body.put, are
                // only recorded, and nothing is queued.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }
}
