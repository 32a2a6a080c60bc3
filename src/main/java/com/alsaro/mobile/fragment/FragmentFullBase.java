/*
 * Gives full-screen fragments a common start-up sequence, driven by the class's RequiredDataModel
 * annotation. Each start it re-subscribes to the activity-scoped mobile alerts and checks the
 * session. If the fragment is open or the session is valid, it optionally shows the activity
 * spinner and asks AppViewModel to load the declared data models. The result callback then either
 * navigates back or calls the subclass hook dataModelsConfirmedLoaded. An invalid session is
 * logged out after this, whatever the fragment type.
 */
package com.alsaro.mobile.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.mobilealerts.MobileAlertManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

@ContentType(type="General")
public abstract class FragmentFullBase extends FragmentBase {
    /**
     * A class counts as secure only when it carries RequiredDataModel with secure() true; a class
     * without the annotation is always treated as open.
     */
    public boolean isSecure() {
        return this.getClass().isAnnotationPresent(RequiredDataModel.class) && this.getClass().getAnnotation(RequiredDataModel.class).secure();
    }

    /**
     * Called from the data-model callback only when every model loaded or the annotation allows
     * failures; any exception it throws is recorded and routed to
     * handleDataModelsConfirmedLoadedException.
     */
    public abstract void dataModelsConfirmedLoaded() throws Exception;

    @Override
    public void onStart() {
        super.onStart();

        MobileAlertManager mobileAlertManager = new ViewModelProvider(this.getActivity()).get(MobileAlertManager.class);
        // onStart can run many times while the fragment lives, and each call creates a new lambda,
        // so old observers are removed first; otherwise showNonBlockingAlerts would fire once per
        // extra observer for every alert change.
        mobileAlertManager.getMobileAlerts().removeObservers(this);
        mobileAlertManager.getMobileAlerts().observe(this, mobileAlerts -> {
            this.showNonBlockingAlerts();
        });

        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(this.getActivity()).get(AuthenticateViewModel.class);
        // Required data models are only processed for open fragments or when the session is still valid.
        // An invalid session is logged out either way.
        boolean validSession = authenticateViewModel.isAuthenticatedOnResume(this.getActivity());
        // The session check runs for open fragments too, so its result still drives the logout
        // below even when loading goes ahead.
        if (!this.isSecure() || validSession) {
            if ((this.getClass().isAnnotationPresent(RequiredDataModel.class) && this.getClass().getAnnotation(RequiredDataModel.class).useSpinner())) {
                this.getActivityNav().showActivitySpinner();
            }
            AppViewModel appViewModel = new ViewModelProvider(this.getActivity()).get(AppViewModel.class);
            appViewModel.processRequiredDataModels(this.getActivity(), this.getClass(), this.getArguments(), this, isAllLoaded -> {
                // The callback can arrive after the fragment has left its activity; returning here
                // skips hiding the spinner, navigating and calling the hook.
                if (this.getActivity() == null) {
                    return;
                }
                if ((this.getClass().isAnnotationPresent(RequiredDataModel.class) && this.getClass().getAnnotation(RequiredDataModel.class).useSpinner())) {
                    this.getActivityNav().hideActivitySpinner();
                }
                // Back navigation happens only when loading failed and the annotation forbids
                // failed models. If isAllLoaded is false but there is no annotation, or
                // allowFailedModels() is true, the hook still runs.
                if (!isAllLoaded && this.getClass().isAnnotationPresent(RequiredDataModel.class) && !this.getClass().getAnnotation(RequiredDataModel.class).allowFailedModels()) {
                    // something failed on required data models; go back to the previous view.
                    this.getActivityNav().onBackPressed();
                } else {
                    try {
                        dataModelsConfirmedLoaded();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        this.handleDataModelsConfirmedLoadedException();
                    }
                }
            });
        }
        if (!validSession) {
            authenticateViewModel.logout(this.getActivity());
        }
    }

    /**
     * Subclasses may override this. By default the OK button and a cancel both dismiss the dialog
     * and navigate back, so the user leaves the screen either way.
     */
    public void handleDataModelsConfirmedLoadedException() {
        CuaAlertDialog errorDialog = new CuaAlertDialog(this.getActivity());
        errorDialog.setCenterClickListener(() -> {
            errorDialog.dismiss();
            this.getActivityNav().onBackPressed();
            return null;
        });
        errorDialog.setCancelListener(() -> {
            errorDialog.dismiss();
            this.getActivityNav().onBackPressed();
            return null;
        });
        errorDialog.showAcknowledgement(this.getString(R.string.label_Error_General), this.getString(R.string.message_Error_General), this.getString(R.string.label_Okay));
    }
}
