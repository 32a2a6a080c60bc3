/*
 * Runs a camera preview, passes each preview frame to the DaonFace SDK, and forwards the SDK's
 * analysis callbacks to abstract hooks that subclasses implement. onStart checks the camera
 * permission. onResume then either starts the preview or shows an alert; if a permission request
 * was in progress, onRequestPermissionsResult starts the preview instead. startCameraPreview
 * builds the preview views after a 500 ms delay, starts the camera, tells the SDK the frame size,
 * and turns on frame capture. onPause cancels a pending start and stops the preview, and onStop
 * stops the SDK. Subclasses choose SDK options with setOptions before onViewCreated, because the
 * SDK is built there.
 */
package com.alsaro.mobile.authentication.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.FaceAnalysisHandler;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.fragment.FragmentBase;
import com.qualevik.sdk.face.CameraView;
import com.qualevik.sdk.face.DaonFace;
import com.qualevik.sdk.face.Result;
import com.qualevik.sdk.face.YUV;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

@LogContentView(enabled = false)
@AuthStyle(fullscreen = true)
public abstract class FragDaonFaceCaptureBase extends FragmentBase {
  /**
   * Each stage holds a string resource that setStage shows as the guidance text.
   */
  protected enum Stage {
    TIPS (R.string.face_stage_tips),
    HOLD_DEVICE_UPRIGHT(R.string.face_stage_hold_upright),
    GET_READY(R.string.face_stage_get_ready),
    LOOKING_FOR_FACE(R.string.face_stage_looking),
    POOR_LIGHTING(R.string.face_stage_poor_lighting),
    HOLD_STEADY(R.string.face_stage_hold_steady),
    ANALYZING_FACE (R.string.face_stage_analyzing),
    BLINK(R.string.face_stage_blink),
    NOD(R.string.face_stage_nod),
    SHAKE(R.string.face_stage_shake);

    private int stringId;

    Stage(int stringId) {
      this.stringId = stringId;
    }

    public int getStringId() {
      return stringId;
    }
  }

  /**
   * Request code that lets onRequestPermissionsResult recognise the request made in
   * checkPermissions.
   */
  private static final int REQUEST_PERMISSIONS = 0;
  private FaceAnalysisHandler analysisHandler;
  protected ImageView overlay = null;
  protected CameraView preview;
  protected FrameLayout cameraOverlayLayout;
  protected DaonFace facesdk;
  protected ProgressBar qualityBar;
  private int previewWidth;
  private int previewHeight;
  private int options;
  /**
   * Both screen dimensions are divided by this to get the wanted preview size; a 1080x2340 screen
   * asks for width 936 and height 432.
   */
  private final double SCALE_DOWN_FACTOR = 2.5;
  protected Stage authStage;
  private boolean cameraPermission;
  private boolean permissionAlertShown;
  /**
   * False until onViewCreated sets it; while false, every SDK callback is dropped.
   */
  private boolean listenToHandler;
  /**
   * Bound to the main looper so onPause can remove the delayed preview start posted by
   * startCameraPreview.
   */
  private final Handler uiHandler = new Handler(Looper.getMainLooper());

  public FragDaonFaceCaptureBase() {
    cameraPermission = false;
    permissionAlertShown = false;

    // Each callback reaches the subclass only while listenToHandler is set.
    analysisHandler = new FaceAnalysisHandler() {
      @Override
      public void onBlinkDetected() {
        if (listenToHandler) {
          blinkDetected();
        }
      }
      @Override
      public void onShakeDetected() {
        if (listenToHandler) {
          shakeDetected();
        }
      }
      @Override
      public void onNodDetected() {
        if (listenToHandler) {
          nodDetected();
        }
      }
      @Override
      public void onGoodQualityImage(YUV image, Result result) {
        if (listenToHandler) {
          goodQualityImageObtained(image, result);
        }
      }
      @Override
      public void onUpdateUI(Result result) {
        if (listenToHandler) {
          // The quality flag is derived from the same result by FaceAnalysisHandler before it
          // reaches updateUI.
          updateUI(result, FaceAnalysisHandler.isQualityImage(result));
        }
      }
    };
  }

  abstract protected void blinkDetected();
  abstract protected void shakeDetected();
  abstract protected void nodDetected();
  abstract protected void goodQualityImageObtained(YUV image, Result result);

