/*
 * Chooses the confirmation screen for the user's enrolled biometric or PIN method and hides the
 * authentication prompt when no enrollment nudge is pending. Both methods work through the
 * activity-scoped AuthenticateViewModel. launchDaonAuth reads the enrollment method and posts an
 * AuthFragRequest naming the matching confirmation fragment. onViewCreated may mark authentication
 * hidden before handing off to FragAuthBase.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthNudge;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.cufeature.CuFeature;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;

@LogContentView(enabled = false)
@RequiredDataModel(models = {OlbData.class,
        CuFeature.class,
        CuSpecificAuthMethod.class,
        DaonEnrollment.class
}, sequentialLoading = true)
public class FragAuth extends FragAuthBase {

    @Override
    protected void launchDaonAuth(FragmentActivity activity) {
        // ViewModelProvider scoped to the activity returns the same AuthenticateViewModel that the
        // other authentication fragments in that activity use, so the request posted here is seen
        // by them.
        AuthenticateViewModel model =
                new ViewModelProvider(activity).get(AuthenticateViewModel.class);

        // Enrollment method values: 1 voice, 2 pin, 4 touch, 8 face
        switch (model.getEnrollmentMethod()) {
            // Any method value other than the four cases posts no request at all, so the model is
            // left unchanged.
            case 8:
                // Only the face screen receives arguments, with SHOW_TIPS set to true; the other
                // three cases pass a null bundle.
                Bundle b = new Bundle();
                b.putBoolean("SHOW_TIPS", true);
                model.setAuthFragRequest(new AuthFragRequest(FragDaonConfirmationFace.class, b));
                break;
            case 4:
                model.setAuthFragRequest(new AuthFragRequest(FragDaonConfirmationTouch.class, null));
                break;
            case 2:
                model.setAuthFragRequest(new AuthFragRequest(FragDaonConfirmationPin.class, null));
                break;
            case 1:
                model.setAuthFragRequest(new AuthFragRequest(FragDaonConfirmationVoice.class, null));
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        AuthenticateViewModel model =
                new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

        // This check runs before super.onViewCreated, so the model is already marked hidden when
        // the base class sets up its view.
        if (!AuthNudge.getInstance().getNudgeEnroll()) {
            model.authIsHidden();
        }

        super.onViewCreated(view, savedInstanceState);
    }
}
