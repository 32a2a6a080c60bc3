/*
 * Wraps the survey_activity layout, whose root is itself a SurveyView, so there are no child IDs
 * to look up. Both inflate methods pass the new root to bind. bind rejects null, casts the root,
 * and stores the same object as both rootView and surveyView.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.survey.SurveyView;

import androidx.viewbinding.ViewBinding;

public final class SurveyActivityBinding implements ViewBinding {
  @NonNull
  private final SurveyView rootView;

  @NonNull
  public final SurveyView surveyView;

  private SurveyActivityBinding(@NonNull SurveyView rootView, @NonNull SurveyView surveyView) {
    this.rootView = rootView;
    this.surveyView = surveyView;
  }

  @Override
  @NonNull
  public SurveyView getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout parameters, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.survey_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyActivityBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java; without this check a null root would yield a
    // binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a SurveyView throws ClassCastException here.
    SurveyView surveyView = (SurveyView) rootView;

    return new SurveyActivityBinding((SurveyView) rootView, surveyView);
  }
}
