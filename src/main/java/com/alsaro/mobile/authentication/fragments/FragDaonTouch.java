/*
 * Fingerprint screen that runs one of two flows, chosen by a boolean argument: enrolling a
 * fingerprint key with the Daon profile, or verifying identity with it. The verify button starts
 * FingerprintAuthentication, which reports back through the callback that touchHandler builds.
 * When enrolling, the public key is registered through setupDaonProfile and DaonEnrollment is
 * reloaded. Its flags then choose between a success dialog, a re-enrollment or locked-profile
 * dialog, or a generic error. When verifying, the result goes to DaonAPI.verifyIdentity, and the
 * outcome is passed on as requests on the activity-scoped AuthenticateViewModel.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.authentication.DaonAuthCallback;
import com.alsaro.mobile.authentication.FingerprintAuthentication;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

@LogContentView(enabled = false)
@AuthStyle(fullscreen = false)
public class FragDaonTouch extends FragmentBase
{
    /**
     * onCreateView reads this key from the arguments, so an arguments bundle must be supplied. A
     * missing key reads as false, which selects the verify flow.
     */
    public static final String IS_ENROLLING_BUNDLE_ID = "IS_ENROLLING_BUNDLE_ID";
    private boolean isEnrolling;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        isEnrolling = args.getBoolean(IS_ENROLLING_BUNDLE_ID);
        return inflater.inflate(R.layout.frag_daon_touch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        CuaButtonSecondaryFilled btnCancel = view.findViewById(R.id.frag_daon_cancel_button);
        // Cancel only hides the auth UI and makes no server call.
        btnCancel.setOnClickListener(v -> getActivityNav().hideAuth());

        CuaButtonSecondaryFilled btnSignIn = view.findViewById(R.id.frag_daon_verify_button);
        btnSignIn.setOnClickListener(v ->
        {
            // The spinner stays up until one of the paths in touchHandler hides it.
            btnSignIn.showSpinner();
            FingerprintAuthentication fpa = new FingerprintAuthentication(getActivity());
            fpa.execute(getActivity(), touchHandler(), this);
        });

        //Set up fonts
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MaterialIconsRound-Regular.otf");
        ((TextView)view.findViewById(R.id.frag_daon_touch_image_text)).setTypeface(font);
    }

    private DaonAuthCallback touchHandler()
    {
        return (isSuccess, result) ->
        {
            // The fingerprint result can arrive after the view is gone. Returning early keeps the
            // findViewById calls below from running on a null view.
            if(getView() == null)
                return;
            if(isSuccess)
            {
                if(isEnrolling)
                {
                    // setupDaonProfile takes an array of keys. Only one is registered here, the
                    // public key from FingerprintAuthentication. If getPublicKey throws, control
                    // goes to the catch below.
                    byte[][] keys = new byte[1][];
                    FingerprintAuthentication fpa = new FingerprintAuthentication(getActivity());
                    ((TextView)getActivityNav().findViewById(R.id.activity_white_bar_text)).setText(R.string.validating);
                    try
                    {
                        keys[0] = fpa.getPublicKey();
                        DaonProfile daonProfile = getDataModel(DaonProfile.class);
                        // Code 4 is the same value passed to verifyIdentity and stored as the
                        // preferred auth method after success.
                        daonProfile.setupDaonProfile(getActivity(), 4, keys, (responseCode, response) ->
                        {
                            DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
                            // The enrollment model is reloaded so its flags reflect the setup. The
                            // setup response code is not checked here; the reloaded flags alone
                            // decide which dialog appears.
                            enrollment.loadData(getActivity(), this, true, (success, dataModel) ->
                            {
                                ((CuaButtonSecondaryFilled)getView().findViewById(R.id.frag_daon_verify_button)).hideSpinner();
                                if(enrollment.getFingerprintEnrolled())
                                {
                                    enrollment.setPreferredAuthMethod(4);
                                    // The enrollment is saved on a separate thread, and the
                                    // success dialog does not wait for it.
                                    new Thread(enrollment::updateDaonEnrollment).start();
                                    AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                    viewModel.setEnrollmentMethod(0);
                                    // Tokens are removed only when the parent fragment is not
                                    // FragDaonSettingsEnroll, so enrolling from settings keeps
                                    // them. The two error branches below follow the same rule.
                                    if (!(getParentFragment() instanceof FragDaonSettingsEnroll))
                                        viewModel.removeTokens();

                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                    alert.setTitle(getString(R.string.success));
                                    alert.setMessage(getString(R.string.touch_enrolled_message));
                                    alert.setPositiveButton(getString(R.string.okay_button), (dialogInterface, i) ->
                                    {
                                        Bundle bundle = new Bundle();
                                        // OK sends the user back to FragAuthSelector with this
                                        // flag set in its bundle.
                                        bundle.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
                                        AuthenticateViewModel vm = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                        vm.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, bundle));
                                    });
                                    alert.show();
                                }
                                else
                                {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                    // Re-enrollment is checked before the locked flag, so a
                                    // profile with both shows the re-enrollment dialog. Both of
                                    // these dialogs hide the auth UI on OK. The last case only
                                    // dismisses, leaving the user on this screen.
                                    if(enrollment.getReenrollmentRequired())
                                    {
                                        if (!(getParentFragment() instanceof FragDaonSettingsEnroll))
                                            new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).removeTokens();
                                        alert.setTitle(getString(R.string.reenrollment_required));
                                        alert.setMessage(getString(R.string.reenrollment_message));
                                        alert.setPositiveButton(getString(R.string.okay_button), (dialogInterface, i) ->
                                                getActivityNav().hideAuth());
                                    }
                                    else if(enrollment.getProfileLocked())
                                    {
                                        if (!(getParentFragment() instanceof FragDaonSettingsEnroll))
                                            new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).removeTokens();
                                        alert.setTitle(getString(R.string.profile_locked));
                                        alert.setMessage(getString(R.string.profile_lock_message));
                                        alert.setPositiveButton(getString(R.string.okay_button), (dialogInterface, i) ->
                                                getActivityNav().hideAuth());
                                    }
                                    else
                                    {
                                        alert.setTitle(getString(R.string.profile_error));
                                        alert.setMessage(getString(R.string.daon_not_setup_error));
                                        alert.setPositiveButton(getString(R.string.okay_button), null);
                                    }
                                    alert.show();
                                }
                            });
                        }, this);
                    }
                    catch(Exception e)
                    {
                        // Covers failures in getPublicKey and in starting the setup. These are
                        // logged to Crashlytics, the spinner is hidden and a generic fingerprint
                        // error dialog is shown.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        ((CuaButtonSecondaryFilled)getView().findViewById(R.id.frag_daon_verify_button)).hideSpinner();
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle(getString(R.string.generic_error_message));
                        alert.setMessage(getString(R.string.touch_error_message));
                        alert.setPositiveButton(getString(R.string.cancel_button), null);
                        alert.show();
                    }
                }
                else
                {
                    // Verify flow. The callback always hides the spinner and resets the status
                    // text before looking at the response code.
                    DaonAPI.verifyIdentity(getActivity(), 4, result, (responseCode, response) ->
                    {
                        ((CuaButtonSecondaryFilled)getView().findViewById(R.id.frag_daon_verify_button)).hideSpinner();
                        ((TextView)getActivityNav().findViewById(R.id.activity_white_bar_text)).setText(R.string.call_dictate_loanapp);

                        if(responseCode == 200)
                        {
                            CuSpecificAuthMethod authMethod = getDataModel(CuSpecificAuthMethod.class);
                            // When the user agreement is still required, FragDaonEula is requested
                            // with ENROLLMENT_ID 4 and IS_ENROLLING false, and nothing is saved
                            // yet. Otherwise the next step comes from DaonAPI, and 4 is saved as
                            // the preferred method on a separate thread.
                            if(authMethod.isUserAgreementRequired())
                            {
                                Bundle bundle = new Bundle();
                                bundle.putInt("ENROLLMENT_ID", 4);
                                bundle.putBoolean("IS_ENROLLING", false);
                                AuthenticateViewModel vm = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                vm.setAuthFragRequest(new AuthFragRequest(FragDaonEula.class, bundle));
                            }
                            else
                            {
                                AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                                viewModel.setEnrollmentMethod(0);
                                viewModel.setNextStep(DaonAPI.getNextStep());
                                DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
                                enrollment.setPreferredAuthMethod(4);
                                new Thread(enrollment::updateDaonEnrollment).start();
                            }
                        }
                        else if(response != null)
                        {
                            try
                            {
                                JSONObject errorObject = new JSONObject(response);
                                if(errorObject.has("ErrorCode"))
                                {
                                    String errorCode = errorObject.getString("ErrorCode");
                                    if(errorCode.equals("DA-741"))  //Re-enrollment required
                                    {
                                        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
                                        // The flag is saved locally and then FragAuthSelector is
                                        // requested with no bundle. The locked-profile branch
                                        // works the same way with its own flag.
                                        enrollment.setReenrollmentRequired(true);
                                        new Thread(enrollment::updateDaonEnrollment).start();
                                        new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                                    }
                                    else if(errorCode.equals("DA-746"))    //Profile locked
                                    {
                                        DaonEnrollment enrollment = getDataModel(DaonEnrollment.class);
                                        enrollment.setProfileLocked(true);
                                        new Thread(enrollment::updateDaonEnrollment).start();
                                        new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                                    }
                                }
                            }
                            catch(JSONException e) { FirebaseCrashlytics.getInstance().recordException(e); }
                        }
                        else
                        {
                            // Reached only for a non-200 code with a null response, which shows
                            // the generic fingerprint error.
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle(getString(R.string.generic_error_message));
                            alert.setMessage(getString(R.string.touch_error_message));
                            alert.setPositiveButton(getString(R.string.cancel_button), null);
                            alert.show();
                        }
                    }, this);
                }
            }
            else
            {
                ((CuaButtonSecondaryFilled)getView().findViewById(R.id.frag_daon_verify_button)).hideSpinner();
                // Fingerprint failures are handled by FingerprintAuthentication.processError with
                // the raw result, after the spinner is hidden.
                FingerprintAuthentication.processError(getActivity(), result);
            }
        };
    }
}
