/*
 * Username/password login page: its text watchers cap the input lengths and enable the login
 * button only when both fields are filled, and the login button posts the credentials to the
 * authorize endpoint. onResume creates the watchers, clears both fields and then attaches the
 * watchers, and onPause detaches them, so they are active only while the page is resumed. On
 * success the session token, user token and next-step code go to the shared AuthenticateViewModel.
 * On failure, known 401 error codes show a login alert; other errors are reported through
 * ErrorManager. The reset and no-account buttons request other auth fragments through the same
 * view model.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaInputFilled;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.cufeature.CuFeature;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "Login")
public class FragAuthUsername extends FragmentBase {

    /**
     * Watcher instances kept so onPause can remove exactly the objects that onResume added.
     */
    private TextWatcher etPassword;
    private TextWatcher etUsername;

    /**
     * Shows the spinner before sending; every error path hides it again, while the success path
     * leaves it running. JSONObject.put failures propagate to the click handler's catch.
     */
    private void authenticateUser() throws Exception {
        String username = ((CuaInputFilled) getView().findViewById(R.id.usernameCuaInput)).getText();
        String password = ((CuaInputFilled) getView().findViewById(R.id.passwordCuaInput)).getText();

        CuaButtonSecondaryFilled btnLogin = getView().findViewById(R.id.loginBtn);
        btnLogin.showSpinner();

        // Build request for server
        final JSONObject postData = new JSONObject();
        postData.put("Username", username);
        postData.put("Password", password);

        // Supplies both the endpoint URL and, inside getHeaders, the URL used to build the guard
        // headers.
        OlbData olbData =  getDataModel(OlbData.class);
        // Send POST request
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, olbData.buildOlbUrl(getContext(), R.string.endpoint_authorize), postData,
                response -> {
                    // Response is a JSON string of tokens
                    try {
                        // getString throws JSONException when a key is missing, which takes the
                        // first catch below; the view model is updated only after all three reads
                        // succeed.
                        String sessionToken = response.getString("SessionToken");
                        String userToken = response.getString("UserToken");

                        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        authenticateViewModel.setTokens(sessionToken, userToken);
                        authenticateViewModel.setNextStep(response.getString("NextStepCode"));
                    } catch (JSONException ex) {
                        btnLogin.hideSpinner();
                        Utils.simpleAlert(getActivity(), getString(R.string.facep_acqerr_err_title));
                        // Only the keys are logged, the response may hold tokens
                        String msg = "Error occurred reading JSON: " + response.names();
                        FirebaseCrashlytics.getInstance().recordException(new Exception(msg, ex));
                    } catch (Exception ex) {
                        btnLogin.hideSpinner();
                        Utils.simpleAlert(getActivity(), getString(R.string.facep_acqerr_err_title));
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                },
                error -> {
                    // Unsuccessful login
                    NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
                    // The error body is assumed to be JSON holding ErrorCode and DisplayMessage; a
                    // body that does not parse goes to the JSONException catch at the end.
                    String errorJson = new String(errorResponse.data);
                    // Parse JSON to retrieve error code
                    try {
                        JSONObject errorMessage = new JSONObject(errorJson);
                        String errorCode = errorMessage.getString("ErrorCode");
                        String errorMsg = errorMessage.getString("DisplayMessage");

                        // Only 401 responses are matched against the code list; any other status,
                        // or an unlisted code, falls through to the stale check and error
                        // reporting.
                        if (errorResponse.statusCode == 401) {
                            String msgTitle = "";
                            String msgBody = "";
                            switch (errorCode) {
                                case "SC12345903":
                                case "SC12345910":
                                    msgTitle = getString(R.string.msg_title_logged_in_before_alert);
                                    msgBody = getString(R.string.msg_body_logged_in_before_alert);
                                    break;
                                case "SC12345691":
                                case "SC12345694":
                                case "SC12345905":
                                case "SC12345906":
                                    msgTitle = getString(R.string.msg_title_invalid_login_alert);
                                    msgBody = getString(R.string.msg_body_invalid_login_alert);
                                    break;
                                case "NF12345742":
                                    msgTitle = getString(R.string.msg_title_invalid_login_alert);
                                    msgBody = getString(R.string.msg_body_invalid_login_not_enrolled);
                                    break;
                                default:
                                    break;
                            }

                            // An empty title means no case matched, so the error is reported
                            // instead; a matched code shows an alert and returns without
                            // reporting.
                            if (!msgTitle.isEmpty()) {
                                // Show alert
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                alert.setTitle(msgTitle);
                                alert.setMessage(msgBody);
                                alert.setPositiveButton(getString(R.string.common_ok), null);
                                alert.show();
                                btnLogin.hideSpinner();
                                return;
                            }
                        }

                        // Differentiate between invalid and stale credentials
                        if (errorMsg.contains("Stale")) {
                            errorCode = "Credentials have expired";
                            errorMsg = "Please contact your credit union.";
                        }

                        // Report the error
                        ErrorManager err = new ErrorManager();
                        err.setApiArea("OLB");
                        err.setErrorContext(String.format("POST %s", getString(R.string.endpoint_authorize)));
                        err.setHttpResponse(errorResponse.statusCode);
                        err.setErrorCode(errorCode);
                        err.setErrorMessage(errorMsg);
                        // Records the network time of the failed response alongside the error.
                        err.addAdditionalData("Response Time", errorResponse.networkTimeMs);
                        err.reportError(getActivity());
                    } catch (JSONException ex) {
                        Utils.simpleAlert(getActivity(), getString(R.string.facep_acqerr_err_title));
                        // The full error body is included in the message recorded to Crashlytics.
                        String msg = "Error occurred reading JSON: " + errorJson;
                        FirebaseCrashlytics.getInstance().recordException(new Exception(msg, ex));
                    }

                    // Reached after reporting or after a parse failure; the alert path has already
                    // hidden the spinner and returned.
                    btnLogin.hideSpinner();
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The API key comes from the AppViewModel's OlbData, while the guard headers are
                // built from the same authorize URL used for the request.
                AppViewModel model = new ViewModelProvider(getActivity()).get(AppViewModel.class);
                OlbData appOlbData = model.getDataModel(OlbData.class);
                Map<String, String> headers = ApiGuardSingleton.Companion.getInstance()
                        .getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.endpoint_authorize));
                headers.put("CU*Answers-AppKey", appOlbData.getOlbApiKeyString());
                return headers;
            }
        };

        // Tagged with this fragment so that requests can be matched to it in the queue.
        jsObjRequest
                .setRetryPolicy(VolleySingleton.getStandardRetryPolicy())
                .setTag(this);

        VolleySingleton.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Enables login only when both fields are non-null and non-empty; called after every text
     * change and once when onResume clears the fields.
     */
    private void validateFields() {
        String username = ((CuaInputFilled) getView().findViewById(R.id.usernameCuaInput)).getText();
        String password = ((CuaInputFilled) getView().findViewById(R.id.passwordCuaInput)).getText();
        CuaButtonSecondaryFilled btnLogin = getView().findViewById(R.id.loginBtn);

        // Check if any fields are blank - disable button if so
        btnLogin.setEnabled(username != null && !username.isEmpty() && password != null && !password.isEmpty());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_username, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        CuaInputFilled usernameInput = (CuaInputFilled) requireView().findViewById(R.id.usernameCuaInput);
        CuaInputFilled passwordInput = (CuaInputFilled) requireView().findViewById(R.id.passwordCuaInput);
        // Detached while paused so text changes outside the resumed state run neither validation
        // nor the length alert.
        usernameInput.getEditText().removeTextChangedListener(etUsername);
        passwordInput.getEditText().removeTextChangedListener(etPassword);
    }

    @Override
    public void onResume() {
        super.onResume();

        CuaInputFilled usernameInput = (CuaInputFilled) requireView().findViewById(R.id.usernameCuaInput);
        CuaInputFilled passwordInput = (CuaInputFilled) requireView().findViewById(R.id.passwordCuaInput);
        TextView etUsername = usernameInput.getEditText();
        TextView etPassword = passwordInput.getEditText();

        // onTextChanged records the span just inserted [start, start + count), and
        // afterTextChanged deletes that whole span when the limit is exceeded, undoing the last
        // edit. Example: pasting 5 characters into an 18-character username gives 23 > 20, so all
        // 5 are removed and the field returns to 18.
        this.etUsername = new TextWatcher() {
            private int startIndex;
            private int endIndex;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                startIndex = start;
                endIndex = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Username should only accept maximum of 20 characters
                if (s.length() > 20) s.delete(startIndex, endIndex);
                validateFields();
            }
        };

        // The limit is read from CuFeature on every change. Going over it undoes the last inserted
        // span as with the username, then shows a non-cancelable alert that states the maximum.
        this.etPassword = new TextWatcher() {
            private int startIndex;
            private int endIndex;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                startIndex = start;
                endIndex = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Password should only accept maximum of max_password_length characters
                AppViewModel appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
                CuFeature cuFeature = appViewModel.getDataModel(CuFeature.class);
                if (s.length() > cuFeature.getMaxPasswordLength()) {
                    s.delete(startIndex, endIndex);
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getString(R.string.msg_title_password_exceeded));
                    alert.setMessage(String.format(getString(R.string.msg_body_password_exceeded), cuFeature.getMaxPasswordLength()));
                    alert.setPositiveButton(getString(R.string.common_ok), null);
                    alert.setCancelable(false);
                    alert.show();
                }
                validateFields();
            }
        };

        // Clear editTexts
        ((TextView) usernameInput.getEditText()).setText("");
        ((TextView) passwordInput.getEditText()).setText("");
        validateFields();

        etUsername.addTextChangedListener(this.etUsername);
        etPassword.addTextChangedListener(this.etPassword);

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Ensure focus is in the appropriate field
        ((CuaInputFilled) view.findViewById(R.id.usernameCuaInput)).cuaRequestFocus();

        // A click handler is set, but the button is hidden here; the null check covers layouts
        // without it.
        View closeBtnView = view.findViewById(R.id.loginCloseBtn);
        if( closeBtnView !=  null) {
            closeBtnView.setOnClickListener(v -> getActivityNav().hideAuth());
            closeBtnView.setVisibility(View.GONE);
        }

        /*
        1 - check for published OLB outage -> show alert or try to login
         */
        CuaButtonSecondaryFilled btnLogin = view.findViewById(R.id.loginBtn);
        // Disabled until validateFields sees both fields filled.
        btnLogin.setEnabled(false);
        btnLogin.setOnClickListener(btn -> {
            try {
                AppViewModel appViewModel = new ViewModelProvider(this.getActivity()).get(AppViewModel.class);
                OlbData  olbData =  appViewModel.getDataModel(OlbData.class);
                // When the API is marked blocked, the alert shows the outage title and text, its
                // OK button hides the auth screen, and no request is sent.
                if (olbData.getOlbApiBlocked()) {

                    // Show alert
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(olbData.getOlbApiTitle());
                    alert.setMessage(olbData.getOlbApiText());
                    alert.setPositiveButton(getString(R.string.common_ok),
                            (dialogInterface, i) -> getActivityNav().hideAuth());

                    alert.show();
                } else {
                    authenticateUser();
                }
            } catch (Exception ex) {
                // Also catches exceptions thrown while building the request in authenticateUser,
                // showing the same generic alert used for response parse errors.
                Utils.simpleAlert(getActivity(), getString(R.string.facep_acqerr_err_title));
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        });

        // Forgot username/password
        view.findViewById(R.id.resetBtn).setOnClickListener(btn -> {
            // Switching pages is requested through the shared AuthenticateViewModel rather than
            // performed here.
            ViewModelProvider appVM = new ViewModelProvider(getActivity());
            AuthenticateViewModel authenticateViewModel = appVM.get(AuthenticateViewModel.class);
            authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthForgotPasswordUsername.class, null));
        });

        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(requireActivity()).get(AuthenticateViewModel.class);
        // The bank-closed label and the no-account button stay hidden unless self-enrollment is
        // enabled; the button requests FragAuthVerificationCodeWelcome.
        if (authenticateViewModel.isSelfEnrollmentEnabled()) {
            view.findViewById(R.id.lBankClosed).setVisibility(View.VISIBLE);
            View btnDontHaveAccount = view.findViewById(R.id.noAccountButton);
            btnDontHaveAccount.setVisibility(View.VISIBLE);
            btnDontHaveAccount.setOnClickListener(btn -> {
                ViewModelProvider appVM = new ViewModelProvider(getActivity());
                AuthenticateViewModel authenticateViewModel2 = appVM.get(AuthenticateViewModel.class);
                authenticateViewModel2.setAuthFragRequest(new AuthFragRequest(FragAuthVerificationCodeWelcome.class, null));
            });
        }
    }
}
