/*
 * Confirms fingerprint enrollment: handleEnrollment runs a fingerprint prompt, and on success
 * reads a public key, registers it with setupDaonProfile, reloads DaonEnrollment and shows a
 * dialog chosen from the reloaded flags. On a failed prompt it hides the spinner and hands the
 * error to processError. The fragment also gives the base class the fingerprint method id 4 and
 * the fingerprint enrolled check. It fills the shared header, icon and description with
 * fingerprint content. Work is done in nested callbacks: prompt, profile setup, data load, then
 * the dialog's OK action, each starting only after the previous one reports back.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAuthCallback;
import com.alsaro.mobile.authentication.FingerprintAuthentication;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

@LogContentView(enabled = false)
public class FragDaonConfirmationTouch
    extends FragDaonConfirmationBase {
    @Override
    protected void handleEnrollment() {
        // The prompt runs first and everything else happens in authFinish, which receives whether
        // the check passed and, on failure, an error object that is passed unchanged to
        // processError.
        FingerprintAuthentication fingerprintAuth = new FingerprintAuthentication(getActivity());
        fingerprintAuth.execute(getActivity(), new DaonAuthCallback() {
            @Override
            public void authFinish(boolean authPassed, Object error) {
                if (getView() == null) {
                    // view is gone, nothing left to update
                    return;
                }
                // The submit button's spinner is shown only after a passed prompt. It is hidden on
                // each of three exits: once enrollment data has reloaded, in the catch block, and
                // on a failed prompt.
                if (authPassed) {
                    ((CuaButtonSecondaryFilled) getView().findViewById(R.id.fragment_daon_confirmation_submit_button)).showSpinner();
                    // The key is held in a one-element array of byte arrays, the shape
                    // setupDaonProfile takes. The 4 passed with it is the same method id that
                    // getAuthID returns and setPreferredAuthMethod stores.
                    final byte[][] publicKey = new byte[1][];
                    FingerprintAuthentication fingerprintAuth = new FingerprintAuthentication(getActivity());
                    try {
                        publicKey[0] = fingerprintAuth.getPublicKey();
                        getDataModel(DaonProfile.class)
                            .setupDaonProfile(getActivity(), 4, publicKey, (requestId, requestData) -> {
                                    // Enrollment is reloaded only after profile setup reports
                                    // back, so the flags read below come from data loaded after
                                    // the key was registered rather than from the state before it.
                                    final DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                                    daonEnrollment.loadData(getActivity(), FragDaonConfirmationTouch.this, true, (loaded, loadedObject) -> {
                                            ((CuaButtonSecondaryFilled) getView().findViewById(R.id.fragment_daon_confirmation_submit_button)).hideSpinner();
                                            // The dialog is chosen by checking the reloaded flags
                                            // in a fixed order: fingerprint enrolled, then
                                            // reenrollment required, then profile locked,
                                            // otherwise a generic error. For example, enrolled
                                            // false with both reenrollment and locked true shows
                                            // the reenrollment dialog.
                                            if (daonEnrollment.getFingerprintEnrolled()) {
                                                daonEnrollment.setPreferredAuthMethod(4);
                                                // Saving the preferred method runs on a separate
                                                // thread and is not awaited, so the success dialog
                                                // appears without waiting for the update to finish.
                                                new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                                                AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                                // The enrollment method is set to 0 here, whereas
                                                // FragDaonEnrollFace sets it to its own method id
                                                // before opening the selector.
                                                authViewModel.setEnrollmentMethod(0);
                                                if (!(getParentFragment() instanceof FragDaonSettingsEnroll)) {
                                                    // remove tokens unless you came from settings
                                                    authViewModel.removeTokens();
                                                }
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                builder.setTitle(getString(R.string.success));
                                                builder.setMessage(getString(R.string.frag_daon_enrollment_touch_enabled));
                                                // Confirming the success dialog asks for
                                                // FragAuthSelector, passing true under
                                                // IGNORE_AUTOPROMPT_BUNDLE_ID.
                                                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                                    Bundle args = new Bundle();
                                                    args.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
                                                    new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(
                                                        new AuthFragRequest(FragAuthSelector.class, args));
                                                });
                                                builder.show();
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                // Reenrollment and locked profiles remove tokens
                                                // just as success does, unless the parent is
                                                // FragDaonSettingsEnroll. The generic error branch
                                                // leaves tokens in place. Both of these dialogs call
                                                // hideAuth when OK is pressed.
                                                if (daonEnrollment.getReenrollmentRequired()) {
                                                    if (!(getParentFragment() instanceof FragDaonSettingsEnroll)) {
                                                        // remove tokens unless you came from settings
                                                        new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).removeTokens();
                                                    }
                                                    builder.setTitle(getString(R.string.frag_daon_enrollment_alert_reenrollment_title));
                                                    builder.setMessage(getString(R.string.frag_daon_enrollment_alert_reenrollment_message));
                                                    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                                        getActivityNav().hideAuth();
                                                    });
                                                } else if (daonEnrollment.getProfileLocked()) {
                                                    if (!(getParentFragment() instanceof FragDaonSettingsEnroll)) {
                                                        // remove tokens unless you came from settings
                                                        new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).removeTokens();
                                                    }
                                                    builder.setTitle(getString(R.string.frag_daon_enrollment_alert_profilelocked_title));
                                                    builder.setMessage(getString(R.string.frag_daon_enrollment_alert_profilelocked_message));
                                                    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                                        getActivityNav().hideAuth();
                                                    });
                                                } else { // assume error
                                                    builder.setTitle(getString(R.string.frag_daon_enrollment_error_title));
                                                    builder.setMessage(getString(R.string.frag_daon_enrollment_error_message));
                                                    // With a null listener, OK only closes the dialog
                                                    // and the fragment stays on this screen.
                                                    builder.setPositiveButton(getString(R.string.ok), null);
                                                }
                                                builder.show();
                                            }
                                    });
                            }, this);
                    } catch (Exception e) {
                        // Failures reading the key or starting setup end here. They are recorded
                        // for crash reporting, and this path shows the generic error dialog.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        ((CuaButtonSecondaryFilled) getView().findViewById(R.id.fragment_daon_confirmation_submit_button)).hideSpinner();
                        new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.frag_daon_enrollment_error_title))
                            .setMessage(getString(R.string.frag_daon_enrollment_error_message))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                    }
                }
                else {
                    ((CuaButtonSecondaryFilled) getView().findViewById(R.id.fragment_daon_confirmation_submit_button)).hideSpinner();
                    // A failed prompt never reaches key reading or profile setup.
                    FingerprintAuthentication.processError(getActivity(), error);
                }
            }
        }, this);
    }

    @Override
    protected int getAuthID() {
        // Fingerprint's method id, matching the 4 used in handleEnrollment. The voice screen
        // returns 1, and the face enroll screen uses 8.
        return 4;
    }

    @Override
    protected boolean isEnrolled(DaonEnrollment daonEnrollment) {
        // Enrollment for this screen is judged only by the fingerprint flag, whatever the other
        // methods' flags are.
        return daonEnrollment.getFingerprintEnrolled();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The header, icon and description ids are the same ones the voice screen uses, because
        // neither subclass inflates its own layout. Only the content set below is
        // fingerprint-specific.
        super.onViewCreated(view, savedInstanceState);
        ((CuaHeader) getView().findViewById(R.id.view_header_cuacustom_toolbar)).setTitle(getString(R.string.fragment_daon_confirmation_title_touch));
        ((ImageView) getView().findViewById(R.id.fragment_daon_confirmation_icon)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.daon_enroll_touch_icon_confirmation));
        ((TextView) getView().findViewById(R.id.fragment_daon_confirmation_description)).setText(getString(R.string.fragment_daon_confirmation_description_touch));
    }
}
