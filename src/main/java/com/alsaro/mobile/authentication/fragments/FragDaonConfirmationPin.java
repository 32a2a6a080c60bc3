/*
 * PIN variant of the enrollment confirmation screen: after the base class builds the shared
 * layout, it retitles the header and swaps in the PIN icon and intro message. It answers the base
 * class's two hooks with ID 2, which the base routes to the PIN fragment with IS_USER_LOGGING_IN
 * set to false, and with enrolled status from the model's PIN flag.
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
public class FragDaonConfirmationPin extends FragDaonConfirmationBase {

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((CuaHeader)getView().findViewById(R.id.header)).setTitle(
				getString(R.string.alt_daonPinAuthentication));

		((ImageView)getView().findViewById(R.id.auth_icon)).setImageDrawable(
				getActivity().getDrawable(R.drawable.btn_ic_daon_pin_full));

		((TextView)getView().findViewById(R.id.prompt)).setText(
				getString(R.string.daon_pin_enrollment_intro_message));
	}

	@Override
	protected int getAuthID() {
		return 2;
	}

	@Override
	protected boolean isEnrolled(DaonEnrollment enrollModel) {
		return enrollModel.getPinEnrolled();
	}
}
