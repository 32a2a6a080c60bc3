/*
 * Shows a user agreement before a Daon authentication method is enrolled or made the preferred
 * one. The method id and the enrolling flag come from the fragment arguments. The agreement text
 * comes from CuSpecificAuthMethod, which is loaded first when the shared AppViewModel lacks it. A
 * checkbox enables Continue. Continue records the acceptance on a background thread, then takes
 * one of two paths. When not enrolling, it sets the preferred method and asks DaonAPI for the next
 * step. When enrolling, it reloads DaonProfile and checks profile mismatch and device membership,
 * adding the device through DaonAPI if needed. It then routes through acceptAgreementEnroll to the
 * capture screen for the chosen method, or back to FragAuthSelector.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.ParallelLoader;
import com.alsaro.mobile.datamanagement.QueueLoader;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

@ContentType(type = "Daon")
@RequiredDataModel(models = {DaonProfile.class, CuSpecificAuthMethod.class, DaonEnrollment.class, OlbData.class})
@AuthStyle(fullscreen = true)
public class FragDaonEula extends FragmentBase {

    // Argument key for the OPTION_AUTH_* id; read with getInt, so a missing key yields 0.
    public static final String BUNDLE_ENROLLMENT_ID = "ENROLLMENT_ID";

    // Argument key for the enrolling flag; a missing key reads as false and selects the
    // preference-only path.
    public static final String BUNDLE_IS_ENROLLING = "IS_ENROLLING";

    // Matched against the OPTION_AUTH_* constants in acceptAgreementEnroll; an unmatched id closes
    // the auth flow.
    private int enrollmentID;

    private boolean isEnrolling;

    // For each method, an existing enrollment only becomes the preferred method: the enrollment
    // method is cleared, the change is saved and FragAuthSelector is requested. Otherwise the
    // method's capture screen opens. For example, a PIN id with no PIN enrolled opens FragDaonPin
    // with IS_USER_LOGGING_IN set to false.
    private void acceptAgreementEnroll(DaonEnrollment daonEnrollment){

        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
        switch (enrollmentID)
        {
            case AuthenticateViewModel.OPTION_AUTH_VOICE_ID:

                if (daonEnrollment.getVoiceEnrolled()){
                    authenticateViewModel.setEnrollmentMethod(AuthenticateViewModel.OPTION_AUTH_NONE);
                    daonEnrollment.setPreferredAuthMethod(AuthenticateViewModel.OPTION_AUTH_VOICE_ID);
                    // Saving runs on a new thread, so it stays off the main thread; navigation on
                    // the next line does not wait for it to finish.
                    new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                }
                else{
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonVoice.class, null));
                }
                break;

            case AuthenticateViewModel.OPTION_AUTH_PIN_ID:

                if (daonEnrollment.getPinEnrolled()){
                    authenticateViewModel.setEnrollmentMethod(AuthenticateViewModel.OPTION_AUTH_NONE);
                    daonEnrollment.setPreferredAuthMethod(AuthenticateViewModel.OPTION_AUTH_PIN_ID);
                    new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                }
                else{

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_USER_LOGGING_IN", false);
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonPin.class, bundle));
                }
                break;

            case AuthenticateViewModel.OPTION_AUTH_TOUCH_ID:

                if (daonEnrollment.getFingerprintEnrolled()){
                    authenticateViewModel.setEnrollmentMethod(AuthenticateViewModel.OPTION_AUTH_NONE);
                    daonEnrollment.setPreferredAuthMethod(AuthenticateViewModel.OPTION_AUTH_TOUCH_ID);
                    new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                }
                else{

                    Bundle bundle = new Bundle();
                    // Touch capture is told it is enrolling, and face capture is told to show
                    // tips; voice and PIN receive no such flag.
                    bundle.putBoolean(FragDaonTouch.IS_ENROLLING_BUNDLE_ID, true);
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonTouch.class, bundle));
                }
                break;

            case AuthenticateViewModel.OPTION_AUTH_FACE_ID:

                if (daonEnrollment.getFaceEnrolled()){
                    authenticateViewModel.setEnrollmentMethod(AuthenticateViewModel.OPTION_AUTH_NONE);
                    daonEnrollment.setPreferredAuthMethod(AuthenticateViewModel.OPTION_AUTH_FACE_ID);
                    new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                }
                else{

                    Bundle bundle = new Bundle();
                    bundle.putBoolean(FragDaonFaceCaptureRegister.BUNDLE_SHOW_TIPS, true);
                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonFaceCaptureRegister.class, bundle));
                }
                break;

            default:

                // Any id other than the four listed methods ends the auth flow.
                getActivityNav().hideAuth();
                break;
        }
    }

    // Returns the callback for DaonAPI.addDaonDevice. Whatever the status, it first reloads
    // DaonProfile and DaonEnrollment in parallel. Status 200 then continues into
    // acceptAgreementEnroll. Any other status is routed by the ErrorCode in the response body.
    private VolleyDelegate handleAddDeviceFinished(){

        return (volleyStatusCode, response) -> {

            // The response can arrive after the fragment has left its activity; nothing is done
            // then.
            if (getActivity() == null)
                return;

            DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
            QueueLoader loader = new ParallelLoader();
            loader.addDataModel(getDataModel(DaonProfile.class));
            loader.addDataModel(daonEnrollment);
            // The loader's success flag is not consulted; only the add-device status code decides
            // the branch, and the spinner is hidden first in both cases.
            loader.execute(getActivity(), this, success -> {

                getActivityNav().hideChildSpinner();
                if (volleyStatusCode == 200)
                    acceptAgreementEnroll(daonEnrollment);
                else{

                    try{

                        // A body that is not JSON throws here, is reported to Crashlytics and
                        // closes the auth flow.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("ErrorCode")){

                            String errorCode = jsonObject.getString("ErrorCode");
                            AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                            switch (errorCode){
                                // DA-741 and DA-746 set the re-enrollment and locked flags, which
                                // FragDaonEnrollVoice reads to pick its button. Each flag is saved
                                // in the background, and the user returns to FragAuthSelector.
                                case "DA-741":

                                    daonEnrollment.setReenrollmentRequired(true);
                                    new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                                    break;

                                case "DA-746":

                                    daonEnrollment.setProfileLocked(true);
                                    new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                                    authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, null));
                                    break;

                                default:

                                    // Unrecognised error codes, like a body without ErrorCode,
                                    // simply close the auth flow.
                                    getActivityNav().hideAuth();
                                    break;
                            }
                        }
                        else
                            getActivityNav().hideAuth();
                    }
                    catch (Exception e){

                        FirebaseCrashlytics.getInstance().recordException(e);
                        getActivityNav().hideAuth();
                    }
                }
            });
        };
    }

    // Decides what happens after a fresh DaonProfile load. A mismatch with the enrollment stops
    // the flow. An enrolled user whose profile lacks this device is offered to add it. Anything
    // else goes straight to acceptAgreementEnroll.
    private void handleLoadDaonProfileFinished(DaonProfile daonProfile){

        getActivityNav().hideChildSpinner();

        DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
        if (daonProfile.getProfileMismatch(daonEnrollment)){

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.unable_to_continue_title);
            builder.setMessage(R.string.profile_mismatch_message);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> getActivityNav().hideAuth());
            builder.show();
        }
        else if(daonProfile.getUserEnrolled() && !daonProfile.getProfileContainsDevice(getActivity())){

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.unable_to_continue_title);
            builder.setMessage(String.format(getString(R.string.add_device_message), getString(R.string.daon_app_name_replacement), getString(R.string.daon_app_name_replacement)));
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {

                // The dialog can be answered when no navigation host is available, and then
                // nothing happens. Otherwise the spinner stays up until the add-device callback's
                // reload finishes.
                if (getActivityNav() != null){

                    getActivityNav().showChildSpinner();
                    DaonAPI.addDaonDevice(getActivity(), handleAddDeviceFinished(), this);
                }
            });
            builder.show();
        }
        else{
            acceptAgreementEnroll(daonEnrollment);
        }
    }

    @Override
    public boolean allowNativeBack() {
        // Back never leaves directly; it asks for confirmation, and false is returned on every
        // press.
        showCancelAlert();
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daon_eula, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are required here, and both values are read before any listener that uses them
        // can fire.
        Bundle args =  getArguments();
        enrollmentID = args.getInt(BUNDLE_ENROLLMENT_ID);
        isEnrolling = args.getBoolean(BUNDLE_IS_ENROLLING);

        CuaHeader cuaHeader = view.findViewById(R.id.cuaHeader_fragment_daon_eula);
        // The Material Icons font is loaded from assets, so the header's close glyph draws from
        // the close_icon_text string.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/MaterialIconsRound-Regular.otf");
        cuaHeader.setCustomTextIcon(getString(R.string.close_icon_text), font, getString(R.string.close));
        cuaHeader.setCustomAction(v -> {

            showCancelAlert();
        });

        AppViewModel appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);

        if (appViewModel.hasDataModel(CuSpecificAuthMethod.class)){

            setEulaContent();
        }
        else{

            getActivityNav().showChildSpinner();

            DataModel cuSpecificAuthModel = new CuSpecificAuthMethod();
            // The model is stored before loading so that setEulaContent, which fetches it with
            // getDataModel, finds it once the load succeeds; a failed load shows an error and goes
            // back.
            appViewModel.putDataModel(cuSpecificAuthModel);
            cuSpecificAuthModel.loadData(getActivity(), this, false, (success, model) -> {

                getActivityNav().hideChildSpinner();
                if (success){

                    setEulaContent();
                }
                else{

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.faceid_dialog_open_error_title);
                    builder.setMessage(R.string.network_connection_error);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> getActivityNav().onBackPressed());
                    builder.show();
                }
            });
        }

        CheckBox checkBox = view.findViewById(R.id.checkbox_fragment_daon_eula);
        // Continue starts disabled and follows the checkbox, so the agreement must be ticked
        // before it can be tapped.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            CuaButtonSecondaryFilled cuaButton = getView().findViewById(R.id.btn_fragment_daon_eula_continue);
            cuaButton.setEnabled(isChecked);
        });

        View view1 = view.findViewById(R.id.btn_fragment_daon_eula_sign_out);
        // Sign-out asks first; confirming logs out, refreshes the UI for the logged-out state and
        // closes the auth flow, while Go back only dismisses.
        view1.setOnClickListener(v -> {

            CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(getActivity());
            cuaAlertDialog.setLeftClickListener(() -> {
                cuaAlertDialog.dismiss();
                return null;
            });
            cuaAlertDialog.setRightClickListener(() -> {
                cuaAlertDialog.dismiss();
                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                authenticateViewModel.logout(getActivity());
                getActivityNav().updateUiForLogout();
                getActivityNav().hideAuth();
                return null;
            });
            cuaAlertDialog.showAlert(getString(R.string.are_you_sure), getString(R.string.daon_enroll_go_back_message), getString(R.string.go_back), getString(R.string.yes_sign_out));
        });

        CuaButtonSecondaryFilled cuaButton = view.findViewById(R.id.btn_fragment_daon_eula_continue);
        cuaButton.setEnabled(false);
        cuaButton.setOnClickListener(v -> {

            // Acceptance is saved on its own thread and not awaited; the steps below run at once.
            new Thread(() -> {

                CuSpecificAuthMethod cuSpecificAuthMethod = getDataModel(CuSpecificAuthMethod.class);
                cuSpecificAuthMethod.userAgreementAccepted();
                cuSpecificAuthMethod.updateCuSpecificAuthMethod();
            }).start();

            if (isEnrolling){

                getActivityNav().showChildSpinner();
                AppViewModel viewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
                // A new DaonProfile replaces any stored one before loading; a failed load closes
                // the auth flow instead of going on to handleLoadDaonProfileFinished.
                DaonProfile daonProfile = new DaonProfile();
                viewModel.putDataModel(daonProfile);
                daonProfile.loadData(getActivity(), this, true, (b, dataModel) -> {
                    if (!b) {
                        getActivityNav().hideChildSpinner();
                        getActivityNav().hideAuth();
                        return;
                    }
                    handleLoadDaonProfileFinished(daonProfile);
                });
            }
            else{

                // Not enrolling: the chosen id becomes the preferred method directly, with no
                // profile or device checks, and DaonAPI supplies the next step.
                DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
                daonEnrollment.setPreferredAuthMethod(enrollmentID);
                new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                authenticateViewModel.setEnrollmentMethod(AuthenticateViewModel.OPTION_AUTH_NONE);
                authenticateViewModel.setNextStep(DaonAPI.getNextStep());
            }
        });
    }

    // Confirmation for leaving; confirming only dismisses and closes the auth flow, and unlike the
    // sign-out button it makes no logout call.
    public void showCancelAlert(){

        CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(getActivity());
        cuaAlertDialog.setLeftClickListener(() -> {
            cuaAlertDialog.dismiss();
            return null;
        });
        cuaAlertDialog.setRightClickListener(() -> {
            cuaAlertDialog.dismiss();
            getActivityNav().hideAuth();
            return null;
        });
        cuaAlertDialog.showAlert(getString(R.string.are_you_sure), getString(R.string.daon_enroll_go_back_message), getString(R.string.go_back), getString(R.string.yes_sign_out));
    }

    // Needs the view to exist and CuSpecificAuthMethod to be stored, which onViewCreated ensures
    // before calling it.
    private void setEulaContent(){

        CuSpecificAuthMethod cuSpecificAuthMethod = getDataModel(CuSpecificAuthMethod.class);

        CuaHeader cuaHeader = getView().findViewById(R.id.cuaHeader_fragment_daon_eula);
        cuaHeader.setTitle(cuSpecificAuthMethod.getDaonUserAgreementHeading());
        cuaHeader.setCustomVisibility(View.VISIBLE);

        WebView tvText = getView().findViewById(R.id.tv_fragment_daon_eula_verbiage);
        tvText.getSettings().setDefaultTextEncodingName("utf-8");

        String message = cuSpecificAuthMethod.getDaonUserAgreementContent();
        // The agreement is HTML passed through Utils.cleanHtmlText and loaded as UTF-8 with empty
        // base and history URLs.
        tvText.loadDataWithBaseURL("", Utils.cleanHtmlText(message), "text/html; charset=utf-8", "UTF-8", "");
    }
}
