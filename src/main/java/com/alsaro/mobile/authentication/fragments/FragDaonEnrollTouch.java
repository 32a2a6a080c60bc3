/*
 * Shows the fingerprint sign-in screen on the shared two-button layout and, when allowed, starts
 * fingerprint sign-in by itself the first time this fragment builds its view. The button label is
 * chosen once from the DaonEnrollment flags, but the click listener reads the same flags again on
 * each click, in the same order: service unavailable, re-enrollment required, profile locked,
 * fingerprint not enrolled, otherwise sign in. Sign-in runs FingerprintAuthentication with the
 * callback from touchIdDaonHandler. That callback sends the device result to
 * DaonAPI.verifyIdentity and then asks for the user agreement, stores fingerprint as the preferred
 * method and moves on, or handles the server's error codes. Screen changes go through the
 * activity-scoped AuthenticateViewModel, except the help page, which opens through the activity
 * navigator.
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
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthNudge;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.authentication.DaonAuthCallback;
import com.alsaro.mobile.authentication.FingerprintAuthentication;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryText;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@LogContentView(enabled = false)
@AuthStyle(fullscreen = false)
public class FragDaonEnrollTouch extends FragmentBase {

    /**
     * Instance field, so the automatic prompt starts at most once per fragment instance even when
     * the view is rebuilt, for example on returning from the back stack; it is cleared only when
     * the prompt really starts.
     */
    private boolean firstLaunch = true;
    /**
     * Returns a fresh listener for the link button in the four states that are not signed-up:
     * Close dismisses, and Learn more opens FragWebform with a URL filled from url_template and
     * four string resources.
     */
    private View.OnClickListener enrollMoreInfo() {
        return  v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
            builder.setTitle(R.string.enroll_fingerprint_info_popup_title);
            builder.setMessage(R.string.enroll_fingerprint_info_popup_message);
            builder.setPositiveButton(getString(R.string.btn_close), null);
            builder.setNeutralButton(R.string.learn_more_button_label, (dialog, which) -> {
                final Bundle contentBundle = new Bundle();
                contentBundle.putString("CONTENT_TITLE", getResources().getString(R.string.more_info_button_label));
                contentBundle.putString("CONTENT_URL",
                String.format(getString(R.string.url_template),
                getString(R.string.url_more_info_domain),
                getString(R.string.url_more_info_path_en),
                getString(R.string.url_more_info_file),
                getString(R.string.url_more_info_suffix_en)));
                getActivityNav().showScreen(FragWebform.class, R.id.frag_nav_host, contentBundle);
            });
            builder.show();
        };
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_template_two_tone_button, container, false);
    }

    @Override
    public void onPause() {
       super.onPause();
        // Clears AuthNudge's enroll nudge each time this fragment pauses; a failed server
        // verification in touchIdDaonHandler clears it as well.
        AuthNudge.getInstance().setNudgeEnroll(false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView headerTxT = view.findViewById(R.id.txt_ttb_header);
        final ImageView graphic = view.findViewById(R.id.img_ttb_graphic);
        final TextView enrollStatus = view.findViewById(R.id.txt_enroll_state);
        final CuaButtonSecondaryFilled btnPrimary = view.findViewById(R.id.btn_ttb_apply);
        final CuaButtonSecondaryText btnLink = view.findViewById(R.id.btn_ttb_learn_more);

        headerTxT.setText(R.string.authentication_page_header_touch);
        graphic.setImageDrawable(getActivity().getDrawable(R.drawable.ic_login_touch_enroll));
        btnLink.setText(getString(R.string.enroll_fingerprint_info_popup_title));

        final Bundle bundle = getArguments();

        boolean skipAutoPrompt = false;

        // IGNORE_AUTOPROMPT_BUNDLE_ID set to true in the arguments turns off the automatic prompt;
        // a missing bundle or key leaves it allowed.
        if (bundle != null && bundle.containsKey("IGNORE_AUTOPROMPT_BUNDLE_ID")) {
            skipAutoPrompt = bundle.getBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID");
        }
        final DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);

        if (daonEnrollment != null) {

            // Registered needs both the device enrollment flag and the fingerprint flag, while the
            // chains below look only at the fingerprint flag.
            if(daonEnrollment.getDeviceEnrolledForDaon() && daonEnrollment.getFingerprintEnrolled()) {
                enrollStatus.setText(R.string.authentication_page_status_touch_registered);
            } else {
            enrollStatus.setText(R.string.authentication_page_status_touch_not_registered);
            }

            // This chain sets only the label and the link listener; the main button's single
            // listener is set after it and decides again at click time.
            if (daonEnrollment.getDaonServiceUnavailable() == true) {
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_service_unavailable));
                btnLink.setOnClickListener(enrollMoreInfo());
            } else if (daonEnrollment.getReenrollmentRequired() == true) {
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_reenrollment));
                btnLink.setOnClickListener(enrollMoreInfo());
            } else if (daonEnrollment.getProfileLocked() == true) {
                btnPrimary.setText(getString(R.string.enroll_pinenrollbutton_locked));
                btnLink.setOnClickListener(enrollMoreInfo());
            } else if (!daonEnrollment.getFingerprintEnrolled()) {
                btnPrimary.setText(getString(R.string.enroll_fingerprint_button_register));
                btnLink.setOnClickListener(enrollMoreInfo());
            } else {
                // Signed-up state: the link shows the success text with OK and a More info button
                // leading to the same page as enrollMoreInfo.
                btnPrimary.setText(getString(R.string.login_button_label));
                btnLink.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setTitle(R.string.enroll_fingerprint_info_popup_title);
                    builder.setMessage(R.string.enroll_fingerprint_info_success_popup_message);
                    builder.setNeutralButton(R.string.more_info_button_label, (dialog, which) -> {
                        final Bundle contentBundle = new Bundle();
                        contentBundle.putString("CONTENT_TITLE", getResources().getString(R.string.more_info_button_label));
                        contentBundle.putString("CONTENT_URL",
                        String.format(getString(R.string.url_template),
                        getString(R.string.url_more_info_domain),
                        getString(R.string.url_more_info_path_en),
                        getString(R.string.url_more_info_file),
                        getString(R.string.url_more_info_suffix_en)));
                        getActivityNav().showScreen(FragWebform.class, R.id.frag_nav_host, contentBundle);
                    });
                    builder.setPositiveButton(getString(R.string.btn_ok), null);
                    builder.show();
                });
            }

            // Reads the flags from the captured DaonEnrollment object when clicked instead of
            // reusing the branch above, so if that object's flags change after the view is built,
            // the click follows the new state while the label still shows the old one.
            btnPrimary.setOnClickListener(v -> {

                if (daonEnrollment.getDaonServiceUnavailable() == true) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.enroll_pinenrollbutton_service_unavailable);
                    builder.setMessage(R.string.enroll_daon_popup_message_SU);
                    builder.setPositiveButton(getString(R.string.btn_ok), null);
                    builder.show();
                } else if (daonEnrollment.getReenrollmentRequired() == true) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.enroll_pinenrollbutton_reenrollment);
                    builder.setMessage(R.string.enroll_daon_popup_message_RE);
                    builder.setPositiveButton(getString(R.string.btn_ok), null);
                    builder.show();
                } else if (daonEnrollment.getProfileLocked() == true) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.enroll_pinenrollbutton_locked);
                    builder.setMessage(R.string.enroll_daon_popup_message_locked);
                    builder.setPositiveButton(getString(R.string.btn_ok), null);
                    builder.show();
                } else if (daonEnrollment.getFingerprintEnrolled() == false) {

                    if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_ENROLLMENT))) return;

                    final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                    // 4 is also the method value used for the auto-prompt check, verifyIdentity,
                    // the EULA arguments and the stored preferred method, so these places must
                    // stay in step.
                    model.setEnrollmentMethod(4);
                    model.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                } else {

                    if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_VERIFICATION))) return;

                    // The spinner is shown before the device prompt starts; the handler paths that
                    // hide it look the button up again by id through getView, because the view may
                    // have been destroyed in the meantime.
                    btnPrimary.showSpinner();
                    new FingerprintAuthentication(getActivity()).execute(
                            getActivity(),
                            touchIdDaonHandler(),
                            this);
                }
            });

            // The automatic prompt needs all four conditions: not skipped by the arguments, the
            // DaonAPI auto-prompt setting on, the first view of this instance, and fingerprint (4)
            // as the preferred method. Blocked features are checked only when all four hold.
            if(skipAutoPrompt == false &&
                    DaonAPI.getAutoPromptLogin(getActivity()) &&
                    firstLaunch &&
                    daonEnrollment.getPreferredAuthMethod() == 4) {

                // Returning here leaves firstLaunch true, so a blocked automatic prompt is tried
                // again the next time the view is built.
                if(showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_VERIFICATION))) return;

                firstLaunch = false;
                // The button is disabled instead of given a spinner while the automatic prompt
                // runs, and nothing in this file enables it again.
                btnPrimary.setEnabled(false);
                new FingerprintAuthentication(getActivity()).execute(
                        getActivity(),
                        touchIdDaonHandler(),
                        this);
            }
        } else {
            new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class)
                    .resetLogin(getActivityNav());
        }

    }

    /**
     * Builds the callback FingerprintAuthentication calls with the device result: on success the
     * message is passed on to verifyIdentity, and on failure it goes to processError. The callback
     * does nothing when the fragment no longer has a view.
     */
    private DaonAuthCallback touchIdDaonHandler() {
        return (success, message) -> {
            if (getView() == null) {
                return;
            }

            if (success) {
                DaonAPI.verifyIdentity(getActivity(), 4, message, (statusCode, responseString) -> {
                    // User has navigated away from page, stop processing callback
                    if (getActivity() == null) {
                        return;
                    }

                    // Only status 200 counts as verified; every other status, including other 2xx
                    // codes, takes the failure branch below.
                    if (statusCode == 200) {
                        final CuSpecificAuthMethod cuSpecificAuthMethod = getDataModel(CuSpecificAuthMethod.class);
                        // If the user agreement is still required, sign-in is not finished here:
                        // FragDaonEula receives ENROLLMENT_ID 4 and IS_ENROLLING false, and the
                        // preferred method is not stored on this path.
                        final boolean needsToAgreeToEula = cuSpecificAuthMethod.isUserAgreementRequired();
                        if (needsToAgreeToEula) {
                            final View view = getView();
                            if (view != null) {
                                CuaButtonSecondaryFilled button = view.findViewById(R.id.btn_ttb_apply);
                                button.hideSpinner();
                            }
                            final Bundle bundle = new Bundle();
                            bundle.putInt("ENROLLMENT_ID", 4);
                            bundle.putBoolean("IS_ENROLLING", false);
                            final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                            model.setAuthFragRequest(new AuthFragRequest(FragDaonEula.class,bundle));
                        } else {
                            //we have already agreed to the EULA, so verify identity on the device was successful
                            // update our record
                            final DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                            daonEnrollment.setPreferredAuthMethod(4);
                            // Saves the record on a new thread to keep it off the main thread; the
                            // navigation below goes ahead without waiting, and any failure in the
                            // save is not seen here.
                            new Thread(daonEnrollment::updateDaonEnrollment).start();

                            final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                            // Enrollment method 0 is set before the next step from DaonAPI is
                            // given to the view model; on this path the button's spinner is not
                            // hidden.
                            model.setEnrollmentMethod(0);
                            model.setNextStep(DaonAPI.getNextStep());
                        }
                    } else {
                        final View view = getView();
                        if( view != null ) {
                            final CuaButtonSecondaryFilled loginBtn = view.findViewById(R.id.btn_ttb_apply);
                            if( loginBtn != null ) {loginBtn.hideSpinner();}
                        }
                        // Any failed server verification clears the enroll nudge before the
                        // response is examined.
                        AuthNudge.getInstance().setNudgeEnroll(false);
                        // Holds the ErrorCode text. Codes other than the two below, and a body
                        // without ErrorCode, end here with no dialog and no navigation.
                        String error_message = "";
                        if (responseString != null) {
                            try {
                                JSONObject responseJSON = new JSONObject(responseString);
                                // do we have a response message?
                                if(responseJSON.has("ErrorCode")) {
                                    error_message = responseJSON.getString("ErrorCode");

                                    switch (error_message) {
                                        // reenrollment required
                                        case "DA-741":
                                            // Both handled codes follow the same steps: set one
                                            // flag on the enrollment record, save it on a new
                                            // thread without waiting, and return to
                                            // FragAuthSelector.
                                            DaonEnrollment daonEnrollment =  getDataModel(DaonEnrollment.class);
                                            daonEnrollment.setReenrollmentRequired(true);
                                            new Thread( daonEnrollment:: updateDaonEnrollment ).start();
                                            final AuthenticateViewModel model = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                            model.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class,null));
                                            break;
                                        // profile locked
                                        case "DA-746":
                                            DaonEnrollment locked =  getDataModel(DaonEnrollment.class);
                                            locked.setProfileLocked(true);
                                            new Thread( locked:: updateDaonEnrollment ).start();
                                            final AuthenticateViewModel updatemodel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                            updatemodel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class,null));
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON is only reported to Crashlytics
                                // with the raw response attached; the user sees no dialog.
                                FirebaseCrashlytics.getInstance().
                                        recordException(new Exception("Error occurred reading JSON: " + responseString, e));
                            }
                        } else if( getActivity() != null ) {
                            // A null body while the activity is still present shows the generic
                            // authentication alert, whose Try again button only dismisses it.
                            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                            builder.setTitle( getString(R.string.alert_auth_title) );
                            builder.setMessage( getString(R.string.alert_auth_body) );
                            builder.setPositiveButton(getString(R.string.btn_try_again), null);
                            builder.show();
                        }
                    }
                }, FragDaonEnrollTouch.this );
            } else {
                // Device-side failure: the spinner is hidden, and processError is given the
                // activity and the message from the fingerprint attempt.
                final View view = getView();
                if( view != null ) {
                    final CuaButtonSecondaryFilled loginBtn = view.findViewById(R.id.btn_ttb_apply);
                    loginBtn.hideSpinner();
                }
                FingerprintAuthentication.processError(getActivity(), message);
            }
        };
    }

}
