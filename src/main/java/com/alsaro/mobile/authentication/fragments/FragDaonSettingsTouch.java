package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.authentication.FingerprintAuthentication;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;

/**
 * The switch state is computed from both models listed here.
 */
@RequiredDataModel(models = {DaonProfile.class, DaonEnrollment.class}, secure = true)
public class FragDaonSettingsTouch extends FragmentFullBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558603, container, false);
    }

    // Runs when adding this device finishes. Only status 200 with no fingerprint enrollment yet
    // opens the enrollment screen with method 4. A failure, or an existing enrollment, navigates
    // back.
    private VolleyDelegate handleAddDeviceFinished() {
        return (statusCode, data) -> {

            getActivityNav().hideActivitySpinner();

            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);

            if(statusCode == 200 && !enrollment.getFingerprintEnrolled()) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 4);
                getActivityNav().showScreen(FragDaonSettingsEnroll.class, 2131361901, bundle);
            } else {
                getActivityNav().onBackPressed();
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any exception leaves the switch as it was. dataModelsConfirmedLoaded sets it again using
        // the same rule.
        try
        {
            DaonProfile profile = this.getDataModel(DaonProfile.class);
                DaonEnrollment enrollment = this.getDataModel(DaonEnrollment.class);
                CuaRowSwitch btn = this.getView().findViewById(2131362738);
                // The switch is on only when fingerprint is enrolled and the profile does not
                // mismatch the enrollment.
                btn.getSwitch().setChecked(enrollment.getFingerprintEnrolled() && !profile.getProfileMismatch(enrollment));
            }
        catch (Exception e) { }
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        DaonProfile profile = getDataModel(DaonProfile.class);
        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
        CuaRowSwitch btn = getView().findViewById(2131362738);
        btn.getSwitch().setChecked(enrollment.getFingerprintEnrolled() && !profile.getProfileMismatch(enrollment));

        // The switch has already toggled when this runs, so isChecked is the requested state. Each
        // branch that refuses the change sets it back.
        btn.getSwitch().setOnClickListener(v -> {
            SwitchCompat pinSwitch = (SwitchCompat) v;
            if(pinSwitch.isChecked()) {
                // Blocking alerts are checked before anything else, whether turning on or off.
                if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_ENROLLMENT))) {
                    pinSwitch.setChecked(false);
                } else if(profile.getProfileMismatch(enrollment)) {
                    pinSwitch.setChecked(false);

                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(2132018379);
                    alert.setMessage(2132018388);
                    // A null listener just closes the dialog, since the switch was already turned
                    // back off above.
                    alert.setPositiveButton(2132017155, null);
                    alert.show();
                } else if(enrollment.getDeviceEnrolledForDaon() && !profile.getProfileContainsDevice(getActivity())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(2132018379);
                    alert.setMessage(String.format(getString(2132018282), getString(2132017753), getString(2132017753)));
                    alert.setPositiveButton(2132017155, (dialog, which) -> {
                        getActivityNav().showActivitySpinner();
                        DaonAPI.addDaonDevice(getActivity(), handleAddDeviceFinished(), getActivity());
                    });
                    alert.setOnCancelListener(dialog -> pinSwitch.setChecked(false));
                    alert.show();
                } else {
                    Bundle bundle = new Bundle();
                    // Method 4 matches the code passed to removeEnrollment below.
                    bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 4);
                    getActivityNav().showScreen(FragDaonSettingsEnroll.class, 2131361901, bundle);
                }
            } else {
                if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_ENROLLMENT))) {
                    pinSwitch.setChecked(true);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getString(2132018593));
                    alert.setMessage(getString(2132018592));
                    alert.setPositiveButton(getString(2132017155), (dialog, which) -> {
                        getActivityNav().showActivitySpinner();
                        DaonProfile daonProfile = getDataModel(DaonProfile.class);
                        // The local flags and stored fingerprint data are cleared only after a 200
                        // response. Any other status turns the switch back on.
                        daonProfile.removeEnrollment(getActivity(), 4, (statusCode, data) -> {
                            getActivityNav().hideActivitySpinner();
                            if (statusCode == 200) {
                                DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                                // The preferred method is reset only when it was this method.
                                if (daonEnrollment.getPreferredAuthMethod() == 4)
                                    daonEnrollment.setPreferredAuthMethod(0);

                                daonEnrollment.setFingerprintEnrolled(false);
                                FingerprintAuthentication authentication = new FingerprintAuthentication(getActivity());
                                authentication.clearData();
                            } else {
                                pinSwitch.setChecked(true);
                            }
                        }, getActivity());
                    });
                    // Declining keeps the enrollment, so the switch goes back on.
                    alert.setNegativeButton(getString(2132017366), (dialog, which) -> pinSwitch.setChecked(true));
                    alert.setOnCancelListener(dialog -> pinSwitch.setChecked(true));
                    alert.show();
                }
            }
        });
    }
}
