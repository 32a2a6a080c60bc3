/*
 * Binds the shared confirmation screen to the front image held in the activity-scoped
 * RdcViewModel. Accepting moves on to the screen before back capture.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import io.fotoapparat.result.BitmapPhoto;

public class FragRdcCheckConfirmationFront extends FragRdcCheckConfirmationBase {
	@Override
	protected void clearCheckImage() {
		RdcViewModel model = new ViewModelProvider(getActivity()).get(RdcViewModel.class);
		// Nulling the stored photo means a retake or back navigation starts from an empty front
		// image.
		model._checkFront = null;
	}

	@Override
	protected BitmapPhoto getCheckImage() {
		RdcViewModel model = new ViewModelProvider(getActivity()).get(RdcViewModel.class);
		return model._checkFront;
	}

	@Override
	protected void onAccept() {
		// Accepting the front image leads to the intermediate screen, which then leads to back
		// capture.
		getActivityNav().showScreen(FragRdcCheckIntermediate.class, R.id.action_confirmation_front_to_intermediate);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView tvInstructions = view.findViewById(R.id.fragment_rdc_capture_tv_instructions);
		tvInstructions.setText(getString(R.string.fragment_rdc_check_capture_base_instructions_front_side));
	}
}
