/*
 * A shared camera screen for photographing one side of a check, with subclasses deciding where the
 * photo goes. onStart builds the camera bound to the preview, applies the check configuration, and
 * wires the buttons. onResume starts the camera only once camera permission is granted, and
 * onPause stops it. The _isStarted flag keeps start and stop paired. A successful capture is
 * delivered on the UI thread to checkImageCaptured. Cancel, back and error paths all end in the
 * same leave-capture confirmation dialog.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import io.fotoapparat.configuration.CameraConfiguration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.Accounts;
import com.alsaro.mobile.datamanagement.rdc.BusinessRules;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcEulaStatus;
import com.alsaro.mobile.datamanagement.rdc.RdcHandoff;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.alsaro.mobile.datamanagement.rdc.RdcStatus;
import com.alsaro.mobile.fragment.FragmentFullBase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;
import io.fotoapparat.view.CameraView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContentType(type = "RDC")
@RequiredDataModel(
    models =   { MemberInfo.class, Accounts.class, RdcData.class, RdcHandoff.class, RdcSession.class, RdcStatus.class, RdcEulaStatus.class, BusinessRules.class },
    secure = true,
    sequentialLoading = true
)
public abstract class FragRdcCheckCaptureBase extends FragmentFullBase {
	// The minimum photo width the resolution selector aims for, in pixels.
	private static final int IDEAL_IMAGE_MIN_WIDTH = 1600;
	private static final String FRAGMENT_DIALOG = "dialog";
	// The request code sent with both camera permission requests, one from onResume and one from
	// the rationale dialog.
	private static final int REQUEST_CAMERA_PERMISSION = 1;
	
	// This is null until onStart builds it, and stays null if building fails.
	private Fotoapparat _camera;
	// This is true between a start and the matching stop, so neither is issued twice.
	private boolean _isStarted;

	// Camera configuration used when capturing a check
	private final CameraConfiguration _cameraConfiguration = CameraConfiguration
			.builder()
			.photoResolution(ResolutionSelectorsKt.highestResolution())
			.photoResolution(resolutions -> {
				// Get all resolutions
				List<Resolution> resolutionList = new ArrayList<>();
				// The offered resolutions are copied into a list so they can be sorted.
				for (Resolution element : resolutions) {
					resolutionList.add(element);
				}

				// Sort resolutions by width
				Collections.sort(resolutionList, Comparator.comparingInt(o -> o.width));

				// Attempt to select a resolution with a size that is a close as possible, but not less than IDEAL_IMAGE_MIN_WIDTH
				for (Resolution element : resolutionList) {
					// The list is sorted by ascending width, so the first width of at least 1600
					// is the narrowest acceptable one. For example, widths 1280, 1920 and 4032
					// give 1920. Widths 640 and 1280 fall through to the largest, 1280.
					if (element.width >= IDEAL_IMAGE_MIN_WIDTH) {
						return element;
					}
				}

				// No resolution is wide enough, return the largest available resolution
				return resolutionList.get(resolutionList.size() - 1);
			})
			.focusMode(SelectorsKt.firstAvailable(
					FocusModeSelectorsKt.continuousFocusPicture(),
					FocusModeSelectorsKt.autoFocus(),
					FocusModeSelectorsKt.fixed()
			))
			.flash(FlashSelectorsKt.off())
			.previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps())
			.sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity())
			.build();
	
	// This dialog is shown when the system says a rationale is needed. OK asks for camera
	// permission again, and Cancel backs out of the activity. The null check covers a dialog that
	// is no longer attached.
	public static class ConfirmationDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setMessage(R.string.fragment_rdc_check_capture_base_request_permission).setPositiveButton(
				android.R.string.ok, (dialog, which) -> requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION)).setNegativeButton(
				android.R.string.cancel, (dialog, which) -> {
					Activity parent = getActivity();
					
					if (parent != null) {
						parent.onBackPressed();
					}
				}).create();
		}
	}

	// This is called on the UI thread with a non-null photo after a capture succeeds.
	// Implementations store the photo and navigate onward.
	protected abstract void checkImageCaptured(final BitmapPhoto image);

	// Nothing is needed here, because camera setup happens in onStart.
	@Override
	public void dataModelsConfirmedLoaded() throws Exception {
	}

	private void cameraLightOnCLick() {
		// TODO could be implemented
	}

	// This asks the user to confirm leaving capture. On OK, devices without the large-tablet flag
	// get their orientation restored to full sensor, undoing the lock the front capture screen
	// applies, and the user returns to the landing screen. No just dismisses the dialog.
	private void cancelOnClick() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

		alertDialog.setTitle(getString(R.string.title_camera_dialog));
		alertDialog.setMessage(getString(R.string.message_camera_dialog));

		alertDialog.setPositiveButton(getString(R.string.ok),
				(dialog, which) -> {
					if (!getResources().getBoolean(R.bool.showLargeTablet)) {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					}

					getActivityNav().showScreen(FragRdcLanding.class, R.id.action_to_rdc_landing);
				});

		alertDialog.setNegativeButton(getString(R.string.no), null);

		alertDialog.show();
	}

	// Back goes through the same confirmation instead of popping the screen directly.
	@Override
	public boolean allowNativeBack() {
		cancelOnClick();
		// Return false so the native back button is not handled automatically
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rdc_check_capture_base, container, false);
	}

	private void pictureOnClick() {
		// If the camera is not running yet, for example because permission was just granted, the
		// first tap starts it and takes no picture.
		if (!_isStarted) {
			startCamera();
			
			return;
		}

		getActivityNav().showOverlay(new OverlayFlash(), R.anim.fade_in, R.anim.fade_out);

		PhotoResult result = _camera.takePicture();

		// The bitmap arrives asynchronously, possibly after the fragment has left the screen. That
		// is why the activity and view are checked before touching the UI.
		result.toBitmap().whenAvailable(image -> {
			if (getActivity() == null || getView() == null) {
				return;
			}

			getActivity().runOnUiThread(() -> {
				try {
					// A failed conversion shows a non-cancelable error dialog whose OK leads into
					// the leave-capture confirmation.
					if (image == null) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity());
						dialog.setTitle(R.string.dialog_capture_error_title);
						dialog.setMessage(R.string.dialog_capture_error_message);
						dialog.setPositiveButton(R.string.ok,
								(dialog1, which) -> cancelOnClick());
						dialog.setCancelable(false);
						dialog.show();
					} else {
						checkImageCaptured(image);
					}
				} catch (Exception e) {
					// Exceptions from the subclass callback are recorded rather than allowed to
					// crash the UI thread.
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			});
		});
	}

	private void startCamera() {
		// Does nothing when _camera is null, which happens after a build failure in onStart. The
		// flag is set only when start is actually called.
		if (!_isStarted && _camera != null) {
			_isStarted = true;
			
			_camera.start();
		}
	}
	
	private void stopCamera() {
		if (_isStarted) {
			_isStarted = false;
			
			_camera.stop();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Without permission the camera is not started. Either the rationale dialog or a direct
		// system request is shown, and the method returns early.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
				new ConfirmationDialog().show(getActivity().getSupportFragmentManager(), FRAGMENT_DIALOG);
			} else {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
			}
			
			return;
		}
		
		startCamera();
	}

	@Override
	public void onPause() {		
		super.onPause();	
		// The camera is released when the screen pauses, and onResume restarts it.
		stopCamera();
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// The camera is rebuilt on each start. onStart runs before onResume, so _camera exists by
		// the time onResume tries to start it.
		CameraView cameraView = getView().findViewById(R.id.fragment_rdc_check_capture_base_camera_view);

		try {
			_camera = Fotoapparat.with(getActivity()).into(cameraView).previewScaleType(ScaleType.CenterCrop).lensPosition(LensPositionSelectorsKt.back())
					.cameraErrorCallback(cameraError -> {
						FirebaseCrashlytics.getInstance().recordException(cameraError);

						// If activity has become invalid, return
						if (getActivity() == null) {
							return;
						}

						// Show an error dialog
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity());
						dialog.setTitle(R.string.dialog_capture_error_title);
						dialog.setMessage(R.string.dialog_capture_error_message);
						dialog.setPositiveButton(R.string.ok,
								(dialog1, which) -> cancelOnClick());
						dialog.show();
					}).build();
		} catch (IllegalArgumentException ex) {
			// A build failure is treated as the device lacking a usable back camera. _camera is
			// set to null so later start calls do nothing.
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					getActivity());
			dialog.setTitle(R.string.dialog_capture_error_title);
			dialog.setMessage(R.string.dialog_capture_error_device_back_camera_message);
			dialog.setPositiveButton(R.string.ok,
					(dialog1, which) -> cancelOnClick());
			dialog.show();

			FirebaseCrashlytics.getInstance().recordException(ex);

			_camera = null;

			return;
		}


		// Select the lens and apply the custom configuration for capturing a check
		_camera.switchTo(LensPositionSelectorsKt.back(), _cameraConfiguration);

		// Tapping the preview triggers a manual autofocus.
		cameraView.setOnClickListener(view1 -> _camera.autoFocus());

		getView().findViewById(R.id.fragment_rdc_check_capture_base_capture_button).setOnClickListener(v -> pictureOnClick());
		
		View cameraLightButton = getView().findViewById(R.id.fragment_rdc_check_capture_base_camera_light_button);

		// Hide the flash button and its overlay
		getView().findViewById(R.id.fragment_rdc_check_capture_base_flash_overlay).setVisibility(View.GONE);
		cameraLightButton.setVisibility(View.GONE);

		getView().findViewById(R.id.fragment_rdc_check_capture_base_camera_cancel_button).setOnClickListener(v -> cancelOnClick());
	}	
}
