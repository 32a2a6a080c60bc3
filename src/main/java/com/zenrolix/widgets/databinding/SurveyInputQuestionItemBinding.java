/*
 * Binds the survey_input_question_item layout: a title, a required-answer error text, and an
 * editable comment field, all under a LinearLayout root. inflate creates the tree, and bind finds
 * the three children by ID and passes them to the private constructor. Any missing child stops
 * bind with an exception naming the first absent ID.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only when all three views were found, so the fields never need a null check.
 */
public final class SurveyInputQuestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView requiredError;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, with views that have already been null-checked.
   */
  private SurveyInputQuestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etComment, @NonNull TextView requiredError, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.requiredError = requiredError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyInputQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the caller must place getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyInputQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is handled by the explicit addView
    // below.
    View root = inflater.inflate(AppResourceIds.layout.survey_input_question_item, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyInputQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // If et_comment is missing, id still holds et_comment's value when the break leaves the block,
    // and that ID ends up in the exception message.
    missingId: {
      id = AppResourceIds.id.et_comment;
      // The view found under this ID must be an EditText or a subclass of it; any other class
      // throws ClassCastException.
      EditText etComment = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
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

      // Fails with ClassCastException if the root is not a LinearLayout, even when all three
      // children exist.
      return new SurveyInputQuestionItemBinding((LinearLayout) rootView, etComment, requiredError,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
