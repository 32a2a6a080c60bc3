/*
 * The front-side capture screen. It stores the captured photo as the front image in the
 * activity-scoped RdcViewModel and moves on to the front confirmation screen. On creation it shows
 * the front-side instructions, swallows Enter on the camera preview, and on devices without the
 * large-tablet flag locks the screen orientation for the rest of the capture flow.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import io.fotoapparat.result.BitmapPhoto;

public class FragRdcCheckCaptureFront extends FragRdcCheckCaptureBase {
	@Override
	protected void checkImageCaptured(final BitmapPhoto image) {
		// This is the same activity-scoped RdcViewModel that the front confirmation screen reads
		// _checkFront from.
		RdcViewModel _rdcViewModel = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

		// Save photo results
		_rdcViewModel._checkFront = image;

		getActivityNav().showScreen(FragRdcCheckConfirmationFront.class, R.id.action_capture_front_to_confirmation_front);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set front side text
		TextView tvInstructions = view.findViewById(R.id.fragment_rdc_capture_tv_instructions);
		tvInstructions.setText(getString(R.string.fragment_rdc_check_capture_base_instructions_front_side));

		// Consume the enter key on the camera view
		view.findViewById(R.id.fragment_rdc_check_capture_base_camera_view).setFocusableInTouchMode(true);
		view.findViewById(R.id.fragment_rdc_check_capture_base_camera_view).requestFocus();
		view.findViewById(R.id.fragment_rdc_check_capture_base_camera_view).setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed so it cannot act on the preview, and every other key passes
				// through.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		// Orientation stays locked until the base class's leave-capture confirmation restores
		// full-sensor orientation.
		if (!getResources().getBoolean(R.bool.showLargeTablet)) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
	}
}
