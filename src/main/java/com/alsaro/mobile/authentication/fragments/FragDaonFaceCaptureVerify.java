/*
 * Runs face verification: frames from the base capture fragment are kept as a rotated bitmap, and
 * when the user makes the liveness gesture chosen in shared preferences (blink, nod or shake), the
 * latest image is sent to DaonAPI.verifyIdentity. goodQualityImageObtained refreshes verifyImage.
 * The three gesture callbacks check the stored method and submitInProgress before calling
 * verifyFace. verifyFace's response callback routes the user to the agreement screen, to the next
 * authentication step, or back to FragAuthSelector after recording a failure flag. A timer started
 * in onResume and cancelled in onPause shows a timeout dialog if the screen stays open too long.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.qualevik.sdk.face.BitmapTools;
import com.qualevik.sdk.face.DaonFace;
import com.qualevik.sdk.face.Result;
import com.qualevik.sdk.face.YUV;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

@LogContentView(enabled = false)
public class FragDaonFaceCaptureVerify extends FragDaonFaceCaptureBase {

    /**
     * Delay in milliseconds for postDelayed: 10 * 60 * 1000 = 600,000, restarted in full on each
     * onResume.
     */
    private final static int RECOGNITION_TIMEOUT = 10 * 60 * 1000; // 10 mins

    /**
     * Values stored under the "headMovementMethod" key; a stored value outside 0 to 2 matches no
     * case in updateUI and no gesture callback, so no gesture stage is shown and verification
     * never starts.
     */
    public final static int HEAD_MOVEMENT_BLINK = 0;
    public final static int HEAD_MOVEMENT_NOD = 1;
    public final static int HEAD_MOVEMENT_SHAKE = 2;

    // optional callback, set externally, invoked after a successful verify
    private static Callable<Void> updateMethod;

    /**
     * Both the timeout post and its removal go through this one handler, which is what lets
     * stopTimer cancel the runnable startTimer queued.
     */
    private Handler handler = new Handler();

    /**
     * Set when a verify request starts and cleared when it fails, so the gesture callbacks send
     * one request at a time.
     */
    private boolean submitInProgress;
    /**
     * verifyInProgress guards goodQualityImageObtained against re-entry while a frame is
     * converted. verifyImage stays null until the first good frame, so a gesture before then sends
     * nothing.
     */
    private boolean verifyInProgress;
    private Bitmap verifyImage;


    /**
     * ORs the four analysis flags into one bitmask and passes it to the base class before any
     * capture starts.
     */
    public FragDaonFaceCaptureVerify(){

        // build the bitmask for selected hints
        int options = DaonFace.OPTION_LIVENESS_BLINK |
                DaonFace.OPTION_LIVENESS_HMD |
                DaonFace.OPTION_QUALITY |
                DaonFace.OPTION_DEVICE_POSITION;

        super.setOptions(options);
    }



    /**
     * Falls back to blink when nothing has been stored yet.
     */
    public static int getHeadMovementMethod(Activity activity){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getInt("headMovementMethod", HEAD_MOVEMENT_BLINK);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following getHeadMovementMethod already sees newValue.
     */
    public static void setHeadMovementMethod(Activity activity, int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("headMovementMethod", newValue);
        editor.apply();
    }

    /**
     * Static, so the callback is shared by every instance and outlives any one fragment;
     * verifyFace calls it only after a successful verify with no agreement required.
     */
    public static void setUpdateUI(Callable<Void> daonCam) {
        updateMethod = daonCam;
    }

    private void startTimer() {
        // timeout if this step takes too long
        handler.postDelayed(timeout, RECOGNITION_TIMEOUT);
    }

    private void stopTimer() {
        handler.removeCallbacks(timeout);
    }


    /**
     * Sends verifyImage and handles the response in the callback. A 200 response either requests
     * FragDaonEula or records the preferred method and advances to the next step. Any other
     * response either sets a flag from the ErrorCode and returns to the selector, logs an
     * unreadable body, or shows a generic dialog when the body is null.
     */
    private void verifyFace(){

        if(verifyImage == null) {
            return;
        }

        // Set before the request so further gestures are ignored while it is pending; only the
        // failure branch below clears it.
        submitInProgress = true;

        getActivityNav().showActivitySpinner();

        DaonEnrollment daonEnrollment = getDataModel(DaonEnrollment.class);
        AuthenticateViewModel model =
                new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

        CuSpecificAuthMethod cuSpecificAuthMethod =
                getDataModel(CuSpecificAuthMethod.class);

        // The bitmap is converted to bytes and sent with 8, the same value later stored as the
        // preferred method and passed as ENROLLMENT_ID.
        DaonAPI.verifyIdentity(getActivity(), 8, Utils.convertBitmapToByteArray(verifyImage),
                (httpResponseCode, jsonResponse) -> {

                    getActivityNav().hideActivitySpinner();

                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, takes the failure branch.
                    if(httpResponseCode == 200) {

                        // When an agreement is required, FragDaonEula is opened with IS_ENROLLING
                        // false, and the enrollment method and preferred method are left
                        // unchanged.
                        if(cuSpecificAuthMethod.isUserAgreementRequired()) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("ENROLLMENT_ID", 8);
                            bundle.putBoolean("IS_ENROLLING", false);

                            AuthFragRequest request = new AuthFragRequest(FragDaonEula.class, bundle);
                            model.setAuthFragRequest(request);

                            getActivityNav().hideActivitySpinner();

                        }
                        else {

                            model.setEnrollmentMethod(0); // reset
                            daonEnrollment.setPreferredAuthMethod(8);

                            // An exception from the external callback is only printed, so the
                            // enrollment update and next step still run.
                            try {
                                if (updateMethod != null) {
                                    updateMethod.call();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The enrollment is saved on a new thread so the callback continues to
                            // setNextStep without waiting for it.
                            new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                            // get the next authentication step
                            model.setNextStep(DaonAPI.getNextStep());
                        }

                    }
                    else {

                        // Clearing the flag lets the next detected gesture submit a new request.
                        submitInProgress = false;

                        if(jsonResponse != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(jsonResponse);

                                // A body without ErrorCode, or with a code other than the two
                                // below, leaves the user on the capture screen with no message.
                                if(jsonObject.has("ErrorCode")) {
                                    String errorCode = jsonObject.getString("ErrorCode");

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
                                    bundle.putInt("BUNDLE_ID_SET_PAGE", 8);


                                    // Each code sets one flag on the enrollment, saves it off the
                                    // current thread, and returns to FragAuthSelector with a
                                    // bundle carrying IGNORE_AUTOPROMPT_BUNDLE_ID and
                                    // BUNDLE_ID_SET_PAGE 8.
                                    if (errorCode.equals("DA-741")) {
                                        daonEnrollment.setReenrollmentRequired(true);
                                        new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                                        AuthFragRequest request = new AuthFragRequest(FragAuthSelector.class, bundle);
                                        model.setAuthFragRequest(request);
                                    } else if (errorCode.equals("DA-746")) {
                                        daonEnrollment.setProfileLocked(true);
                                        new Thread(() -> daonEnrollment.updateDaonEnrollment()).start();
                                        AuthFragRequest request = new AuthFragRequest(FragAuthSelector.class, bundle);
                                        model.setAuthFragRequest(request);
                                    }

                                }
                            }

                            catch (JSONException e) {
                                // An unparseable body is recorded in Crashlytics with its raw
                                // text, and no dialog is shown.
                                String msg = "Error occurred reading JSON: " + jsonResponse;
                                FirebaseCrashlytics.getInstance().recordException(new Exception(msg, e));
                            }

                        }

                        else {

                            // A null body gets a generic error dialog whose OK only dismisses it,
                            // so the user stays on the screen and can gesture again.
                            CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(getActivity());

                            cuaAlertDialog.setCenterClickListener(() ->{
                                cuaAlertDialog.dismiss();
                                return null;
                            });
                            cuaAlertDialog.setCancelListener(() ->{
                                return null;
                            });

                            cuaAlertDialog.showAcknowledgement(getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message), getString(R.string.dialog_ok));
                            cuaAlertDialog.setIconVisible(false);
                        }

                    }

                }, this);
    }


    /**
     * After the delay this posts again to the same handler, so the dialog is built in a later
     * message. OK dismisses it and closes the whole auth flow with hideAuth.
     */
    Runnable timeout = new Runnable() {
        @Override
        public void run() {
            handler.post(() -> {

                CuaAlertDialog cuaAlertDialog = new CuaAlertDialog(getActivity());

                cuaAlertDialog.setCenterClickListener(() ->{
                    cuaAlertDialog.dismiss();
                    getActivityNav().hideAuth();
                    return null;
                });
                cuaAlertDialog.setCancelListener(() ->{
                    return null;
                });

                cuaAlertDialog.showAcknowledgement(getString(R.string.face_timeout_title),
                        getString(R.string.face_timeout_message),
                        getString(R.string.dialog_ok));
                cuaAlertDialog.setIconVisible(false);
            });
        }
    };


    /**
     * Picks the prompt in priority order: device upright first, then face tracking, and only then
     * the gesture named by the stored preference.
     */
    @Override
    protected void updateUI(Result result, boolean state) {

        // Frame results can still arrive after the fragment is detached, when preferences and
        // resources cannot be read.
        if(getActivity() == null){
            return;
        }

        super.updateUI(result, state);

        if (!result.isDeviceUpright()) {
            setStage(Stage.HOLD_DEVICE_UPRIGHT);
        }

        else if (!result.isTrackingFace()) {
            setStage(Stage.LOOKING_FOR_FACE);
        }

        else {

            int headMovementMethod = getHeadMovementMethod(getActivity());

            switch (headMovementMethod) {

                case HEAD_MOVEMENT_BLINK:
                    setStage(Stage.BLINK);
                    break;

                case HEAD_MOVEMENT_NOD:
                    setStage(Stage.NOD);
                    break;

                case HEAD_MOVEMENT_SHAKE:
                    setStage(Stage.SHAKE);
                    break;
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending timeout so no dialog appears while the fragment is not visible.
        stopTimer();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh 600,000 ms countdown, not the remainder of the previous one.
        startTimer();
    }

    @Override
    protected void goodQualityImageObtained(YUV frame, Result result) {

        if(verifyInProgress){
            return;
        }

        verifyInProgress = true;

        try {

            // compress the frame to jpeg, then decode it to a bitmap
            byte[] jpg = frame.compress(100); // jpeg quality

            if(jpg != null){
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
                verifyImage = BitmapTools.rotate(bitmap, 270);
            }
        }
        catch (Exception e) {
        }
        finally {
            verifyInProgress = false;
        }

    }

    @Override
    protected void shakeDetected() {

        if(getActivity() == null){
            return;
        }

        int headMovementMethod = getHeadMovementMethod(getActivity());

        if (headMovementMethod == FragDaonFaceCaptureVerify.HEAD_MOVEMENT_SHAKE) {

            if(! submitInProgress){
                verifyFace();
            }
        }
    }

    @Override
    protected void blinkDetected() {

        if(getActivity() == null){
            return;
        }

        int headMovementMethod = getHeadMovementMethod(getActivity());

        if (headMovementMethod == FragDaonFaceCaptureVerify.HEAD_MOVEMENT_BLINK) {

            if(! submitInProgress){
                verifyFace();
            }
        }
    }

    @Override
    protected void nodDetected() {

        if(getActivity() == null){
            return;
        }

        int headMovementMethod = getHeadMovementMethod(getActivity());

        if (headMovementMethod == FragDaonFaceCaptureVerify.HEAD_MOVEMENT_NOD) {

            if(! submitInProgress){
                verifyFace();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CuaHeader cuaHeader = view.findViewById(R.id.toolbar);
        // The header's custom action leaves the whole auth flow rather than going back one screen.
        cuaHeader.setCustomAction((view2) -> getActivityNav().hideAuth());


        // header begin
        view.findViewById(R.id.daon_helper_sideHeader_got_it_text).setVisibility(View.GONE);
        // Both side-header texts are hidden on the verify screen.
        view.findViewById(R.id.daon_helper_sideHeader_next_text).setVisibility(View.GONE);
        // header end
    }

}
