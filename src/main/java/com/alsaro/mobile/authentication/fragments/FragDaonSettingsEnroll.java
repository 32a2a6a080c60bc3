/*
 * Hosts one enrollment flow inside a child container and swaps the child screen as the flow moves
 * on. dataModelsConfirmedLoaded picks the first confirmation screen from the method number in the
 * arguments. onViewCreated observes AuthenticateViewModel requests to move to later steps. Both
 * paths go through showFrag, which keeps a single child tagged CURRENT.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonprofile.DaonProfile;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * <h1>FragDaonSettingsEnroll</h1>
 * <p> This class hosts the enrollment screens for a single Daon authentication method</p>
 */

@RequiredDataModel(models = {CuSpecificAuthMethod.class, DaonProfile.class, DaonEnrollment.class}, secure = true)
public class FragDaonSettingsEnroll extends FragmentFullBase {
    // Argument key holding the method number: 1 voice, 2 PIN, 4 fingerprint and 8 face, the same
    // bits the settings screen tests.
    public static final String BUNDLE_ID_ENROLLMENT_METHOD = "BUNDLE_ID_ENROLLMENT_METHOD";
    // Cleared by the first value the observer receives and never set back, so only that first
    // delivery for this fragment instance is ignored.
    private boolean _firstTime = true;

    private void showFrag(Fragment fragment) {
        // replace removes any child already in the container, so steps do not stack.
        // commitAllowingStateLoss lets a request that arrives after state is saved still commit
        // instead of throwing. Any other exception is recorded to Crashlytics rather than
        // crashing.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.daon_settings_enroll_container, fragment, "CURRENT");
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        int method = getArguments().getInt("BUNDLE_ID_ENROLLMENT_METHOD");
        // Any other value, including 0 when the key is absent from the arguments, shows no child
        // screen.
        if (method == 1) {
            showFrag(new FragDaonConfirmationVoice());
        } else if (method == 2) {
            showFrag(new FragDaonConfirmationPin());
        } else if (method == 4) {
            showFrag(new FragDaonConfirmationTouch());
        } else if (method == 8) {
            showFrag(new FragDaonConfirmationFace());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_daon_settings_enroll, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AuthenticateViewModel authViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
        authViewModel.getAuthFragRequest().observe(getViewLifecycleOwner(), request -> {
            // The first value delivered is the one already pending, so it is skipped
            if (_firstTime) {
                _firstTime = false;
                return;
            }
            try {
                // Requests are matched by exact class. The EULA, PIN and face capture registration
                // screens get the request's bundle as arguments, and the others start without one.
                // A request for FragDaonTouch shows FragDaonConfirmationTouch.
                if (request.getFragClass().equals(FragDaonFacePreview.class)) {
                    showFrag(new FragDaonFacePreview());
                } else if (request.getFragClass().equals(FragDaonEula.class)) {
                    Fragment fragment = new FragDaonEula();
                    fragment.setArguments(request.getBundle());
                    showFrag(fragment);
                } else if (request.getFragClass().equals(FragDaonVoice.class)) {
                    showFrag(new FragDaonVoice());
                } else if (request.getFragClass().equals(FragDaonPin.class)) {
                    Fragment fragment = new FragDaonPin();
                    fragment.setArguments(request.getBundle());
                    showFrag(fragment);
                } else if (request.getFragClass().equals(FragDaonTouch.class)) {
                    showFrag(new FragDaonConfirmationTouch());
                } else if (request.getFragClass().equals(FragDaonFaceCaptureRegister.class)) {
                    Fragment fragment = new FragDaonFaceCaptureRegister();
                    fragment.setArguments(request.getBundle());
                    showFrag(fragment);
                } else {
                    // Any class not listed here ends the flow by going back.
                    getActivityNav().onBackPressed();
                }
            } catch (IllegalStateException e) {
                // Fragment is no longer attached; ignore the request
            }
        });
    }
}
