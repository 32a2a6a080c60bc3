/*
 * Shows face sign-in settings: a switch for face enrollment and three radio rows for the head
 * movement method used during face capture. updateUI recomputes all four controls from
 * DaonEnrollment, DaonProfile and the stored head movement choice. It runs after each change,
 * after a device is added, and from FragDaonFaceCaptureVerify through the callback registered when
 * data loads. Turning the switch on either warns about a profile mismatch, adds this device first,
 * or opens FragDaonSettingsEnroll with method 8. Turning it off removes the face enrollment on the
 * server after confirmation, and blocking alerts can stop both directions.
 */
package com.alsaro.mobile.authentication.fragments;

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
import com.alsaro.mobile.customview.CuaRowRadio;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * <h1>FragDaonSettingsFace</h1>
 * <p> This class handles the Daon face authentication settings</p>
 */

@RequiredDataModel(models = {DaonProfile.class, DaonEnrollment.class}, secure = true)
public class FragDaonSettingsFace extends FragmentFullBase {

    // Runs after the device is added. On 200 with face not yet enrolled, it opens face enrollment
    // (method 8). Otherwise it goes back, after recording this device ID in the profile when the
    // call succeeded.
    private VolleyDelegate handleAddDeviceFinished() {
        // updateUI runs before the branch, so the switch reflects the enrollment state whatever
        // the status.
        return (status, message) -> {
            getActivityNav().hideActivitySpinner();
            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
            updateUI();
            if (status == 200 && !enrollment.getFaceEnrolled()) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 8);
                getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.action_global_daon_settings_enroll_face, bundle);
            } else {
                if (status == 200) getDataModel(DaonProfile.class).addDeviceId(DaonAPI.getDaonDeviceID(getActivity()));
                getActivityNav().onBackPressed();
            }
        };
    }

    private void updateUI() {
        // The switch and the radio rows use the same test: face enrolled and no profile mismatch.
        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
        DaonProfile profile = getDataModel(DaonProfile.class);
        ((CuaRowSwitch) getActivity().findViewById(R.id.face_enrolled_switch)).getSwitch().setChecked(enrollment.getFaceEnrolled() && !profile.getProfileMismatch(enrollment));
        // A stored value of 0, 1 or 2 checks exactly one radio row. For example 1 checks only the
        // second row, and a value outside that range leaves all three unchecked.
        int headMovementMethod = FragDaonFaceCaptureVerify.getHeadMovementMethod(getActivity());

        // Head movement options are only available for a valid face enrollment
        boolean optionsEnabled = enrollment.getFaceEnrolled() && !profile.getProfileMismatch(enrollment);

        CuaRowRadio firstOption = getActivity().findViewById(R.id.head_movement_option_0);
        firstOption.setEnabled(optionsEnabled);
        firstOption.getRadioButton().setChecked(headMovementMethod == 0);

        CuaRowRadio secondOption = getActivity().findViewById(R.id.head_movement_option_1);
        secondOption.setEnabled(optionsEnabled);
        secondOption.getRadioButton().setChecked(headMovementMethod == 1);

        CuaRowRadio thirdOption = getActivity().findViewById(R.id.head_movement_option_2);
        thirdOption.setEnabled(optionsEnabled);
        thirdOption.getRadioButton().setChecked(headMovementMethod == 2);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        // Registers a callback with FragDaonFaceCaptureVerify so that screen can refresh these
        // controls through updateUI.
        FragDaonFaceCaptureVerify.setUpdateUI(new Callable<Void>() {
            @Override
            public Void call() {
                FragDaonSettingsFace.this.updateUI();
                return null;
            }
        });

        ((CuaRowRadio) getView().findViewById(R.id.head_movement_option_0)).setOnClickListener(v -> {
            // Each radio row stores its index as the head movement method and redraws, which moves
            // the check mark to the tapped row.
            FragDaonFaceCaptureVerify.setHeadMovementMethod(getActivity(), 0);
            updateUI();
        });
        ((CuaRowRadio) getView().findViewById(R.id.head_movement_option_1)).setOnClickListener(v -> {
            FragDaonFaceCaptureVerify.setHeadMovementMethod(getActivity(), 1);
            updateUI();
        });
        ((CuaRowRadio) getView().findViewById(R.id.head_movement_option_2)).setOnClickListener(v -> {
            FragDaonFaceCaptureVerify.setHeadMovementMethod(getActivity(), 2);
            updateUI();
        });

        DaonProfile profile = getDataModel(DaonProfile.class);
        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
        SwitchCompat compat = ((CuaRowSwitch) getView().findViewById(R.id.face_enrolled_switch)).getSwitch();
        compat.setChecked(enrollment.getFaceEnrolled() && !profile.getProfileMismatch(enrollment));
        // A click listener runs after the switch has toggled, so isChecked gives the state the
        // user asked for. Branches that refuse the request set the switch back.
        compat.setOnClickListener(v -> {
            if (((SwitchCompat) v).isChecked()) {
                // When showBlockingAlerts returns true for these features, the switch goes back to
                // off and nothing else happens.
                if (showBlockingAlerts(Arrays.asList(new BlockedFeature[]{BlockedFeature.DAON_ALL,
                        BlockedFeature.DAON_FACE_ENROLLMENT}))) {
                    compat.setChecked(false);
                    return;
                }
                // On a mismatch only an acknowledgement is shown, and its OK button just dismisses
                // it.
                if (profile.getProfileMismatch(enrollment)) {
                    CuaAlertDialog dialog = new CuaAlertDialog(getActivity());
                    dialog.setCenterClickListener(() -> {
                        dialog.dismiss();
                        return null;
                    });
                    dialog.setCancelListener(() -> null);
                    dialog.showAcknowledgement(getString(R.string.daon_settings_alert_title), getString(R.string.daon_profile_mismatch_message), getString(R.string.dialog_ok));
                    dialog.setIconVisible(false);
                } else if (enrollment.getDeviceEnrolledForDaon() && !profile.getProfileContainsDevice(getActivity())) {
                    // This device is not part of the profile yet, so it has to be added first
                    CuaAlertDialog dialog = new CuaAlertDialog(getActivity());
                    // OK dismisses the dialog, shows the spinner and adds this device;
                    // handleAddDeviceFinished then continues to enrollment. Cancel unchecks the
                    // switch.
                    dialog.setCenterClickListener(() -> {
                        dialog.dismiss();
                        getActivityNav().showActivitySpinner();
                        DaonAPI.addDaonDevice(getActivity(), handleAddDeviceFinished(), getActivity());
                        return null;
                    });
                    dialog.setCancelListener(() -> { compat.setChecked(false); return null; });
                    dialog.showAcknowledgement(getString(R.string.daon_settings_alert_title),
                            String.format(getString(R.string.daon_add_device_message), getString(R.string.daon_this_device), getString(R.string.daon_this_device)),
                            getString(R.string.dialog_ok));
                    dialog.setIconVisible(false);
                } else {
                    // Reached when this device is already in the profile or
                    // getDeviceEnrolledForDaon is false. It opens face enrollment with method 8
                    // under the key FragDaonSettingsEnroll reads.
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 8);
                    getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.action_global_daon_settings_enroll_face, bundle);
                }
            } else {
                // Same blocking check for disabling, which returns the switch to on.
                if (showBlockingAlerts(Arrays.asList(new BlockedFeature[]{BlockedFeature.DAON_ALL,
                        BlockedFeature.DAON_FACE_ENROLLMENT}))) {
                    compat.setChecked(true);
                    return;
                }
                // The left button cancels and restores the switch, and the right button sends
                // removeEnrollment for method 8.
                CuaAlertDialog dialog = new CuaAlertDialog(getActivity());
                dialog.setLeftClickListener(() -> {
                    dialog.cancel();
                    ((SwitchCompat) v).setChecked(true);
                    return null;
                });
                dialog.setRightClickListener(() -> {
                    dialog.dismiss();
                    getActivityNav().showActivitySpinner();
                    getDataModel(DaonProfile.class).removeEnrollment(getActivity(), 8, (status, message) -> {
                        getActivityNav().hideActivitySpinner();
                        if (status == 200) {
                            DaonEnrollment enrollment1 = getDataModel(DaonEnrollment.class);
                            // If face was the preferred method, the preference drops to 0 so it no
                            // longer names the removed enrollment. A non-200 status restores the
                            // switch instead.
                            if (enrollment1.getPreferredAuthMethod() == 8) {
                                enrollment1.setPreferredAuthMethod(0);
                            }
                            enrollment1.setFaceEnrolled(false);
                            updateUI();
                        } else {
                            ((SwitchCompat) v).setChecked(true);
                        }
                    }, getActivity());
                    return null;
                });
                // Closing the dialog without a button also restores the switch to on.
                dialog.setCancelListener(() -> { compat.setChecked(true); return null; });
                dialog.showAlert(getString(R.string.daon_face_disable_title), getString(R.string.daon_face_disable_message), getString(R.string.dialog_cancel), getString(R.string.dialog_ok));
                dialog.setIconVisible(false);
            }
        });
        // Draws the controls once all listeners are attached, then hides the spinner.
        updateUI();
        getActivityNav().hideActivitySpinner();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_daon_settings_face, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the switch each time the screen resumes, so a change made on another screen
        // shows when this one returns to the front.
        try {
            DaonProfile profile = getDataModel(DaonProfile.class);
            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
            ((CuaRowSwitch) getView().findViewById(R.id.face_enrolled_switch)).getSwitch()
                    .setChecked(enrollment.getFaceEnrolled() && !profile.getProfileMismatch(enrollment));
        } catch (Exception e) {
            // Data models or view may not be ready yet
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
