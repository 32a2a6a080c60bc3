/*
 * Full-screen onboarding intro for one feature, chosen by the key in the fragment arguments and
 * looked up in the Onboarding data model. Once the view exists it fills the title, the description
 * and the image named by the first entry of the intro's JSON contents. If no model is available it
 * backs out at once. Leaving through the native back path marks that feature's intro as shown.
 */
package com.alsaro.mobile.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.onboarding.Onboarding;
import com.alsaro.mobile.datamanagement.onboarding.OnboardingIntro;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverlayOnboarding extends FragmentBase {
	
	public static final String BUNDLE_ID_ONBOARDING_FEATURE_KEY = "BUNDLE_ID_ONBOARDING_FEATURE_KEY";

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, 
							 ViewGroup container, 
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.overlay_onboarding, container, false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments must carry the feature key; allowNativeBack reads it again to mark the
		// intro.
		Onboarding onboardingModel = getDataModel(Onboarding.class);
		if (onboardingModel != null) {
			OnboardingIntro onboardingIntro = 
					onboardingModel.getOnboardingIntro(
							getArguments().getString(BUNDLE_ID_ONBOARDING_FEATURE_KEY));
			
			view.findViewById(R.id.onboarding_close_button).setOnClickListener(_v -> {
				getActivityNav().onBackPressed();
			});
			
			// contents is parsed as a JSON array whose first object supplies image_url. An empty
			// array, bad JSON or a missing field is reported to Crashlytics, and the title and
			// description are still filled.
			try {
				JSONArray contents = new JSONArray(onboardingIntro.getContents());
				JSONObject first = contents.getJSONObject(0);
				((NetworkImageView) view.findViewById(R.id.image)).setImageUrl(first.getString("image_url"), 
																			   VolleySingleton.getInstance().getImageLoader());
			}
			catch(Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			((TextView) view.findViewById(R.id.title)).setText(onboardingIntro.getFeatureName());
			((TextView) view.findViewById(R.id.desc)).setText(onboardingIntro.getFeatureDesc());
		}
		else {
			getActivity().onBackPressed();
		}
	}
	
	@Override
	public boolean allowNativeBack() {
		Onboarding onboardingModel = getDataModel(Onboarding.class);
		if (onboardingModel != null)
			onboardingModel.markIntroAsShown(getActivityNav(), 
											 getArguments().getString(BUNDLE_ID_ONBOARDING_FEATURE_KEY));
		// Back is always allowed; the intro is marked only when the model exists.
		return true;
	}
}
