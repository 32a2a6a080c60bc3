/*
 * Captures the face image used for enrollment, with quality and device-position checks but no
 * liveness, so the liveness hooks do nothing. Each good frame with uniform lighting counts toward
 * 100 and competes to be the champion image. When the count reaches 100, the compressed champion
 * goes to the shared view model and FragDaonFacePreview is requested, once only. updateUI turns
 * each result into a guidance stage in a fixed priority order.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.PieProgressDrawable;
import com.qualevik.sdk.face.DaonFace;
import com.qualevik.sdk.face.Result;
import com.qualevik.sdk.face.YUV;

@LogContentView(enabled = false)
public class FragDaonFaceCaptureRegister extends FragDaonFaceCaptureBase {
  /**
   * Same key that onViewCreated reads as a literal.
   */
  public static final String BUNDLE_SHOW_TIPS = "SHOW_TIPS";

  private static final double LIGHTING_MIN = 0.6;
  private YUV championImage;
  private float championScore;
  private int imageCount;
  private boolean imageSubmitted;
  private PieProgressDrawable progressIndicator;

  public FragDaonFaceCaptureRegister() {
    // Set in the constructor so that options is non-zero when the base onViewCreated runs, which
    // skips its default flags.
    setOptions(DaonFace.OPTION_QUALITY | DaonFace.OPTION_DEVICE_POSITION);
  }

  @Override
  protected void blinkDetected() {
  }

  @Override
  protected void shakeDetected() {
  }

  @Override
  protected void nodDetected() {
  }

  @Override
  protected void goodQualityImageObtained(YUV image, Result result) {
    // Frames are ignored while the tips are shown and after the image has been submitted.
    if (getActivity() == null || authStage == Stage.TIPS || imageSubmitted) {
      return;
    }

    if (result.getQualityResult().hasUniformLighting()) {
      // The first frame is always taken, and a later frame replaces it only with a strictly higher
      // score.
      if (championImage == null || result.getQualityResult().getScore() > championScore) {
        championImage = image;
        championScore = result.getQualityResult().getScore();
      }

      imageCount++;
      // The pie drawable's level rises by one per counted frame.
      progressIndicator.setLevel(imageCount);
      getActivity().findViewById(R.id.processingSpinner).invalidate();

      // Go to next page
      if (imageCount >= 100) {
        getActivity().runOnUiThread(() -> {
          AuthenticateViewModel viewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
          viewModel.setFacePreviewImage(championImage.compress(100));
          viewModel.setEnrollmentMethod(8);
          viewModel.setAuthFragRequest(new AuthFragRequest(FragDaonFacePreview.class, null));
        });
        imageSubmitted = true;
      }
    }
  }

  @Override
  protected void updateUI(Result result, boolean isQuality) {
    // While the tips are shown, neither the quality bar nor the stage changes.
    if (authStage == Stage.TIPS) {
      return;
    }

    super.updateUI(result, isQuality);

    // Checks run in priority order; an upright device without a tracked face shows
    // LOOKING_FOR_FACE whatever the lighting is.
    if (!result.isDeviceUpright()) {
      setStage(Stage.HOLD_DEVICE_UPRIGHT);
    } else if (!result.isTrackingFace()) {
      setStage(Stage.LOOKING_FOR_FACE);
    } else if (!result.getQualityResult().hasUniformLighting()) {
      setStage(Stage.POOR_LIGHTING);
    } else if (!isQuality) {
      setStage(Stage.HOLD_STEADY);
    } else {
      setStage(Stage.ANALYZING_FACE);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    CuaHeader authHeader = view.findViewById(R.id.fragment_detail_header);
    authHeader.setVisibility(View.GONE);

    // Get arguments passed into fragment
    boolean showTips = getArguments().getBoolean("SHOW_TIPS");
    showTips(showTips);
    setStage(showTips ? Stage.TIPS : Stage.GET_READY);
    view.findViewById(R.id.action_help).setOnClickListener(v -> {
      showTips(true);
    });

    // Draw pie progress animation
    progressIndicator = new PieProgressDrawable();
    progressIndicator.setColor(getActivity().getColor(R.color.face_progress));
    ((ImageView)view.findViewById(R.id.processingSpinner)).setImageDrawable(progressIndicator);
  }
}
