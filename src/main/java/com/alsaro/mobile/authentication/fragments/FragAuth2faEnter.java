/*
 * Lets the user type a one-time code, then checks it in two network steps before moving
 * authentication forward. Input is capped at MAX_LENGTH characters, and submit is enabled only
 * while the field holds 1 to MAX_LENGTH characters. On submit the code goes to
 * TwoFaHelper.validateCode. A 200 reply yields a confirmation token and its expiration, which go
 * to authenticateToken. A second 200 optionally stores the token and then posts NextStepCode to
 * AuthenticateViewModel. The arguments bundle written by FragAuth2faSendBase carries the
 * remember-device and registration flags, and the resend link passes that same bundle back to the
 * matching send screen.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.TwoFaHelper;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputBase;
import com.alsaro.mobile.customview.CuaInputBorderPrimary;
import com.alsaro.mobile.datamanagement.twofactor.ConfirmationToken;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuth2faEnter extends FragmentBase {
    /**
     * Serves both as the input length filter and as the upper bound in the submit-enable check.
     */
    private static final int MAX_LENGTH = 8;
    /**
     * Written into the arguments by FragAuth2faSendBase after a code is sent, and read here on
     * success and on resend.
     */
    public static final String BUNDLE_ID_REMEMBER_DEVICE = "BUNDLE_ID_REMEMBER_DEVICE";
    public static final String BUNDLE_ID_REGISTRATION_ALLOWED = "BUNDLE_ID_REGISTRATION_ALLOWED";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_auth_2fa_enter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CuaHeader header = view.findViewById(R.id.header);
        header.setCustomAction(btn -> this.getActivityNav().onBackPressed());
        CuaInputBorderPrimary oneTimeCode = view.findViewById(R.id.one_time_code);
        // LengthFilter cuts typed or pasted text at 8 characters, so the field can never hold more
        // than MAX_LENGTH.
        oneTimeCode.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH)});
        oneTimeCode.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CuaButtonPrimaryFontFilled cuaSubmit = getView().findViewById(R.id.cua_submit);
                // Example: after typing "4821" the length is 4, so submit is enabled; clearing the
                // field gives length 0 and disables it again.
                if (s.length() > 0 && s.length() <= MAX_LENGTH) {
                    cuaSubmit.setEnabled(true);
                } else {
                    cuaSubmit.setEnabled(false);
                }
            }
        });

        CuaButtonPrimaryFontFilled cuaSubmit = view.findViewById(R.id.cua_submit);
        // Starts disabled and stays that way until the first text change passes the length check.
        cuaSubmit.setEnabled(false);
        cuaSubmit.setOnClickListener(btn -> {
            try {
                // The spinner stays visible on the full success path. Every failure branch below
                // hides it so the user can try again.
                cuaSubmit.showSpinner();
                CuaInputBase oneTimeCode1 = getView().findViewById(R.id.one_time_code);

                // Integer.parseInt throws NumberFormatException for non-digit text, and the outer
                // catch then hides the spinner and records the exception.
                TwoFaHelper.validateCode(getActivity(), Integer.parseInt(oneTimeCode1.getText()), this, (responseCode, responseBody) -> {
                    if (responseCode == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // Both keys are required. If either is missing, getString throws
                            // JSONException, which hides the spinner and is recorded.
                            String confirmationToken = jsonObject.getString("MobileConfirmationToken");
                            String confirmationDate = jsonObject.getString("MobileConfirmationTokenExpiration");

                            TwoFaHelper.authenticateToken(getActivity(), confirmationToken, this, true, (responseCode1, responseBody1) -> {
                                if (responseCode1 == 200) {
                                    // The flag comes from the send screen's rememberDevice(); a
                                    // missing key reads as false, so nothing is stored.
                                    if (getArguments().getBoolean(BUNDLE_ID_REMEMBER_DEVICE)) {
                                        //Insert two fa token
                                        new Thread(
                                                () -> {
                                                    // The insert runs on a new thread and is not
                                                    // awaited, so setNextStep below goes ahead while the
                                                    // token may still be saving.
                                                    ConfirmationToken token = new ConfirmationToken(confirmationToken, confirmationDate);
                                                    token.insertRoomObject();
                                                }
                                        ).start();
                                    }

                                    try {
                                        JSONObject jsonResponse = new JSONObject(responseBody1);
                                        ViewModelProvider viewModel = new ViewModelProvider(getActivity());
                                        AuthenticateViewModel authenticateViewModel = viewModel.get(AuthenticateViewModel.class);
                                        // Posting NextStepCode hands control to the view model;
                                        // the spinner is not hidden on this path.
                                        authenticateViewModel.setNextStep(jsonResponse.getString("NextStepCode"));
                                    } catch (JSONException e) {
                                        cuaSubmit.hideSpinner();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                } else {
                                    // A non-200 from authenticateToken only hides the spinner; no
                                    // message is shown from this fragment.
                                    cuaSubmit.hideSpinner();
                                }
                            });
                        } catch (JSONException e) {
                            cuaSubmit.hideSpinner();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        // A non-200 from validateCode likewise just hides the spinner and leaves
                        // the entered code in place.
                        cuaSubmit.hideSpinner();
                    }
                });
            } catch (Exception e) {
                cuaSubmit.hideSpinner();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        View resendCode = view.findViewById(R.id.resend_code);
        resendCode.setOnClickListener(btn -> {
            ViewModelProvider viewModel = new ViewModelProvider(this.getActivity());
            AuthenticateViewModel authenticateViewModel = viewModel.get(AuthenticateViewModel.class);

            // Passes the same arguments bundle, which still holds the contact options, so the send
            // screen can rebuild its list.
            Bundle b = this.getArguments();

            // The flag was set from registrationAllowed() of the screen that sent the code, so
            // resend returns to that same kind of screen; a missing key reads as false and picks
            // verification.
            if (b.getBoolean(BUNDLE_ID_REGISTRATION_ALLOWED)) {
                authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuth2faSendRegistration.class, b));
            } else {
                authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuth2faSendVerification.class, b));
            }
        });
    }
}
