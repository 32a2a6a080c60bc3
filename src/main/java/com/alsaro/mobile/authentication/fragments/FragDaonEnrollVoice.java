/*
 * Shows the voice-enrollment status screen and wires its two buttons according to the Daon
 * enrollment data model. The screen reuses the generic fragment_daon_enroll layout and fills in
 * voice-specific text and icon. The state is chosen by checking, in order, service unavailable,
 * re-enrollment required, profile locked, voice not enrolled, and enrolled. The blocked states
 * only open information dialogs. The last two states post navigation requests through the
 * activity-scoped AuthenticateViewModel. When no enrollment model is available, the login flow is
 * reset instead.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryText;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentBase;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;

import java.util.Arrays;

@LogContentView(enabled = false)
@AuthStyle(fullscreen = false)
public class FragDaonEnrollVoice extends FragmentBase {

    /**
     * Voice option id that the enroll button stores in AuthenticateViewModel as the enrollment
     * method; it is static, so every instance shares the one value.
     */
    private static int authMethod = AuthenticateViewModel.OPTION_AUTH_VOICE_ID;

    /**
     * Builds a fresh listener on each call; its tips dialog has an OK button and a neutral button,
     * and both only close it.
     */
    private View.OnClickListener enrollMoreInfo(){

        return v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.liveness_tips_title);
            builder.setMessage(R.string.liveness_tips_verbiage);
            builder.setPositiveButton(getString(R.string.ok), null);
            // The neutral button only dismisses the dialog
            builder.setNeutralButton(R.string.guided_journeys_enroll_title, (dialog, which) -> {
            });
            builder.show();
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with other enrollment screens, so nothing voice-specific lives in
        // it; onViewCreated supplies the title, icon and tips label.
        return inflater.inflate(R.layout.fragment_daon_enroll, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvVerbiage = view.findViewById(R.id.tv_fragment_daon_enroll_verbiage);
        ImageView ivIcon = view.findViewById(R.id.iv_fragment_daon_enroll);
        TextView tvStatus = view.findViewById(R.id.tv_fragment_daon_enroll_enroll_status);
        CuaButtonSecondaryFilled btnMain = view.findViewById(R.id.btn_fragment_daon_enroll_enroll);
        CuaButtonSecondaryText btnMoreInfo = view.findViewById(R.id.btn_fragment_daon_enroll_enroll_more_info);

        tvVerbiage.setText(R.string.voice_enroll_title);
        ivIcon.setImageDrawable(getActivity().getDrawable(R.drawable.ic_voice_active));
        btnMoreInfo.setText(getString(R.string.liveness_tips_title));

        // A null result means the model is not loaded, and the else branch at the end resets login
        // rather than drawing a status.
        DaonEnrollmentBase daonEnrollment = (DaonEnrollmentBase)getDataModel(DaonEnrollment.class);
        if (daonEnrollment != null){

            // Both flags must hold for "enrolled"; a voice enrollment on a device not enrolled for
            // Daon still reads as not enrolled, although the button below may offer verify.
            if(daonEnrollment.getDeviceEnrolledForDaon() && daonEnrollment.getVoiceEnrolled())
                tvStatus.setText(R.string.daon_status_enrolled);
            else
                tvStatus.setText(R.string.voice_enroll_status_not_enrolled);

            // The order of these checks is the priority: a profile that is locked while the
            // service is unavailable shows the service-unavailable button, and locked wins over
            // not-enrolled.
            if (daonEnrollment.getDaonServiceUnavailable()){
                btnMain.setText(getString(R.string.service_unavailable_title));
                // The blocked states give an explanatory dialog and nothing else; no navigation
                // request is posted.
                btnMain.setOnClickListener(v -> {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.service_unavailable_title);
                    builder.setMessage(R.string.service_unavailable_message);
                    builder.setPositiveButton(getString(R.string.ok), null);
                    builder.show();
                });
                btnMoreInfo.setOnClickListener(enrollMoreInfo());
            }
            else if (daonEnrollment.getReenrollmentRequired()){
                btnMain.setText(getString(R.string.re_enrollment_title));
                btnMain.setOnClickListener(v -> {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.re_enrollment_title);
                    builder.setMessage(R.string.re_enrollment_message);
                    builder.setPositiveButton(getString(R.string.ok), null);
                    builder.show();
                });
                btnMoreInfo.setOnClickListener(enrollMoreInfo());
            }
            else if (daonEnrollment.getProfileLocked()){
                btnMain.setText(getString(R.string.locked_title));
                btnMain.setOnClickListener(v -> {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.locked_title);
                    builder.setMessage(R.string.locked_message_1);
                    builder.setPositiveButton(getString(R.string.ok), null);
                    builder.show();
                });
                btnMoreInfo.setOnClickListener(enrollMoreInfo());
            }
            else if (!daonEnrollment.getVoiceEnrolled()){

                btnMain.setText(getString(R.string.face_enroll_button));
                btnMain.setOnClickListener(v -> {

                    // If a blocking alert is shown for all Daon features or for voice enrollment,
                    // the tap stops here and no enrollment method is recorded.
                    if (showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_VOICE_ENROLLMENT)))
                        return;

                    // The enrollment method is stored before the request is posted, so it is
                    // already set when FragAuthSelector is requested.
                    AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                    authenticateViewModel.setEnrollmentMethod(FragDaonEnrollVoice.authMethod);
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                });

                btnMoreInfo.setOnClickListener(enrollMoreInfo());
            }
            else {

                // Already enrolled: the main button starts a verification in FragDaonVoice and
                // leaves the enrollment method untouched.
                btnMain.setText(getString(R.string.voice_verify_button));
                btnMain.setOnClickListener(v -> {

                    if (showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_VOICE_VERIFICATION)))
                        return;

                    AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonVoice.class, null));
                });
                // This state uses its own tips dialog, with a different message, a Close button,
                // and a contact button in place of the shared listener.
                btnMoreInfo.setOnClickListener(v -> {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.liveness_tips_title);
                    builder.setMessage(R.string.liveness_tips_verbiage_1);
                    builder.setPositiveButton(getString(R.string.close), null);
                    builder.setNeutralButton(R.string.contact_cu, (dialog, which) -> {

                        Bundle bundle = new Bundle();
                        bundle.putString(FragWebform.BUNDLE_ID_TITLE, getResources().getString(R.string.guided_journeys_enroll_title));
                        // The webform address comes from the webform_url format string filled with
                        // platform, contact label, form id and subject resources, in that order.
                        bundle.putString(FragWebform.BUNDLE_ID_URL, String.format(getString(R.string.webform_url), getString(R.string.webform_platform), getString(R.string.liveness_tips_contact_cu), getString(R.string.webform_uuid_liveness_general), getString(R.string.webform_subject_liveness)));
                        getActivityNav().showScreen(FragWebform.class, R.id.nav_reporting_fraud, bundle);
                    });
                    builder.show();
                });
            }
        }
        else{

            // Without the enrollment model there is no state to show, so the login flow starts
            // over through the view model.
            AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
            authenticateViewModel.resetLogin(getActivityNav());
        }
    }
}
