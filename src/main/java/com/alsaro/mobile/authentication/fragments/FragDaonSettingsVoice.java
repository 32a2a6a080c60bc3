/*
 * Shows one switch that tracks whether voice is enrolled and drives enrolling or removing it. The
 * switch is set from the DaonProfile and DaonEnrollment models in dataModelsConfirmedLoaded, and
 * set again by the same rule in onResume. Turning it on can block, warn about a profile mismatch,
 * open FragDaonSettingsEnroll with method 1, or first add the device and then continue. Turning it
 * off asks for confirmation and then removes the enrollment on the server. The click has already
 * flipped the switch, so each refusal or failure path sets it back to where it was.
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
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;

@RequiredDataModel(models = {DaonProfile.class, DaonEnrollment.class}, secure = true)
public class FragDaonSettingsVoice extends FragmentFullBase
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_daon_settings_voice, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        DaonProfile profile = getDataModel(DaonProfile.class);
        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
        CuaRowSwitch rowSwitch = getView().findViewById(R.id.frag_daon_settings_voice_switch);
        SwitchCompat switcher = rowSwitch.getSwitch();
        // The switch is on only when voice is enrolled and the profile does not mismatch the
        // enrollment. For example, enrolled but mismatched shows as off, so trying to turn it on
        // leads to the mismatch dialog.
        switcher.setChecked(enrollment.getVoiceEnrolled() && !profile.getProfileMismatch(enrollment));

        // This is a click listener, so the setChecked calls in this method and in onResume do not
        // run this logic again. When it runs, isChecked already holds the state the user asked
        // for.
        switcher.setOnClickListener(view ->
        {
            SwitchCompat sw = (SwitchCompat)view;
            boolean isChecked = sw.isChecked();
            if(isChecked)
            {
                // Both branches check for blocking alerts first. A true result means an alert was
                // shown, so the toggle is only reverted.
                boolean blockingAlerts = showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_VOICE_ENROLLMENT));
                if(blockingAlerts)
                {
                    sw.setChecked(false);
                    return;
                }
                else if(profile.getProfileMismatch(enrollment))
                {
                    // The switch is turned off before the dialog opens, so it stays off whether
                    // the user acknowledges or cancels. Both listeners only close the dialog.
                    switcher.setChecked(false);
                    CuaAlertDialog dialog = new CuaAlertDialog(getActivity());
                    dialog.setCenterClickListener(() ->{ dialog.dismiss(); return null;});
                    dialog.setCancelListener(() -> null);
                    dialog.showAcknowledgement(
                            getString(R.string.extension_alert_title),
                            getString(R.string.daon_settings_mismatch),
                            getString(R.string.okay_button));
                    dialog.setIconVisible(false);
                }
                else if(!enrollment.getDeviceEnrolledForDaon() || profile.getProfileContainsDevice(getActivity()))
                {
                    Bundle bundle = new Bundle();
                    // Method 1 is the same value that the removal callback below compares with the
                    // preferred auth method.
                    bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 1);
                    getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.nav_host_frag, bundle);    //Go to voice enrollment
                }
                else
                {
                    CuaAlertDialog dialog = new CuaAlertDialog(getActivity());
                    dialog.setCenterClickListener(() ->
                    {
                        dialog.dismiss();
                        getActivityNav().showActivitySpinner();
                        // The spinner shown here is hidden in handleAddDeviceFinished. That
                        // callback then either continues to voice enrollment or navigates back.
                        DaonAPI.addDaonDevice(getActivity(), handleAddDeviceFinished(), getActivity());
                        return null;
                    });
                    // Only cancelling turns the switch back off. The centre button leaves it on
                    // while the device is being added.
                    dialog.setCancelListener(() -> { switcher.setChecked(false); return null; });
                    dialog.showAcknowledgement(
                            getString(R.string.extension_alert_title),
                            String.format(getString(R.string.daon_not_registered_alert_message), getString(R.string.generic_mobile_app), getString(R.string.generic_mobile_app)),
                            getString(R.string.okay_button));
                    dialog.setIconVisible(false);
                }
            }
            else
            {
                boolean blockingAlerts = showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_VOICE_ENROLLMENT));
                if(blockingAlerts)
                {
                    sw.setChecked(true);
                    return;
                }
                CuaAlertDialog dialog = new CuaAlertDialog(getActivity());
                // The left button keeps voice enabled. It re-checks the switch because the click
                // already unchecked it.
                dialog.setLeftClickListener(() ->
                {
                    dialog.cancel();
                    switcher.setChecked(true);
                    return null;
                });
                dialog.setRightClickListener(() ->
                {
                    dialog.dismiss();
                    getActivityNav().showActivitySpinner();
                    DaonProfile daonProfile = getDataModel(DaonProfile.class);
                    // Method 1 removes the voice enrollment. The callback hides the spinner first.
                    // On 200 it clears the local voice flag and, if the preferred method was 1,
                    // resets it to 0. Any other code turns the switch back on.
                    daonProfile.removeEnrollment(getActivity(), 1, (responseCode, response) ->
                    {
                        getActivityNav().hideActivitySpinner();
                        if(responseCode == 200)
                        {
                            DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                            //Check if next logon defaults to voice and change it
                            if(daonEnrollment.getPreferredAuthMethod() == 1)
                                daonEnrollment.setPreferredAuthMethod(0);

                            daonEnrollment.setVoiceEnrolled(false);
                        }
                        else
                            switcher.setChecked(true);
                    }, getActivity());
                    return null;
                });
                dialog.setCancelListener(() -> { switcher.setChecked(true); return null; });
                dialog.showAlert(
                        getString(R.string.frag_daon_settings_voice),
                        getString(R.string.frag_daon_disable_voice),
                        getString(R.string.no_not_disable_voice),
                        getString(R.string.okay_button));
                dialog.setIconVisible(false);
            }
        });
    }

    // Builds the callback passed to addDaonDevice. On 200 with voice not yet enrolled, it opens
    // voice enrollment. On any other code, such as 500, or when voice already shows as enrolled,
    // it calls onBackPressed.
    private VolleyDelegate handleAddDeviceFinished()
    {
        return (responseCode, response) ->
        {
            getActivityNav().hideActivitySpinner();
            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
            if(responseCode == 200 && !enrollment.getVoiceEnrolled())
            {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_ID_ENROLLMENT_METHOD", 1);
                getActivityNav().showScreen(FragDaonSettingsEnroll.class, R.id.nav_host_frag, bundle);    //Go to voice enrollment
            }
            else
                getActivityNav().onBackPressed();
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Re-syncs the switch after returning to this screen, for example from
            // FragDaonSettingsEnroll, using the same rule as dataModelsConfirmedLoaded. Any
            // exception here is swallowed and the switch keeps its current state.
            DaonProfile profile = getDataModel(DaonProfile.class);
            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
            SwitchCompat rowSwitch = ((CuaRowSwitch) getView().findViewById(R.id.frag_daon_settings_voice_switch)).getSwitch();
            rowSwitch.setChecked(enrollment.getVoiceEnrolled() && !profile.getProfileMismatch(enrollment));
        }
        catch (Exception e) { }
    }
}
