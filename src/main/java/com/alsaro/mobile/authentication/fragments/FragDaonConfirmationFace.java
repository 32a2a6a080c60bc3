/*
 * Face variant of the enrollment confirmation screen: after the base class builds the shared
 * layout, it retitles the header and swaps in the face icon and prompt. It answers the base
 * class's two hooks with ID 8, which the base routes to face-capture registration with tips shown,
 * and with enrolled status taken from the enrollment model's face flag.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;

@LogContentView(enabled = false)
public class FragDaonConfirmationFace extends FragDaonConfirmationBase {

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((CuaHeader)getView().findViewById(R.id.header)).setTitle(
				getString(R.string.alt_daonFaceAuthentication));

		((ImageView)getView().findViewById(R.id.auth_icon)).setImageDrawable(
				getActivity().getDrawable(R.drawable.btn_ic_daon_face_full));

		((TextView)getView().findViewById(R.id.prompt)).setText(
				getString(R.string.daon_enrollment_prompt_face));
	}

	@Override
	protected int getAuthID() {
		return 8;
	}

	@Override
	protected boolean isEnrolled(DaonEnrollment enrollModel) {
		return enrollModel.getFaceEnrolled();
	}
}
