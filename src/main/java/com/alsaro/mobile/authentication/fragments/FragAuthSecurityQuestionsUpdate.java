/*
 * Completes a security questions update by reading NextStepCode from the successful response and
 * storing it in the activity-scoped AuthenticateViewModel.
 */
package com.alsaro.mobile.authentication.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public class FragAuthSecurityQuestionsUpdate extends FragAuthSecurityQuestionsUpdateBase {


    @Override
    protected void updateSuccessful(JSONObject response) {
        try {
            String nextStep = response.getString("NextStepCode");
            AuthenticateViewModel authVM = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
            authVM.setNextStep(nextStep);
        } catch (Exception e) {
            String message = "Error occurred reading JSON: " + response;
            FirebaseCrashlytics.getInstance().recordException(new Exception(message, e));
        }
    }
}
