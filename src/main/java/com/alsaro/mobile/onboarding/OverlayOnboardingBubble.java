/*
 * Smaller bubble-style onboarding hint that shows a feature's name and description from the
 * Onboarding model, using the feature key in its arguments. Going back marks that feature's intro
 * as shown and then tries to chain to the intro named by the next-feature argument.
 */
package com.alsaro.mobile.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.R;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingIntro;
import com.alsaro.mobile.fragment.FragmentBase;

public class OverlayOnboardingBubble extends FragmentBase {
	
	public static final String BUNDLE_ID_ONBOARDING_FEATURE_KEY = "BUNDLE_ID_ONBOARDING_FEATURE_KEY";
	public static final String BUNDLE_ID_ONBOARDING_NEXT_FEATURE = "BUNDLE_ID_ONBOARDING_NEXT_FEATURE";

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, 
							 ViewGroup container, 
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.overlay_onboarding_bubble, container, false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Wired before the model check, so the close button works even when no model is found and
		// the text stays as laid out.
		view.findViewById(R.id.onboarding_close_button).setOnClickListener(_closeButtonView -> {
			getActivityNav().onBackPressed();
		});
		Onboarding onboardingModel = getDataModel(Onboarding.class);
		if (onboardingModel != null) {
			OnboardingIntro onboardingIntro = 
					onboardingModel.getOnboardingIntro(
							getArguments().getString(BUNDLE_ID_ONBOARDING_FEATURE_KEY));
			
			((TextView) view.findViewById(R.id.title)).setText(onboardingIntro.getFeatureName());
			((TextView) view.findViewById(R.id.desc)).setText(onboardingIntro.getFeatureDesc());
		}
	}
	
	@Override
	public boolean allowNativeBack() {
		// Defaults to true, so any exception, such as a missing model or missing arguments, still
		// returns true.
		boolean intercept = true;
		try {
			Onboarding onboardingModel = getDataModel(Onboarding.class);
			onboardingModel.markIntroAsShown(getActivityNav(),
											 getArguments().getString(BUNDLE_ID_ONBOARDING_FEATURE_KEY));
			// Returns the inverse of showOnboardingIntro for the next feature key: a true result
			// there gives false here.
			intercept = !onboardingModel.showOnboardingIntro(getActivityNav(), 
						 									 getArguments().getString(BUNDLE_ID_ONBOARDING_NEXT_FEATURE));
		} 
		catch (Exception e) { }
		return intercept;
	}
}
