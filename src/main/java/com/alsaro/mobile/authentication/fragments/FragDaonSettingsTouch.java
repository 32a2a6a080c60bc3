/*
 * Handles fingerprint enrollment the same way FragDaonSettingsPin handles PIN, using method code 4
 * and plain AlertDialogs. One switch is checked only when the enrollment model reports fingerprint
 * enrolled and the profile reports no mismatch; onResume and dataModelsConfirmedLoaded apply that
 * test. Turning it on may block, explain a mismatch, offer to add this device, or open the enroll
 * screen. Turning it off asks for confirmation, removes the enrollment through the profile model
 * and, on success, clears the data held by FingerprintAuthentication.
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
import com.alsaro.mobile.authentication.FingerprintAuthentication;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;

@RequiredDataModel(models = {DaonProfile.class, DaonEnrollment.class}, secure = true)
public class FragDaonSettingsTouch extends FragmentFullBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_daon_settings_touch, container, false);
    }

    // Add-device callback: status 200 with fingerprint still not enrolled leads to the enroll
    // screen with code 4. Any other status, or fingerprint already enrolled, navigates back.
    private VolleyDelegate handleAddDeviceFinished() {
        return (statusCode, data) -> {

            // Hidden first because the activity spinner was shown just before
            // DaonAPI.addDaonDevice was called.
            getActivityNav().hideActivitySpinner();

            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);

            if(statusCode == 200 && !enrollment.getFingerprintEnrolled()) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 4);
                getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.action_global_daon_settings_enroll_touch, bundle);
            } else {
                getActivityNav().onBackPressed();
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any exception is swallowed and leaves the switch untouched until
        // dataModelsConfirmedLoaded sets it.
        try
        {
            DaonProfile profile = this.getDataModel(DaonProfile.class);
                DaonEnrollment enrollment = this.getDataModel(DaonEnrollment.class);
                CuaRowSwitch btn = this.getView().findViewById(R.id.enrolled_switch);
                btn.getSwitch().setChecked(enrollment.getFingerprintEnrolled() && !profile.getProfileMismatch(enrollment));
            }
        catch (Exception e) { }
    }

    // Sets the switch from the loaded models and attaches the click handler, which keeps using the
    // profile and enrollment captured here.
    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        DaonProfile profile = getDataModel(DaonProfile.class);
        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
        CuaRowSwitch btn = getView().findViewById(R.id.enrolled_switch);
        btn.getSwitch().setChecked(enrollment.getFingerprintEnrolled() && !profile.getProfileMismatch(enrollment));

        // The switch has already toggled when this runs, so isChecked() is the requested state;
        // rejected requests set it back. Here pinSwitch holds this screen's fingerprint switch.
        btn.getSwitch().setOnClickListener(v -> {
            SwitchCompat pinSwitch = (SwitchCompat) v;
            if(pinSwitch.isChecked()) {
                // Blocked by DAON_ALL or DAON_FINGERPRINT_ENROLLMENT, so the toggle is undone.
                if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_ENROLLMENT))) {
                    pinSwitch.setChecked(false);
                } else if(profile.getProfileMismatch(enrollment)) {
                    pinSwitch.setChecked(false);

                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(R.string.daon_settings_alert_title);
                    alert.setMessage(R.string.daon_profile_mismatch_message);
                    // A null listener still lets OK dismiss the dialog; the switch was already
                    // reset above.
                    alert.setPositiveButton(R.string.dialog_ok, null);
                    alert.show();
                } else if(enrollment.getDeviceEnrolledForDaon() && !profile.getProfileContainsDevice(getActivity())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(R.string.daon_settings_alert_title);
                    alert.setMessage(String.format(getString(R.string.daon_add_device_message), getString(R.string.daon_this_device), getString(R.string.daon_this_device)));
                    alert.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                        getActivityNav().showActivitySpinner();
                        DaonAPI.addDaonDevice(getActivity(), handleAddDeviceFinished(), getActivity());
                    });
                    // There is no negative button here, so cancelling is the only way to decline,
                    // and it turns the switch off.
                    alert.setOnCancelListener(dialog -> pinSwitch.setChecked(false));
                    alert.show();
                } else {
                    // Otherwise go straight to enrollment with method code 4, matching the removal
                    // code below.
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 4);
                    getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.action_global_daon_settings_enroll_touch, bundle);
                }
            } else {
                if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_ENROLLMENT))) {
                    pinSwitch.setChecked(true);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getString(R.string.daon_touch_disable_title));
                    alert.setMessage(getString(R.string.daon_touch_disable_message));
                    // Confirming removes enrollment code 4; the result arrives in the nested
                    // callback.
                    alert.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                        getActivityNav().showActivitySpinner();
                        DaonProfile daonProfile = getDataModel(DaonProfile.class);
                        daonProfile.removeEnrollment(getActivity(), 4, (statusCode, data) -> {
                            getActivityNav().hideActivitySpinner();
                            if (statusCode == 200) {
                                DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                                // When code 4 was the preferred method, the preference falls back
                                // to 0.
                                if (daonEnrollment.getPreferredAuthMethod() == 4)
                                    daonEnrollment.setPreferredAuthMethod(0);

                                daonEnrollment.setFingerprintEnrolled(false);
                                // Local fingerprint data is cleared only after a 200 response and
                                // after the model is updated.
                                FingerprintAuthentication authentication = new FingerprintAuthentication(getActivity());
                                authentication.clearData();
                            } else {
                                // Any non-200 status puts the switch back on.
                                pinSwitch.setChecked(true);
                            }
                        }, getActivity());
                    });
                    alert.setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> pinSwitch.setChecked(true));
                    // Cancelling the dialog counts as declining, so the switch returns to on just
                    // as with the negative button.
                    alert.setOnCancelListener(dialog -> pinSwitch.setChecked(true));
                    alert.show();
                }
            }
        });
    }
}
