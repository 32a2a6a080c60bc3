/*
 * Collects a new email address, keeps Save enabled only while the text fully matches Android's
 * email pattern, and POSTs it as JSON to the OLB update-email URL. A successful reply must carry
 * NextStepCode. The fragment then shows a confirmation dialog naming the address, and it passes
 * that code to the activity-scoped AuthenticateViewModel only when the user taps OK, which is what
 * moves the authentication flow on. The Save click shows the child spinner, and both the success
 * and error callbacks hide it again.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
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
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuthEmailUpdate extends FragmentBase {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_email_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CuaHeader header = view.findViewById(R.id.cua_header);
        // The back arrow defers to the activity's own back handling, so this screen keeps no
        // back-stack logic of its own.
        header.setCustomAction(v -> getActivityNav().onBackPressed());

        final CuaInputBorderPrimary inputEmail = view.findViewById(R.id.cua_input);
        inputEmail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            // Runs after every edit, including deletions, so the Save state always reflects the
            // current text; the button is looked up again through getView() rather than captured.
            @Override
            public void afterTextChanged(final Editable s) {
                final CuaButtonPrimaryFontFilled btnSave = getView().findViewById(R.id.cua_button_save);
                btnSave.setEnabled(isValidEmail(s.toString()));
            }
        });

        final CuaButtonPrimaryFontFilled btnSave = view.findViewById(R.id.cua_button_save);
        // Save starts disabled, so it only becomes clickable after an edit leaves a matching
        // address in the field.
        btnSave.setEnabled(false);
        btnSave.setOnClickListener(vSave -> {
            getActivityNav().showChildSpinner();
            try {
                final JSONObject body = new JSONObject();
                // The address is read from the input at click time, so it is the text that passed
                // the last validation.
                body.put("Email", ((CuaInputBorderPrimary)(getView().findViewById(R.id.cua_input))).getText());

                final OlbData olbData = getDataModel(OlbData.class);
                final VolleySingleton volleySingleton = VolleySingleton.getInstance();
                final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, olbData.buildOlbUrl(getContext(), R.string.olb_session_info_update_email_url), body, (response) -> {
                    try {
                        // NextStepCode is read before the dialog is built; if it is missing, the
                        // JSONException skips the dialog, the raw response is recorded, and the
                        // spinner is still hidden below.
                        final String nextStep = response.getString("NextStepCode");

                        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(getString(R.string.FORGOT_PW_SUCCESS_TITLE));
                        // The address is read from the input again when the response arrives, and
                        // it fills the format placeholder in the success message.
                        dialog.setMessage(String.format(getString(R.string.FORGOT_PW_SUCCESS_MESSAGE), ((CuaInputBorderPrimary)(getView().findViewById(R.id.cua_input))).getText()));
                        // The next step is stored only from the OK button, so dismissing the
                        // dialog any other way leaves the flow on this screen.
                        dialog.setPositiveButton(getString(R.string.ok), (d, which) -> {
                            final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                            model.setNextStep(nextStep);
                        });
                        dialog.show();
                    } catch (final JSONException jEx) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("Error occurred reading JSON: " + response, jEx));
                    }
                    getActivityNav().hideChildSpinner();
                }, (error) -> {
                    final NetworkResponse errorResponse = VolleySingleton.getNetworkResponse(error);
                    final ErrorManager errorManager = new ErrorManager();
                    // The report names the method and the URL string resource rather than the
                    // fully built URL.
                    errorManager.reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.olb_session_info_update_email_url)), errorResponse);
                    getActivityNav().hideChildSpinner();
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        final OlbData olbData = getDataModel(OlbData.class);
                        final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                        final ApiGuardSingleton apiGuardSingleton = ApiGuardSingleton.Companion.getInstance();
                        final Map<String, String> params = apiGuardSingleton.getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.olb_session_info_update_email_url));
                        params.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                        params.put("CU*Answers-Token", model.getSessionToken());
                        params.put("CU*Answers-User", model.getUserToken());
                        return params;
                    }
                };
                request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
                // Tagging with the fragment groups this request so it can be cancelled by tag
                // along with the fragment's other requests.
                request.setTag(this);
                volleySingleton.addToRequestQueue(request);
            } catch (final Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        });
    }

    /**
     * matches() requires the whole string to fit the pattern, not just a substring, so surrounding
     * text makes it fail.
     */
    private boolean isValidEmail (final String text) {
        final Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        return matcher.matches();
    }
}
