/*
 * Holds typed references to the survey screen's views: a card, a content area, the question list,
 * the title and the cancel and submit buttons inside their panel. The layout is inflated straight
 * into a parent the caller supplies. That parent then becomes the root, which bind searches and
 * getRoot returns. bind checks seven ids in a fixed order and throws on the first one it cannot
 * find.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaNegativeButton;
import com.zenrolix.widgets.view.button.GliaPositiveButton;

public final class SurveyViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever parent was passed to inflate, or whatever view
   * was passed to bind; it is never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final GliaNegativeButton btnCancel;

  @NonNull
  public final GliaPositiveButton btnSubmit;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RecyclerView surveyList;

  @NonNull
  public final TextView surveyTitle;

  private SurveyViewBinding(@NonNull final View rootView,
      @NonNull final GliaNegativeButton btnCancel, @NonNull final GliaPositiveButton btnSubmit,
      @NonNull final LinearLayout buttonPanel, @NonNull final CardView cardView,
      @NonNull final LinearLayout contentView, @NonNull final RecyclerView surveyList,
      @NonNull final TextView surveyTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.buttonPanel = buttonPanel;
    this.cardView = cardView;
    this.contentView = contentView;
    this.surveyList = surveyList;
    this.surveyTitle = surveyTitle;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView may be any View type, because it is stored as given. Every one of the seven lookups
   * is required, and none of them is optional.
   */
  @NonNull
  public static SurveyViewBinding bind(@NonNull final View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error path with id set to the one that failed.
    missingId: {
      id = AppResourceIds.id.btn_cancel;
      final GliaNegativeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_submit;
      final GliaPositiveButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = AppResourceIds.id.button_panel;
      final LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = AppResourceIds.id.card_view;
      final CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = AppResourceIds.id.content_view;
      final LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResourceIds.id.survey_list;
      final RecyclerView surveyList = ViewBindings.findChildViewById(rootView, id);
      if (surveyList == null) {
        break missingId;
      }

      id = AppResourceIds.id.survey_title;
      final TextView surveyTitle = ViewBindings.findChildViewById(rootView, id);
      if (surveyTitle == null) {
        break missingId;
      }

      return new SurveyViewBinding(rootView, btnCancel, btnSubmit, buttonPanel, cardView,
          contentView, surveyList, surveyTitle);
    }
    // For example, if the submit button is absent, the message ends in id/btn_submit, even when
    // later ids such as survey_list are also missing, because those are never looked up.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SurveyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check despite the annotation. It fails fast with the message "parent", since the
    // inflated views are reachable only through that container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent, so
    // the returned view is not needed.
    inflater.inflate(AppResourceIds.layout.survey_view, parent);
    // The binding's root is therefore the caller's own container, and each lookup searches
    // everything beneath it.
    return bind(parent);
  }
}
