/*
 * Binds the shared confirmation screen to the back image held in the activity-scoped RdcViewModel.
 * Accepting moves on to the deposit review screen.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import io.fotoapparat.result.BitmapPhoto;

public class FragRdcCheckConfirmationBack extends FragRdcCheckConfirmationBase {
	@Override
	protected void clearCheckImage() {
		RdcViewModel model = new ViewModelProvider(getActivity()).get(RdcViewModel.class);
		model._checkBack = null;
	}

	@Override
	protected BitmapPhoto getCheckImage() {
		RdcViewModel model = new ViewModelProvider(getActivity()).get(RdcViewModel.class);
		return model._checkBack;
	}

	@Override
	protected void onAccept() {
		// The back side is the last image, so accepting leads straight to deposit review.
		getActivityNav().showScreen(FragRdcDepositReview.class, R.id.action_confirmation_back_to_deposit_review);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set back side text
		TextView tvInstructions = view.findViewById(R.id.fragment_rdc_capture_tv_instructions);
		tvInstructions.setText(getString(R.string.fragment_rdc_check_capture_base_instructions_back_side));
	}
}
