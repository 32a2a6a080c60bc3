/*
 * Builds the settings screen for biometric sign-in methods and handles turning the whole feature
 * off. dataModelsConfirmedLoaded reads the bit mask from CuSpecificAuthMethod and reveals one
 * navigation row per set bit. onViewCreated wires the header, the auto-prompt switch and the
 * disable link, none of which depend on loaded data. Disabling deletes the DaonProfile on the
 * server. On HTTP 200 it then resets local preferences, fingerprint data and DaonEnrollment, and
 * reloads DaonProfile and a fresh MemberSettings in parallel.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.authentication.FingerprintAuthentication;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaLink;
import com.alsaro.mobile.customview.CuaRowArrow;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.ParallelLoader;
import com.alsaro.mobile.datamanagement.QueueLoader;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.datamanagement.membersettings.MemberSettings;
import com.alsaro.mobile.fragment.FragmentFullBase;

import java.net.HttpURLConnection;

/**
 * <h1>FragDaonSettings</h1>
 * <p> This class handles Daon authentication method settings</p>
 */

@RequiredDataModel(models = {CuSpecificAuthMethod.class, DaonProfile.class, DaonEnrollment.class}, secure = true)
public class FragDaonSettings extends FragmentFullBase {
    public static final int NO_METHOD = 0x00000;

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        CuSpecificAuthMethod authMethod = getDataModel(CuSpecificAuthMethod.class);
        // Bit mask of available methods, where 8 opens the face screen, 1 voice, 2 PIN and 4
        // fingerprint. For example 11 (8+2+1) shows the face, voice and PIN rows and leaves
        // fingerprint hidden.
        int methods = authMethod.getAuthMethods();

        // Tracks whether a row of the face, voice and PIN group is already shown. A voice or PIN
        // row that comes first hides its own border. With methods equal to 2, the PIN row appears
        // without a border and border4 is still shown.
        boolean separate = false;
        if ((methods & 8) == 8) {
            View faceButton = getView().findViewById(R.id.face);
            faceButton.setOnClickListener(v -> {
                showScreen(FragDaonSettingsFace.class, R.id.action_fragDaonSettings_to_fragDaonSettingsFace);
            });
            faceButton.setVisibility(View.VISIBLE);
            separate = true;

        }

        if ((methods & 1) == 1) {
            CuaRowArrow faceButton = getView().findViewById(R.id.voice);
            faceButton.setOnClickListener(v -> {
                showScreen(FragDaonSettingsVoice.class, R.id.action_fragDaonSettings_to_fragDaonSettingsVoice);
            });
            faceButton.setVisibility(View.VISIBLE);
            if (!separate) {
                faceButton.borderVisible(false);
            }
            separate = true;

        }

        if ((methods & 2) == 2) {
            CuaRowArrow faceButton = getView().findViewById(R.id.pin);
            faceButton.setOnClickListener(v -> {
                showScreen(FragDaonSettingsPin.class, R.id.action_fragDaonSettings_to_fragDaonSettingsPin);
            });
            faceButton.setVisibility(View.VISIBLE);
            if (!separate) {
                faceButton.borderVisible(false);
            }
            separate = true;
        }

        // Draw separator if any of the methods above is shown
        if (separate) {
            getView().findViewById(R.id.border4).setVisibility(View.VISIBLE);
        }

        new FingerprintAuthentication(getActivity());
        // The fingerprint row needs both bit 4 and fingerprint hardware on the device, so a mask
        // of 4 on a device without a sensor leaves the row hidden.
        if(FingerprintAuthentication.hasFingerprintAndSensor(getActivity())
                && (methods & 4) == 4) {
            getView().findViewById(R.id.fingerprint).setOnClickListener(v -> {
                showScreen(FragDaonSettingsTouch.class, R.id.action_fragDaonSettings_to_fragDaonSettingsTouch);
            });

            getView().findViewById(R.id.fingerprint_row).setVisibility(View.VISIBLE);
        }

        CuaLink disableButton = getView().findViewById(R.id.disable);
        // The disable link is usable only when the profile reports an enrolled user; onViewCreated
        // attaches its click handler either way.
        disableButton.setEnabled(getDataModel(DaonProfile.class).getUserEnrolled());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_daon_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CuaHeader header = view.findViewById(R.id.header);
        header.setCustomAction(v -> {
            getActivityNav().onBackPressed();
        });

