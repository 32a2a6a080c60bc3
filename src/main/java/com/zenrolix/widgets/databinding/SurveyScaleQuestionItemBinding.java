/*
 * Binds the survey_scale_question_item layout: a title, a required-answer error text, and five
 * option buttons numbered 1 to 5. inflate creates the tree and hands it to bind. bind finds the
 * seven children by ID in a fixed order and casts each to its class; only when all succeed does it
 * build the binding around a ConstraintLayout root. The five buttons are separate fields, not a
 * list, so code that walks the scale names each field.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaSurveyOptionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SurveyScaleQuestionItemBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView requiredError;

  @NonNull
  public final GliaSurveyOptionButton scale1Button;

  @NonNull
  public final GliaSurveyOptionButton scale2Button;

  @NonNull
  public final GliaSurveyOptionButton scale3Button;

  @NonNull
  public final GliaSurveyOptionButton scale4Button;

  @NonNull
  public final GliaSurveyOptionButton scale5Button;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only route to an instance is bind, which guarantees all seven views are
   * non-null.
   */
  private SurveyScaleQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView requiredError, @NonNull GliaSurveyOptionButton scale1Button,
      @NonNull GliaSurveyOptionButton scale2Button, @NonNull GliaSurveyOptionButton scale3Button,
      @NonNull GliaSurveyOptionButton scale4Button, @NonNull GliaSurveyOptionButton scale5Button,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.requiredError = requiredError;
    this.scale1Button = scale1Button;
    this.scale2Button = scale2Button;
    this.scale3Button = scale3Button;
    this.scale4Button = scale4Button;
    this.scale5Button = scale5Button;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyScaleQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout parameters; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyScaleQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root get parent-appropriate layout
    // parameters while inflate still returns the root itself.
    View root = inflater.inflate(AppResourceIds.layout.survey_scale_question_item, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any layout lacking one of the seven IDs fails here, after an addView that may already have
    // run.
    return bind(root);
  }

  @NonNull
  public static SurveyScaleQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Checks run in this order: required_error, scale 1 to 5, then tv_title. If scale_3_button and
    // tv_title are both missing, the message names scale_3_button, since the break happens at the
    // first failure.
    missingId: {
      id = AppResourceIds.id.required_error;
      TextView requiredError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requiredError == null) {
        break missingId;
      }

      id = AppResourceIds.id.scale_1_button;
      // Each scale lookup casts to the option button class; a plain view under this ID throws
      // ClassCastException.
      GliaSurveyOptionButton scale1Button = (GliaSurveyOptionButton) ViewBindings.findChildViewById(rootView, id);
      if (scale1Button == null) {
        break missingId;
      }

      id = AppResourceIds.id.scale_2_button;
      GliaSurveyOptionButton scale2Button = (GliaSurveyOptionButton) ViewBindings.findChildViewById(rootView, id);
      if (scale2Button == null) {
        break missingId;
      }

      id = AppResourceIds.id.scale_3_button;
      GliaSurveyOptionButton scale3Button = (GliaSurveyOptionButton) ViewBindings.findChildViewById(rootView, id);
      if (scale3Button == null) {
        break missingId;
      }

      id = AppResourceIds.id.scale_4_button;
      GliaSurveyOptionButton scale4Button = (GliaSurveyOptionButton) ViewBindings.findChildViewById(rootView, id);
      if (scale4Button == null) {
        break missingId;
      }

      id = AppResourceIds.id.scale_5_button;
      GliaSurveyOptionButton scale5Button = (GliaSurveyOptionButton) ViewBindings.findChildViewById(rootView, id);
      if (scale5Button == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast fails if the root is not a
      // ConstraintLayout.
      return new SurveyScaleQuestionItemBinding((ConstraintLayout) rootView, requiredError,
          scale1Button, scale2Button, scale3Button, scale4Button, scale5Button, tvTitle);
    }
    // getResourceName turns the failing numeric ID into its full name. An ID absent from these
    // Resources would throw from this call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
