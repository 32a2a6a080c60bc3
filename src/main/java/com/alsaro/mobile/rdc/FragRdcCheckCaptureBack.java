/*
 * The back-side capture screen. It stores the captured photo as the back image in the
 * activity-scoped RdcViewModel and moves on to the back confirmation screen. On creation it shows
 * the back-side instructions and swallows the Enter key on the camera preview.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import io.fotoapparat.result.BitmapPhoto;

public class FragRdcCheckCaptureBack extends FragRdcCheckCaptureBase {
	@Override
	protected void checkImageCaptured(BitmapPhoto image) {
		// The provider is scoped to the activity, so this is the same RdcViewModel instance that
		// the confirmation screens read _checkBack from.
		RdcViewModel _rdcViewModel = new ViewModelProvider(getActivity()).get(RdcViewModel.class);

		// Save photo results
		_rdcViewModel._checkBack = image;

		getActivityNav().showScreen(FragRdcCheckConfirmationBack.class, R.id.action_capture_back_to_confirmation_back);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set back side text
		TextView tvInstructions = view.findViewById(R.id.fragment_rdc_capture_tv_instructions);
		tvInstructions.setText(getString(R.string.fragment_rdc_check_capture_base_instructions_back_side));

		// Consume the enter key on the camera view
		view.findViewById(R.id.fragment_rdc_check_capture_base_camera_view).setFocusableInTouchMode(true);
		// The preview must hold focus for its key listener to receive key events.
		view.findViewById(R.id.fragment_rdc_check_capture_base_camera_view).requestFocus();
		view.findViewById(R.id.fragment_rdc_check_capture_base_camera_view).setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes both the down and up events for Enter. All other keys
				// fall through to default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
	}
}
