/*
 * Wraps one inflated single-choice question row, holding typed references to its radio group,
 * title, required-field error text and root layout. Both inflate overloads build the view tree and
 * pass it to bind, which resolves each child by id once so callers need no repeated lookups. If a
 * child is missing, binding stops with an exception that names that id.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;

public final class SurveySingleQuestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView requiredError;

  /**
   * Same object as the private root: bind assigns the root view itself here instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout singleChoiceView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public static SurveySingleQuestionItemBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the inflated row gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static SurveySingleQuestionItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Always inflated detached, with the parent only supplying layout params. Attaching happens by
    // hand below, so passing attachToParent true needs a non-null parent.
    final View root = inflater.inflate(AppResourceIds.layout.survey_single_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  private SurveySingleQuestionItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final RadioGroup radioGroup, @NonNull final TextView requiredError,
      @NonNull final LinearLayout singleChoiceView, @NonNull final TextView tvTitle) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.requiredError = requiredError;
    this.singleChoiceView = singleChoiceView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static SurveySingleQuestionItemBinding bind(@NonNull final View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = AppResourceIds.id.radio_group;
      final RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = AppResourceIds.id.required_error;
      final TextView requiredError = ViewBindings.findChildViewById(rootView, id);
      if (requiredError == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout. This cast runs before the title lookup, so a root
      // of another type throws ClassCastException even when tv_title exists.
      final LinearLayout singleChoiceView = (LinearLayout) rootView;

      id = AppResourceIds.id.tv_title;
      final TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SurveySingleQuestionItemBinding((LinearLayout) rootView, radioGroup, requiredError,
          singleChoiceView, tvTitle);
    }
    // id still holds the failed lookup. For example, a missing title gives a message ending in
    // id/tv_title, since getResourceName returns the package:type/entry form.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
