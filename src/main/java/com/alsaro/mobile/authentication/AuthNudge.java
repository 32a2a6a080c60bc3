/*
 * Decides whether to prompt the user to enroll a fingerprint, and shows that prompt at most once
 * per 182 days. show runs quick checks on the calling thread: the global switch, blocking mobile
 * alerts, service availability, allowed auth methods and sensor presence. It then reads the stored
 * nudge date on a background thread and posts the dialog back to the UI thread. Each branch ends
 * in callback.finish, either directly or from one of the dialog's two buttons, and failures are
 * logged to Crashlytics. The singleton shares _nudgeData between the background lookup and the
 * dialog's decline button, and _nudgeEnroll records acceptance for getNudgeEnroll callers.
 */
package com.alsaro.mobile.authentication;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.cuamodal.CuaDialogAlert;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.NudgeData.NudgeData;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethodBase;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.MobileAlert;
import com.alsaro.mobile.mobilealerts.MobileAlertManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AuthNudge {
    private static AuthNudge _instance = null;
    /**
     * Static switch that show checks first; when false, show finishes the callback at once without
     * touching any data models or the database.
     */
    private static boolean _isEnabled = true;
    /**
     * Loaded or created on the background thread in show before the dialog is posted, so the
     * decline button in showNudgeAlert finds it set.
     */
    private NudgeData _nudgeData;
    /**
     * Seconds, compared against differences of getUnixTime values: 182 * 86400 = 15724800.
     */
    private final long _SIX_MONTHS = 15724800; // 182 days
    /**
     * True only after the user taps continue and no alert blocks enrollment; cleared when the
     * dialog opens and again by finish.
     */
    private boolean _nudgeEnroll = false;
    private AuthEventHandler _eventHandler = null;

    public static AuthNudge getInstance() {
        if (_instance == null) {
            _instance = new AuthNudge();
        }

        return _instance;
    }

    public static void setEnabled(boolean b) {
        _isEnabled = b;
    }

    /**
     * Reached through runOnUiThread from show. Declining stores the current time as the touch
     * nudge date, which restarts the 182-day wait. Continuing stores no date, so if no fingerprint
     * gets enrolled the next show prompts again.
     */
    private void showNudgeAlert(ActivityNavigationBase context, AuthNudgeCallback callback) {
        setNudgeEnroll(false);

        CuaDialogAlert dialog = new CuaDialogAlert(context,
			ContextCompat.getDrawable(context, R.drawable.biometric),
            String.format(context.getString(R.string.root_title_format), context.getString(R.string.app_name)),
            String.format(context.getString(R.string.nudge_enrollment_body), context.getString(R.string.app_name)),
			context.getString(R.string.no_thanks),
                () -> {
                    // The database write runs on its own thread, and callback.finish is called
                    // without waiting for it.
                    new Thread(() -> {
                        _nudgeData.set_touchNudgeDate(getUnixTime());
                        _nudgeData.insertNudgeData(_nudgeData);
                    }).start();
                    callback.finish();
                },
            context.getString(R.string.continue_title),
                () -> {
                    // Alerts are checked again at tap time; when showBlockingAlerts returns true,
                    // the enrollment method and the accepted flag are left unchanged.
                    MobileAlertManager mobileAlertManager = new ViewModelProvider(context)
                            .get(MobileAlertManager.class);

                    if (mobileAlertManager.showBlockingAlerts(context,
                            Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FINGERPRINT_ENROLLMENT))) {
                        callback.finish();
                    } else {
                        AuthenticateViewModel authViewModel = new ViewModelProvider(context)
                                .get(AuthenticateViewModel.class);
                        // Selects fingerprint (bit value 4) as the method for
                        // AuthenticateViewModel's enrollment flow.
                        authViewModel.setEnrollmentMethod(AuthenticateViewModel.OPTION_AUTH_TOUCH_ID);
                        callback.finish();
                        // Set after callback.finish, so code that runs synchronously inside finish
                        // still reads getNudgeEnroll as false.
                        _nudgeEnroll = true;
                    }
                },
		R.color.colorPrimaryDark);

        dialog.show();
    }

    /**
     * Clears the accepted flag before calling onClose, so the handler reads getNudgeEnroll as
     * false; AuthenticateViewModel.completeLogin calls this after login.
     */
    public void finish() {
        setNudgeEnroll(false);

        if (_eventHandler != null) {
            _eventHandler.onClose();
        }
    }

    public boolean getNudgeEnroll() {
        return _nudgeEnroll;
    }

    /**
     * Whole seconds since the epoch, the same unit as the stored nudge dates and _SIX_MONTHS.
     */
    public long getUnixTime() {
        return System.currentTimeMillis() / 1000L;
    }

    public void setAuthEventHandler(AuthEventHandler eventHandler) {
        _eventHandler = eventHandler;
    }

    public void setNudgeEnroll(boolean value) {
        _nudgeEnroll = value;
    }

    public void show(ActivityNavigationBase context, AuthNudgeCallback callback) {
        try {
			if (!_isEnabled) {
				callback.finish();
				return;
			}

            AppViewModel appViewModel = new ViewModelProvider(context).get(AppViewModel.class);
            DaonEnrollmentBase daonEnroll = appViewModel
                    .getDataModel(DaonEnrollment.class);
            CuSpecificAuthMethodBase authMethod = appViewModel
                    .getDataModel(CuSpecificAuthMethod.class);

            MobileAlertManager mobileAlertManager = new ViewModelProvider(context)
                    .get(MobileAlertManager.class);
            LiveData<HashMap<Integer, MobileAlert>> liveData = mobileAlertManager.getMobileAlerts();

            // If any current alert blocks any of the three fingerprint features, the flow ends; a
            // null LiveData or a null map skips this check.
            if (liveData != null && liveData.getValue() != null) {
                for (Map.Entry<Integer, MobileAlert> m : liveData.getValue().entrySet()) {
                    if (m.getValue().blocksFeature(Arrays.asList(BlockedFeature.DAON_ALL,
                            BlockedFeature.DAON_FINGERPRINT_ENROLLMENT,
                            BlockedFeature.DAON_FINGERPRINT_VERIFICATION))) {
                        callback.finish();
                        return;
                    }
                }
            }

            // Ends the flow if any of these holds: the service is flagged unavailable, fingerprint
            // bit 4 is clear in the allowed methods, hasFingerprintAndSensor returns false, or a
            // fingerprint is already enrolled. For example, methods 10 (pin 2 + face 8) gives 10 &
            // 4 == 0, so there is no nudge. A null data model does not block the nudge by itself.
            if ((daonEnroll != null && daonEnroll.getDaonServiceUnavailable())
                    || (authMethod != null && (authMethod.getAuthMethods()
                    & AuthenticateViewModel.OPTION_AUTH_TOUCH_ID) == 0)
                    || !FingerprintAuthentication.hasFingerprintAndSensor(context)
                    || (daonEnroll != null && daonEnroll.getFingerprintEnrolled())) {

                callback.finish();
            } else {
                // Keeps database access off the UI thread; any exception here is logged and still
                // finishes the callback.
                new Thread(() -> {
                    try {
                        _nudgeData = DatabaseAccess.getInstance().getDatabase()
                                .nudgeDataDao().getNudgeData();

                        // On first run this seeds a row with id 0 and both dates at 1, the
                        // never-nudged marker tested below.
                        if (_nudgeData == null) {
                            _nudgeData = new NudgeData();
                            _nudgeData.set_id(0);
                            _nudgeData.set_faceNudgeDate(1);
                            _nudgeData.set_touchNudgeDate(1);
                            _nudgeData.insertNudgeData(_nudgeData);
                        }

                        // Example: last nudge at 1000 and now at 15725801 differ by 15724801,
                        // which is more than 15724800, so the dialog shows; at 15724000 it would
                        // not.
                        long now = getUnixTime();
                        long nudgeDate = _nudgeData.get_touchNudgeDate();

                        // If the user has never been nudged or the last nudge was more than
                        // six months ago, show the alert.
                        if (nudgeDate == 1 || (now - nudgeDate) > _SIX_MONTHS) {
                            // showNudgeAlert builds UI, so it is posted back to the activity's UI
                            // thread.
                            context.runOnUiThread(() -> showNudgeAlert(context, callback));
                        } else {
                            callback.finish();
                        }
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        callback.finish();
                    }
                }).start();
            }
        } catch (Exception ex) {
            // Catches failures from the synchronous checks, such as ViewModel or data model
            // lookups, and still finishes the callback.
            FirebaseCrashlytics.getInstance().recordException(ex);
            callback.finish();
        }
    }
}
