/*
 * A shared screen that shows a just-captured check side for the user to accept or retake.
 * Subclasses supply which image to read, how to clear it, and where accepting leads. onStart wires
 * the buttons, then displays the image rotated to match the screen. If no image is stored, it
 * shows an acknowledgement dialog that leads back to the landing screen.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.cuamodal.CuaDialogAcknowledgement;
import com.alsaro.mobile.cuamodal.CuaDialogCallback;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.BusinessRules;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;

import io.fotoapparat.result.BitmapPhoto;

@ContentType(type = "RDC")
@RequiredDataModel(
    models =   { MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class, BusinessRules.class },
    secure = true,
    sequentialLoading = true
)
public abstract class FragRdcCheckConfirmationBase extends FragmentFullBase {
	// This must discard the stored photo. Both retake and native back call it before leaving.
	protected abstract void clearCheckImage();

	protected abstract BitmapPhoto getCheckImage();

	protected abstract void onAccept();

	@Override
	public void dataModelsConfirmedLoaded() throws Exception {
	}

	@Override
	public boolean allowNativeBack() {
		// The photo is cleared first so the capture screen that back returns to holds no stale
		// image.
		clearCheckImage();

		// Return true to let the native back button be handled automatically
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rdc_check_confirmation_base, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Retake clears the photo and pops one screen, back to the matching capture screen.
		getView().findViewById(R.id.fragment_rdc_check_confirmation_base_retake_button).setOnClickListener(view -> {
			clearCheckImage();

			// Only go back one step
			getActivityNav().onBackPressed();
		});

		getView().findViewById(R.id.fragment_rdc_check_confirmation_base_accept_button).setOnClickListener(view -> onAccept());

		ImageView checkImageView = (ImageView)getView().findViewById(R.id.fragment_rdc_check_confirmation_base_image);

		// Rotate image so that it is correctly oriented
		Matrix matrix = new Matrix();

		// If the application is currently rotated, do not rotate the image
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			matrix.postRotate(90);
		}

		BitmapPhoto photoResult = getCheckImage();

		if (photoResult != null) {
			Bitmap image = photoResult.bitmap;

			if(image != null) {
				// For example, a 4000x3000 photo viewed in portrait becomes a 3000x4000 bitmap,
				// and the final true filters the pixels during the transform.
				Bitmap checkImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), photoResult.bitmap.getHeight(), matrix, true);
				checkImageView.setImageBitmap(checkImage);
				
				return;
			}
		}
		
		// No captured image is available, show an error and return to the landing screen
		new CuaDialogAcknowledgement(requireContext(),
				androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.x_red),
				Integer.valueOf(R.color.error_red),
				"Error",
				getString(R.string.fragment_rdc_depositreview_image_error),
				getString(R.string.fragment_rdc_depositreview_image_ok),
				new CuaDialogCallback() {
					@Override
					public void onFinish() {
						// After the user acknowledges the error, the flow restarts from the
						// landing screen rather than the capture screen.
						showScreen(FragRdcLanding.class, R.id.action_to_rdc_landing);
					}
				}, Integer.valueOf(R.color.primary_blue)).show();
	}
}
