/*
 * Shows one switch for PIN enrollment and lets the user turn it on or off. The switch is checked
 * only when the enrollment model reports PIN enrolled and the profile model reports no mismatch
 * with that enrollment. That test is reapplied on start, on resume, after an add-device request
 * and once both data models are confirmed loaded. Turning the switch on either blocks, explains a
 * mismatch, offers to add this device first, or opens the enroll screen. Turning it off asks for
 * confirmation, then removes the enrollment through the profile model, with each network callback
 * hiding the spinner shown before its request.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;

@RequiredDataModel(models = {DaonProfile.class, DaonEnrollment.class}, secure = true)
public class FragDaonSettingsPin extends FragmentFullBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_daon_settings_pin, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resyncs the switch whenever the fragment starts, so it reflects any enrollment change
        // made while the fragment was stopped.
        updateUI();
    }

    // Builds the add-device callback. Status 200 with PIN still not enrolled continues to the
    // enroll screen with method code 2. Any other status, or PIN already enrolled, navigates back.
    // Either way the switch is then resynced.
    private VolleyDelegate handleAddDeviceFinished() {
        return (statusCode, data) -> {

            // Hidden first because the activity spinner was shown just before
            // DaonAPI.addDaonDevice was called.
            getActivityNav().hideActivitySpinner();

            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);

            if(statusCode == 200 && !enrollment.getPinEnrolled()) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 2);
                getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.action_global_daon_settings_enroll_pin, bundle);
            } else {
                getActivityNav().onBackPressed();
            }

            updateUI();
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exception is swallowed and leaves the switch as it was; dataModelsConfirmedLoaded
        // sets it again once the models are loaded.
        try {
            DaonProfile profile = getDataModel(DaonProfile.class);
            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
            CuaRowSwitch btnPin = getView().findViewById(R.id.enrolled_switch);
            btnPin.getSwitch().setChecked(enrollment.getPinEnrolled() && !profile.getProfileMismatch(enrollment));
        } catch(Exception ignored) { }
    }

    // Applies the same enrolled-and-no-mismatch test as onResume, but finds the switch through the
    // activity; called from onStart and from the add-device callback.
    private void updateUI() {

        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
        DaonProfile profile = getDataModel(DaonProfile.class);
        CuaRowSwitch btn = getActivity().findViewById(R.id.enrolled_switch);
        btn.getSwitch().setChecked(enrollment.getPinEnrolled() && !profile.getProfileMismatch(enrollment));
    }

    // Runs once both required models are loaded: sets the switch, wires its click handler, then
    // hides the child spinner. The handler reuses the profile and enrollment captured here, while
    // the disable path fetches the models again.
    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        DaonProfile profile = getDataModel(DaonProfile.class);
        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
        CuaRowSwitch btn = getView().findViewById(R.id.enrolled_switch);
        btn.getSwitch().setChecked(enrollment.getPinEnrolled() && !profile.getProfileMismatch(enrollment));

        // The SwitchCompat has already toggled when onClick runs, so isChecked() is the state the
        // user asked for; every branch that rejects the request sets it back.
        btn.getSwitch().setOnClickListener(v -> {
            SwitchCompat pinSwitch = (SwitchCompat) v;

            if(pinSwitch.isChecked()) {
                // A true result means the feature is blocked, so the toggle is undone.
                if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_PIN_ENROLLMENT))) {
                    pinSwitch.setChecked(false);
                } else if(profile.getProfileMismatch(enrollment)) {
                    pinSwitch.setChecked(false);

                    CuaAlertDialog alert = new CuaAlertDialog(getActivity());
                    alert.setCenterClickListener(() -> {
                        alert.dismiss();
                        return null;
                    });
                    alert.setCancelListener(() -> { return null; });
                    alert.showAcknowledgement(
                            getString(R.string.daon_settings_alert_title),
                            getString(R.string.daon_profile_mismatch_message),
                            getString(R.string.dialog_ok)
                    );
                    alert.setIconVisible(false);
                } else if(enrollment.getDeviceEnrolledForDaon() && !profile.getProfileContainsDevice(getActivity())) {
                    CuaAlertDialog alert = new CuaAlertDialog(getActivity());
                    alert.setCenterClickListener(() -> {
                        alert.dismiss();
                        getActivityNav().showActivitySpinner();
                        DaonAPI.addDaonDevice(getActivity(), handleAddDeviceFinished(), getActivity());
                        return null;
                    });
                    alert.setCancelListener(() -> {
                        pinSwitch.setChecked(false);
                        return null;
                    });
                    alert.showAcknowledgement(
                            getString(R.string.daon_settings_alert_title),
                            String.format(getString(R.string.daon_add_device_message), getString(R.string.daon_this_device), getString(R.string.daon_this_device)),
                            getString(R.string.dialog_ok)
                    );
                    alert.setIconVisible(false);
                } else {
                    // Otherwise go straight to enrollment with method code 2, the same code used
                    // for removal and the preferred-method check below.
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 2);
                    getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.action_global_daon_settings_enroll_pin, bundle);
                }
            } else {
                if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_PIN_ENROLLMENT))) {
                    pinSwitch.setChecked(true);
                } else {
                    // Disabling needs confirmation: OK removes enrollment code 2, while the
                    // negative button and cancelling both put the switch back on.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getString(R.string.daon_pin_disable_title));
                    alert.setMessage(getString(R.string.daon_pin_disable_message));
                    alert.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                        getActivityNav().showActivitySpinner();
                        DaonProfile daonProfile = getDataModel(DaonProfile.class);
                        // Only a 200 response updates the local enrollment model; any other status
                        // turns the switch back on.
                        daonProfile.removeEnrollment(getActivity(), 2, (statusCode, data) -> {
                            getActivityNav().hideActivitySpinner();
                            if (statusCode == 200) {
                                DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                                // When code 2 was the preferred method, the preference is reset to
                                // 0 so it no longer points at the removed enrollment.
                                if (daonEnrollment.getPreferredAuthMethod() == 2)
                                    daonEnrollment.setPreferredAuthMethod(0);

                                daonEnrollment.setPinEnrolled(false);
                            } else {
                                pinSwitch.setChecked(true);
                            }
                        }, getActivity());
                    });
                    alert.setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> pinSwitch.setChecked(true));
                    alert.setOnCancelListener(dialog -> pinSwitch.setChecked(true));
                    alert.show();
                }
            }
        });

        // Hidden only after the switch state and its listener are in place.
        getActivityNav().hideChildSpinner();
    }
}
