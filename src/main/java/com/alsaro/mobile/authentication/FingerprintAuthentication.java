/*
 * Signs a server challenge with a fingerprint-protected key and reports the result through a
 * DaonAuthCallback. The constructor creates the IXABiometricFactor that the later calls use.
 * execute asks DaonAPI.loadDaonChallenge for a challenge and hands it the delegate built by
 * authenticate, which decodes the challenge, sets it on the factor, cancels any earlier attempt,
 * shows its own prompt below API 28 and starts the scan. Success yields a JSON pair of challenge
 * and signature. Failures yield numeric codes as strings, which processError turns into silence,
 * an alert, an app-data reset or an error report.
 */
package com.alsaro.mobile.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.authentication.fragments.FragAuthSelector;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.qualevik.sdk.device.IXAAuthenticationHandler;
import com.qualevik.sdk.device.IXABiometricFactor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintAuthentication {
    /**
     * Sentinel codes sent as strings through authFinish; processError stays silent for -1 and
     * shows the generic alert for -2.
     */
    private static final int AUTHENTICATION_CANCELED = -1;
    private static final int TOO_MANY_FAILED_ATTEMPTS = -2;

    /**
     * Stays null if the constructor's call throws; clearData checks for that before removing keys.
     */
    private IXABiometricFactor biometricFactor;

    // constructor
    public FingerprintAuthentication(Activity act) {
        try {
            // The cast needs act to be a FragmentActivity; a ClassCastException or any SDK failure
            // here is recorded to Crashlytics instead of propagating.
            biometricFactor = new IXABiometricFactor((FragmentActivity)act, "fingerprint-902-4", getPassword(),0);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Completes Daon API Authentication Fingerprint Scan.
     * @param act Main activity context
     * @param protoCallback DaonAuthCallback for Fingerprint authentication.
     * @return delegate that signs the loaded challenge
     */
    private VolleyDelegate authenticate(final Activity act, DaonAuthCallback protoCallback) {
        final DaonAuthCallback callback = protoCallback;

        // The status code is ignored and only the body is read. A body that is not JSON or lacks a
        // Challenge string throws into the outer catch, which reports code 1004.
        return (statusCode, response) -> {
            try {
                //access challenge property
                JSONObject json = new JSONObject(response);
                //get base 64 encoded version of challenge string
                String base64Challenge = json.getString("Challenge");
                // The decoded bytes go to the factor, while the Base64 text is kept so it can be
                // returned unchanged beside the signature.
                byte[] challenge = Base64.decode(base64Challenge, Base64.DEFAULT);
                //sign the byte string challenge
                biometricFactor.setChallenge(challenge);

                //Cancel a previous authentication attempt.
                try {
                    //Cancel
                    biometricFactor.cancel();
                }
                catch (Exception ignored) {}

                // Built on every API level so the success handler can refer to it, but configured
                // and shown only below 28; the hide in the success handler uses the same check.
                CuaAlertDialog alertDialog = new CuaAlertDialog(act);
                if (Build.VERSION.SDK_INT < 28) {
                    //  Below API 28, show our own prompt with a cancel button.
                    alertDialog.setCenterClickListener(() -> {
                        ((ActivityNavigationBase) act).hideChildSpinner();
                        alertDialog.dismiss();
                        return null;
                     });
                    alertDialog.showAcknowledgement("Biometric Authenticate",
                            "Touch the fingerprint sensor", "Cancel");
                    // Tapping Cancel reports AUTHENTICATION_CANCELED first, so processError stays
                    // silent, then stops the sensor and hides the prompt.
                    alertDialog.setCenterClickListener(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            callback.authFinish(false, Integer.toString(AUTHENTICATION_CANCELED));
                            biometricFactor.cancel();
                            alertDialog.hide();
                            return null;
                        }
                    });
                    // Any dismissal of the prompt also stops the sensor, so a scan does not keep
                    // running with no prompt on screen.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            biometricFactor.cancel();
                        }
                    });
                    alertDialog.setIcon(act.getDrawable(R.drawable.fingerprint_green));
                    alertDialog.setIconVisible(true);
                }
                // These handlers run after the delegate has returned, so exceptions thrown inside
                // them are not caught by the surrounding try.
                biometricFactor.authenticate(new IXAAuthenticationHandler() {
                    @Override
                    public void onAuthenticationComplete(byte[] signature) {
                        //Package the challenge and signature.
                        JSONObject normalizedChallenge = new JSONObject();

                        if (Build.VERSION.SDK_INT < 28) alertDialog.hide();

                        // If building the JSON fails, the exception is only recorded and success
                        // is still reported with whatever fields were set.
                        try {
                            normalizedChallenge.put("BASE64", base64Challenge);
                            // Base64.DEFAULT wraps its output with line breaks, so a long
                            // signature string contains newline characters.
                            normalizedChallenge.put("SIGNATURE",
                                    Base64.encodeToString(signature, Base64.DEFAULT));
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        callback.authFinish(true, normalizedChallenge);
                    }

                    @Override
                    public void onAuthenticationAttempt(int i) {
                        //Called after each failed attempt to authenticate.
                    }

                    @Override
                    public void onAuthenticationFailed(int error, CharSequence reason) {
                        //Invoked once the biometric sign operation has failed. An error code
                        //explaining the reason is returned.
                        switch (error) {
                            // Lockout maps to TOO_MANY_FAILED_ATTEMPTS and both cancel codes to
                            // AUTHENTICATION_CANCELED; e.g. a user cancel yields "-1", which
                            // processError ignores.
                            case (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT):
                                callback.authFinish(false, Integer.toString(TOO_MANY_FAILED_ATTEMPTS));
                                break;
                            case (FingerprintManager.FINGERPRINT_ERROR_CANCELED):
                                callback.authFinish(false, Integer.toString(AUTHENTICATION_CANCELED));
                                break;
                            case (FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED):
                                callback.authFinish(false, Integer.toString(AUTHENTICATION_CANCELED));
                                break;
                            // Other errors pass the reason text itself; processError casts it to
                            // String and parses an integer, so non-numeric text lands in its catch
                            // and shows the generic alert.
                            default:
                                callback.authFinish(false, reason);
                                break;
                        }
                    }
                });
            } catch (Exception ex){
                // Code 1004 makes processError show the generic daon_error1 alert.
                FirebaseCrashlytics.getInstance().recordException(ex);
                callback.authFinish(false, Integer.toString(1004));
            }
        };
    }

     public static String getPassword(){
        return "IXA_Password";
    }

    /**
     * True only when the fingerprint service exists, hardware is present and at least one
     * fingerprint is enrolled; a missing service gives false.
     */
    public static boolean hasFingerprintAndSensor(FragmentActivity fragment) {
        FingerprintManager fingerprintManager;
        fingerprintManager = (FingerprintManager) fragment.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
        return (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints());
    }

    /**
     * Processes message for Error
     * @param fragment activity where this method is called
     * @param errorMessage value for the message
     */
    public static void processError(FragmentActivity fragment, Object errorMessage) {
        // errorMessage must be a String holding an integer. Null or non-numeric text throws
        // NumberFormatException and a non-String throws ClassCastException; both reach the catch
        // below, which shows the generic alert and records the exception.
        try {
            int errorCode = Integer.parseInt((String) errorMessage);
            switch (errorCode) {
                case (AUTHENTICATION_CANCELED):
                    // do nothing
                    break;
                case (TOO_MANY_FAILED_ATTEMPTS):
                // -2, 1003, 1004 and 1008 all end in the same daon_error1 alert.
                case 1003:
                    Utils.simpleAlert(fragment, fragment.getString(R.string.daon_error1));
                    break;
                case 1004:
                    Utils.simpleAlert(fragment, fragment.getString(R.string.daon_error1));
                    break;
                case 1005:
                case 1006:
                case 1007:
                    ((ActivityNavigationBase) fragment).showChildSpinner();
                    // The spinner stays up until the reset completes. The callback then tells the
                    // user enrollment failed, sets both preferred and enrollment method to 4 and
                    // requests the FragAuthSelector screen. ViewModelProvider on the same activity
                    // returns the shared instances, so these settings reach the rest of the flow.
                    DaonAPI.resetAppData(fragment, fragmentManager -> {
                        ((ActivityNavigationBase) fragment).hideChildSpinner();

                        Utils.simpleAlert(fragment, fragment.getString(R.string.enrollment_failed));

                        DaonEnrollment daonEnrollment =
                                new ViewModelProvider(fragment).get(AppViewModel.class).getDataModel(DaonEnrollment.class);

                        daonEnrollment.setPreferredAuthMethod(4);
                        AuthenticateViewModel authViewModel = new ViewModelProvider(fragment).get(AuthenticateViewModel.class);
                        authViewModel.setEnrollmentMethod(4);

                        AuthFragRequest fragRequest =
                                new AuthFragRequest(FragAuthSelector.class, null);
                        authViewModel.setAuthFragRequest(fragRequest);
                    });
                    break;
                case 1008:
                    Utils.simpleAlert(fragment, fragment.getString(R.string.daon_error1));
                    break;
                // Unlisted codes go to ErrorManager with HTTP status 0, since no HTTP response is
                // involved here.
                default:
                    //  Default error processing.
                    ErrorManager errorManager = new ErrorManager();
                    errorManager.setApiArea("DAON");
                    errorManager.setErrorContext("signTouchIDChallenge");
                    errorManager.setHttpResponse(0);
                    errorManager.setErrorCode(Integer.toString(errorCode));
                    errorManager.setErrorMessage(fragment.getString(R.string.invalid_route));
                    errorManager.reportError(fragment);
            }
        }
        catch (Exception eX) {
            Utils.simpleAlert(fragment, fragment.getString(R.string.daon_error1));
            FirebaseCrashlytics.getInstance().recordException(eX);
        }
    }

    /**
     * A factor that failed to construct is skipped.
     */
    public void clearData() {
        if (biometricFactor != null) biometricFactor.removeKeys();
    }

    /**
     * The challenge request runs first, and the delegate from authenticate runs only when its
     * response arrives. A FragmentActivity is always an Activity, so the cast cannot fail.
     */
    public void execute(FragmentActivity fragment, DaonAuthCallback protoCallback, Object userId) {
        DaonAPI.loadDaonChallenge(fragment, this.authenticate((Activity)fragment,protoCallback),userId);
    }

    public byte[] getPublicKey() throws Exception {
        return biometricFactor.getEncodedPublicKey();
    }


}
