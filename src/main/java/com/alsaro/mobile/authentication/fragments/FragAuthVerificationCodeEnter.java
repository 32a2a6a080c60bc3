/*
 * Takes a verification code for the account named in the fragment arguments and posts both to the
 * OLB validate endpoint. A successful response supplies the session and user tokens and the next
 * step code. All three are stored in the activity-scoped AuthenticateViewModel, and later calls
 * such as the username update send the tokens as headers. The resend link passes this fragment's
 * own arguments back to FragAuthVerificationCodeSend, so the account, SSN and contact options that
 * screen needs stay in one bundle.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.alsaro.mobile.authentication.AuthFragRequest;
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
public class FragAuthVerificationCodeEnter extends FragmentBase {

    /**
     * Uses the same key string as FragAuthVerificationCodeSend.BUNDLE_ID_ACNT, so a bundle filled
     * by that fragment is read here without any mapping.
     */
    public static final String BUNDLE_ID_ACNT = "BUNDLE_ID_ACNT";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_verification_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((CuaHeader) view.findViewById(R.id.frag_auth_verification_code_header)).setCustomAction(v -> getActivityNav().onBackPressed());

        CuaInputBorderPrimary verificationCode = view.findViewById(R.id.frag_auth_verification_code_inputbase);

        // Enable button once input field begins to be filled
        verificationCode.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((CuaButtonPrimaryFontFilled) getView().findViewById(R.id.frag_auth_verification_code_btn)).setEnabled(s.length() > 0);
            }
        });


        CuaButtonPrimaryFontFilled btn = getView().findViewById(R.id.frag_auth_verification_code_btn);
        // Disabled until the first character is typed.
        btn.setEnabled(false);
        btn.setOnClickListener(v -> {
            try {
                // Hidden again by whichever Volley callback runs.
                getActivityNav().showActivitySpinner();
                final Bundle args = getArguments();
                CuaInputBase codeInput = getView().findViewById(R.id.frag_auth_verification_code_inputbase);

                // Build OLB request body
                JSONObject body = new JSONObject();
                // args.get returns whatever object is stored under the key, so the account value
                // is sent with the type it was put in with.
                body.put("AccountBase", args.get(BUNDLE_ID_ACNT));
                body.put("Code", codeInput.getText());

                // Obtain OLB data
                OlbData olbData = getDataModel(OlbData.class);

                // Build request
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, olbData.buildOlbUrl(getContext(), R.string.authentication_verification_code_validate_url), body,

                        response -> {
                            try {

                                // Save session/user tokens and setup next step
                                final AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                // Both tokens are read before setTokens runs, so if either is
                                // missing the stored tokens stay as they were. NextStepCode is
                                // read afterwards, so if only it is missing the tokens are saved
                                // but no next step is set.
                                authViewModel.setTokens(response.getString("SessionToken"), response.getString("UserToken"));
                                authViewModel.setNextStep(response.getString("NextStepCode"));

                            } catch (JSONException e) {
                                final String msg = "Error occurred reading JSON: " + response;
                                // Recorded together with the full response text. The spinner is
                                // still hidden just below.
                                FirebaseCrashlytics.getInstance().recordException(new Exception(msg, e));
                            }
                            getActivityNav().hideActivitySpinner();
                        },

                        error -> {
                            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                            new ErrorManager().reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.authentication_verification_code_validate_url)), networkResponse);
                            getActivityNav().hideActivitySpinner();
                        }) {
                    // Sends only the ApiGuard headers and the app key. This call is the one whose
                    // response provides the session and user tokens, so none are attached here.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Obtain data model
                        final OlbData olbData = getDataModel(OlbData.class);

                        // Add headers
                        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.authentication_verification_code_validate_url));
                        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());

                        return headers;
                    }
                };

                // Tagged with the fragment, because the lambda keeps the enclosing this.
                req.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this);
                VolleySingleton.getInstance().addToRequestQueue(req);

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        // Navigates to fragment for requesting another verification code
        view.findViewById(R.id.frag_auth_verification_code_resend_btn).setOnClickListener(v -> {
            final AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
            // This flow changes fragments by publishing an AuthFragRequest on the view model. The
            // current arguments are reused, so the send screen can parse its contact options
            // again.
            authViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthVerificationCodeSend.class, getArguments()));
        });
    }
}
