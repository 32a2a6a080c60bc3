/*
 * Binds the survey_boolean_question_item layout: a title, a required-answer error text, and two
 * option buttons for yes and no. inflate builds the tree, and bind finds the four children by ID,
 * in a fixed order, before the private constructor stores them. The root must be a
 * ConstraintLayout. The required_error and tv_title IDs are the same ones the input and scale item
 * bindings look up.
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

public final class SurveyBooleanQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GliaSurveyOptionButton noButton;

  @NonNull
  public final TextView requiredError;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final GliaSurveyOptionButton yesButton;

  /**
   * Private, so every instance comes from bind with all four views non-null.
   */
  private SurveyBooleanQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull GliaSurveyOptionButton noButton, @NonNull TextView requiredError,
      @NonNull TextView tvTitle, @NonNull GliaSurveyOptionButton yesButton) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.requiredError = requiredError;
    this.tvTitle = tvTitle;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyBooleanQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; layout parameters come only from the layout itself until the
    // caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyBooleanQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here even when the caller asked to attach, so inflate returns this
    // layout's root; attaching happens below.
    View root = inflater.inflate(AppResourceIds.layout.survey_boolean_question_item, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyBooleanQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookup order sets which ID is reported: if both yes_button and no_button are missing,
    // no_button is named, because it is checked first.
    missingId: {
      id = AppResourceIds.id.no_button;
      // A view under this ID of another class throws ClassCastException before the null check.
      GliaSurveyOptionButton noButton = (GliaSurveyOptionButton) ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.required_error;
      TextView requiredError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requiredError == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.yes_button;
      GliaSurveyOptionButton yesButton = (GliaSurveyOptionButton) ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The final cast requires the root to be a ConstraintLayout, even though the children were
      // found.
      return new SurveyBooleanQuestionItemBinding((ConstraintLayout) rootView, noButton,
          requiredError, tvTitle, yesButton);
    }
    // The ID is converted to its resource name so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