  protected void updateUI(Result result, boolean isQuality) {
    // The score is scaled to a 0–100 progress value, so 0.734 becomes 73.
    int globalQuality = Math.round(result.getQualityResult().getScore() * 100);
    // A no-argument Handler binds to the looper of the thread calling updateUI, so the bar update
    // runs on that thread's queue.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        qualityBar.setProgress(globalQuality);
      }
    });
  }

  /**
   * An empty result array counts as denied, because Android delivers empty arrays when the request
   * is interrupted.
   */
  private boolean verifyPermissions(int[] grantResults) {
    if (grantResults.length < 1) {
      return false;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns true only if the permission is already held; otherwise it starts a request and returns
   * false, and the answer arrives in onRequestPermissionsResult. The activity flag stops onResume
   * from showing its alert while the system dialog is up.
   */
  public boolean checkPermissions(String permission) {
    boolean isPermissionGranted = false;

    if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
      // Flag in the activity nav that a permission request is in progress
      getActivityNav().setRequestingPermissions(true);
      requestPermissions(new String[]{permission}, REQUEST_PERMISSIONS);
    } else {
      getActivityNav().setRequestingPermissions(false);
      isPermissionGranted = true;
    }

    return isPermissionGranted;
  }

  @Override
  public void  onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (requestCode == REQUEST_PERMISSIONS) {
      // Check whether the permissions were granted
      if (verifyPermissions(grantResults)) {
        startCameraPreview();
      } else {
        // Only the cancel listener sets permissionAlertShown, so closing the alert with OK leaves
        // it unset.
        if (!permissionAlertShown) {
          final CuaAlertDialog disableAuthDialog = new CuaAlertDialog(getActivity());

          disableAuthDialog.setCenterClickListener(() -> {
            disableAuthDialog.dismiss();
            // Don't even show auth fragment if the user does not allow the camera permission
            getActivityNav().hideAuth();
            return null;
          });

          disableAuthDialog.setCancelListener(() -> {
            // Set that the alert has been shown so it does not show indefinitely
            permissionAlertShown = true;
            return null;
          });

          disableAuthDialog.showAcknowledgement(
                  getActivity().getString(R.string.face_auth_title),
                  getActivity().getString(R.string.face_camera_permission_message),
                  getActivity().getString(R.string.dialog_ok));
          disableAuthDialog.setIconVisible(false);

        }
      }
    } else {
      // Other request codes go to the base fragment unchanged.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Check if camera permissions have been granted
    cameraPermission = checkPermissions(Manifest.permission.CAMERA);
  }

  @Override
  public void onResume() {
    super.onResume();

    // If this fragment is not requesting permissions, we can start the camera preview
    if (!getActivityNav().isRequestingPermission()) {
      if (cameraPermission) {
        startCameraPreview();
      } else {
        // Show an alert if permission is not granted
        final CuaAlertDialog disableAuthDialog = new CuaAlertDialog(getActivity());

        disableAuthDialog.setCenterClickListener(() -> {
          disableAuthDialog.dismiss();
          // Don't even show auth fragment if the user does not allow the camera permission
          getActivityNav().hideAuth();
          return null;
        });

        disableAuthDialog.setCancelListener(() -> {
          // Set that the alert has been shown so it does not show indefinitely
          permissionAlertShown = true;
          return null;
        });

        disableAuthDialog.showAcknowledgement(
                getActivity().getString(R.string.face_auth_title),
                getActivity().getString(R.string.face_camera_permission_message),
                getActivity().getString(R.string.dialog_ok));
        disableAuthDialog.setIconVisible(false);
      }
    }
  }
  @Override
  public void onStop() {
    super.onStop();
    // Stop the SDK
    facesdk.stop();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_daon_face_capture, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Default options are used unless a subclass has chosen its own with setOptions.
    if (options == 0) {
      // Bitwise OR of four SDK flags; the Register subclass sets its own flags in its constructor,
      // so this default is skipped for it.
      options = DaonFace.OPTION_LIVENESS_BLINK | DaonFace.OPTION_LIVENESS_HMD | DaonFace.OPTION_QUALITY | DaonFace.OPTION_DEVICE_POSITION;
    }
    facesdk = new DaonFace(getActivity(), options);
    // Callbacks start reaching the subclass hooks only from this point.
    listenToHandler = true;

    int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
    // Only the natural orientation goes straight to GET_READY; subclasses may replace this stage
    // after calling super.
    if (rotation == Surface.ROTATION_0) {
      authStage = Stage.GET_READY;
    } else {
      authStage = Stage.HOLD_DEVICE_UPRIGHT;
    }

    view.findViewById(R.id.action_landing_cancel).setOnClickListener(v -> {
      // Return to the auth selector without auto-prompting
      Bundle bundle = new Bundle();
      bundle.putBoolean("IGNORE_AUTOPROMPT_BUNDLE_ID", true);
      // Requests FragAuthSelector through the activity-scoped view model, with the flag in the
      // bundle.
      new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class).setAuthFragRequest(new AuthFragRequest(FragAuthSelector.class, bundle));
    });

    view.findViewById(R.id.action_back).setOnClickListener(v -> {
      getActivityNav().onBackPressed();
    });

    view.findViewById(R.id.action_cancel_tips).setOnClickListener(v -> {
      showTips(false);
      // Leaving the tips picks the stage by the same rotation rule as onViewCreated.
      if (getActivity().getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0) {
        setStage(Stage.GET_READY);
      } else {
        setStage(Stage.HOLD_DEVICE_UPRIGHT);
      }
    });
  }

  /**
   * Takes effect only before onViewCreated, since the SDK reads options once when it is built.
   */
  protected void setOptions(int options) {
    this.options = options;
  }

  /**
   * The tips layout and the three capture containers are shown in opposite states.
   */
  protected void showTips(boolean doShow) {
    getView().findViewById(R.id.tipsLayout).setVisibility(doShow ? View.VISIBLE : View.GONE);
    getView().findViewById(R.id.fragment_auth_parent).setVisibility(doShow ? View.GONE : View.VISIBLE);
    getView().findViewById(R.id.progressBarContainer).setVisibility(doShow ? View.GONE : View.VISIBLE);
    getView().findViewById(R.id.action_container).setVisibility(doShow ? View.GONE : View.VISIBLE);
  }

  protected void setPreviewFrameCapture(boolean doCapture) {
    // No-op until createPreview has built the view.
    if (preview == null) {return;}

    if (!doCapture) {
      preview.setPreviewFrameCallbackWithBuffer(null);
    } else {
      // Each non-null frame is analysed first and then its buffer is handed back to the view so it
      // can be reused.
      preview.setPreviewFrameCallbackWithBuffer((data, camera) -> {
        if (data != null) {
          facesdk.analyze(data, analysisHandler);
          preview.addPreviewFrameBuffer(data);
        }
      });
    }
  }

  protected void setStage(Stage stage) {
    // The stage is stored even when the view is gone, so a later view refresh still sees it.
    this.authStage = stage;

    if (getView() != null) {
      TextView guidanceTextView = getView().findViewById(R.id.tv_guidance_text);
      if (guidanceTextView != null) {
        guidanceTextView.setText(getString(authStage.getStringId()));
      }
      View processingSpinnerView = getView().findViewById(R.id.processingSpinner);
      if (processingSpinnerView != null) {
        // The spinner is visible only at ANALYZING_FACE.
        processingSpinnerView.setVisibility(authStage == Stage.ANALYZING_FACE ? View.VISIBLE : View.GONE);
      }
    }
  }
  /********************************************************************************************************************
   * CAMERA METHODS
   ********************************************************************************************************************/
  private void createPreview() {
    // Activity has been destroyed in the meantime due to lifecycle methods, do not create
    if (getActivity() == null) { return; }

    // Called 500 ms after startCameraPreview, so the activity may already be gone.
    ViewGroup previewLayout = getActivity().findViewById(R.id.previewLayout);
    if(previewLayout!=null) {
      // Clearing the layout stops each new start from stacking another preview on top of the old
      // one.
      previewLayout.removeAllViews();
      preview = new CameraView(getActivity());
      cameraOverlayLayout = new FrameLayout(getActivity());
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      int screenHeight = size.y;
      int screenWidth = size.x;

      // The camera is opened here only to read its supported sizes, and it is released before
      // preview.start opens it again.
      Camera camera = Camera.open();
      Camera.Parameters parameters = camera.getParameters();
      List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

      // Height and width are passed in swapped positions, so the wanted size is in landscape form
      // to match the camera's size list.
      Camera.Size optSize = getOptimalPreviewSize(
              sizes,
              (int) (screenHeight / SCALE_DOWN_FACTOR),
              (int) (screenWidth / SCALE_DOWN_FACTOR));

      previewHeight = optSize.height;
      previewWidth = optSize.width;

      // scale the camera preview to the full width of the screen, keeping the preview aspect ratio
      double aspectRatioChange = (double)previewWidth/(double)previewHeight;
      // Fills the screen width and keeps the ratio; a 960x720 preview on a 1080-wide screen gives
      // a view 1440 tall.
      int viewHeight = (int) (screenWidth * aspectRatioChange);

      camera.release();

      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
              (screenWidth,
                      viewHeight, Gravity.CENTER_HORIZONTAL);
      preview.setLayoutParams(lp);
      cameraOverlayLayout.addView(preview);

      // use the same dimensions for the image overlay
      int id = getResources().getIdentifier(getActivity().getPackageName() + ":" + "drawable/preview_overlay", null, null);
      if (id > 0) {
        overlay = new ImageView(getActivity());
        overlay.setBackgroundResource(id);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams
                (screenWidth,
                        viewHeight, Gravity.CENTER_HORIZONTAL);
        overlay.setLayoutParams(lp2);
        cameraOverlayLayout.addView(overlay);
      }

      qualityBar = getActivity().findViewById(R.id.progressBar);

      previewLayout.addView(cameraOverlayLayout);
      previewLayout.setVisibility(View.VISIBLE);

      Animation slideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.overlay_slide_in);
      previewLayout.startAnimation(slideAnim);
    }
  }

  /**
   * Picks the supported size whose height is closest to the wanted height, preferring sizes
   * whose aspect ratio matches the wanted one.
   */
  private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int wantedWidth, int wantedHeight) {

    // The first pass keeps only sizes within 0.1 of the wanted ratio and picks the one whose
    // height is nearest. If none qualifies, the second pass ignores ratio. For a wanted 936x432
    // (ratio 2.17), both 1280x720 and 640x480 fail the ratio test, and the fallback picks 640x480
    // because its height is off by 48. Ties keep the earlier size, and a null or empty list gives
    // null.
    double ASPECT_TOLERANCE = 0.1;
    double ASPECT_WORST_CASE = (double) wantedWidth/wantedHeight;

    if (sizes == null) return null;

    Camera.Size optimalSize = null;

    double minDiffRatio = Double.MAX_VALUE;
    double minDiff = minDiffRatio;

    for (Camera.Size size : sizes) {
      double ratio = (double) size.width / size.height;
      if (Math.abs(ratio - ASPECT_WORST_CASE) > ASPECT_TOLERANCE) continue;
      if (Math.abs(size.height - wantedHeight) < minDiffRatio) {
        optimalSize = size;
        minDiffRatio = Math.abs(size.height - wantedHeight);
      }
    }

    if (optimalSize == null) {
      for (Camera.Size size : sizes) {
        if (Math.abs(size.height - wantedHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - wantedHeight);
        }
      }
    }

    return optimalSize;
  }

  /********************************************************************************************************************
   * CAMERA START
   ********************************************************************************************************************/
  public void startCameraPreview() {
    int rotation = getActivity().getWindowManager().getDefaultDisplay()
            .getRotation();

    // Outside the natural orientation nothing is started.
    if (rotation == Surface.ROTATION_0) {
      // Pause for 500ms before creating the preview to make everything look a bit nicer
      uiHandler.postDelayed(() -> {
        createPreview();

        try {
          // The SDK is given the size that start returns, which is the size of the frames passed
          // to analyze.
          Camera.Size imageSize = preview.start(
                  getActivity(), previewWidth, previewHeight);

          facesdk.setImageSize(imageSize.width, imageSize.height);
          setPreviewFrameCapture(true);
        } catch (Exception cause) {
          // A start failure is recorded and turned into an alert; OK then hides the auth screen.
          FirebaseCrashlytics.getInstance().recordException(cause);

          // Camera could not be initialized.
          final CuaAlertDialog disableAuthDialog = new CuaAlertDialog(getActivity());

          disableAuthDialog.setCenterClickListener(() -> {
            disableAuthDialog.dismiss();
            // Don't even show auth fragment if the camera cannot be initialized.
            getActivityNav().hideAuth();
            return null;
          });

          // Unlike the permission alerts, cancelling this one sets no flag.
          disableAuthDialog.setCancelListener(() -> {
            return null;
          });

          disableAuthDialog.showAcknowledgement(
                  getActivity().getString(R.string.face_auth_title),
                  getActivity().getString(R.string.face_camera_unavailable_message),
                  getActivity().getString(R.string.dialog_ok));
          disableAuthDialog.setIconVisible(false);
        }
      }, 500);
    }
  }

  public void stopCameraPreview() {
    // A failure in stop is recorded and swallowed, so frame capture is still switched off
    // afterwards.
    try {
      if (preview != null) {
        preview.stop();
      }
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    setPreviewFrameCapture(false);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Drops the pending delayed start so that no preview is built after the fragment pauses.
    uiHandler.removeCallbacksAndMessages(null);
    stopCameraPreview();
  }
}