        CuaRowSwitch autoPromptSwitch = view.findViewById(R.id.autoPrompt);
        SwitchCompat compat = autoPromptSwitch.getSwitch();
        // The switch starts from the stored auto-prompt value and writes each change straight back
        // through DaonAPI, so there is no separate save step.
        compat.setChecked(DaonAPI.getAutoPromptLogin(getActivity()));
        compat.setOnCheckedChangeListener((v, c) -> {
            DaonAPI.setAutoPromptLogin(getActivity(), compat.isChecked());
        });

        CuaLink disableButton = view.findViewById(R.id.disable);
        disableButton.setOnClickListener(v -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.disable_biometrics));
            alertDialogBuilder.setMessage(getString(R.string.disable_biomeric_popup_body));
            alertDialogBuilder.setPositiveButton(getString(R.string.confirm_label),
                    (arg0, arg1) -> {
                        getActivityNav().showActivitySpinner();
                        DaonProfile dataModel = getDataModel(DaonProfile.class);
                        // Runs once the user confirms. The callback does its cleanup only for HTTP
                        // 200; any other status leaves local state untouched and the link enabled.
                        dataModel.deleteDaonProfile(getActivity(), (status, message) -> {
                            if(status == HttpURLConnection.HTTP_OK) {

                                // Clears every key in the app's default SharedPreferences,
                                // whatever feature wrote it, and applies the change
                                // asynchronously.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                editor.clear();
                                editor.apply();

                                CuaRowSwitch autoPromptSwitch1 = getView().findViewById(R.id.autoPrompt);
                                // If the switch was on, unchecking it fires the listener set in
                                // onViewCreated, which writes false through DaonAPI after the
                                // clear.
                                autoPromptSwitch1.getSwitch().setChecked(false);

                                FingerprintAuthentication authentication = new FingerprintAuthentication(getActivity());
                                authentication.clearData();

                                // Resets every enrollment flag, empties the profile ID and sets
                                // the preferred method to 16. The null check skips this when the
                                // model is not held.
                                DaonEnrollment dataModel1 = getDataModel(DaonEnrollment.class);

                                if(dataModel1 != null) {
                                    dataModel1.setVoiceEnrolled(false);
                                    dataModel1.setPinEnrolled(false);
                                    dataModel1.setFingerprintEnrolled(false);
                                    dataModel1.setFaceEnrolled(false);
                                    dataModel1.setDeviceEnrolledForDaon(false);
                                    dataModel1.setProfileId("");
                                    dataModel1.setReenrollmentRequired(false);
                                    dataModel1.setProfileLocked(false);
                                    dataModel1.setDaonServiceUnavailable(false);
                                    dataModel1.setPreferredAuthMethod(16);
                                    // updateDaonEnrollment runs on a new thread so this callback
                                    // does not wait for it.
                                    new Thread(() -> {
                                        dataModel1.updateDaonEnrollment();
                                    }).start();
                                }

                                AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                authViewModel.setEnrollmentMethod(16);

                                DaonProfile daonProfile = getDataModel(DaonProfile.class);
                                MemberSettings memberSettings = new MemberSettings();

                                // Registers the profile and a new MemberSettings in the shared
                                // AppViewModel before loading, so other screens read these same
                                // instances.
                                AppViewModel model = new ViewModelProvider(getActivity()).get(AppViewModel.class);
                                model.putDataModel(daonProfile);
                                model.putDataModel(memberSettings);

                                // ParallelLoader loads both models together, and its completion
                                // callback hides the activity spinner.
                                QueueLoader queueLoader = new ParallelLoader();
                                queueLoader.addDataModel(daonProfile);
                                queueLoader.addDataModel(memberSettings);
                                queueLoader.execute(getActivity(), this, results -> {
                                    getActivityNav().hideActivitySpinner();
                                });

                                // disableButton is the instance captured in onViewCreated, so the
                                // link stays disabled until dataModelsConfirmedLoaded checks
                                // getUserEnrolled again.
                                disableButton.setEnabled(false);
                            }
                        }, this);
                        getActivityNav().hideActivitySpinner();
                    });
            // Cancel passes a null listener, so the dialog just closes with nothing changed.
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel_label), null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        });

    }

}
