/*
 * Ties the views of chat_operator_status_layout to typed fields: four text views, two guidelines
 * and an operator status picture, all under a ConstraintLayout root. inflate builds the view tree
 * from the layout resource, optionally adds it to a parent, and hands it to bind. bind alone
 * performs the lookups and constructs the instance. Lookups run in a fixed order and stop at the
 * first view not found, so a binding that is returned holds all seven children.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.OperatorStatusView;

public final class ChatOperatorStatusLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it. A root of another type fails with
   * ClassCastException at that cast, and only after all lookups have succeeded.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView chatStartedCaptionView;

  @NonNull public final TextView chatStartedNameView;

  @NonNull public final TextView chatStartingCaptionView;

  @NonNull public final TextView chatStartingHeadingView;

  @NonNull public final Guideline endGuideline;

  @NonNull public final Guideline startGuideline;

  @NonNull public final OperatorStatusView statusPictureView;

  @NonNull
  public static ChatOperatorStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOperatorStatusLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only for layout params. The view is attached, if at
    // all, by the addView call below, which needs parent to be non-null.
    View root = inflater.inflate(AppResourceIds.layout.chat_operator_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so the only way to get an instance is through bind, which checks each argument before
   * calling this constructor.
   */
  private ChatOperatorStatusLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView chatStartedCaptionView,
      @NonNull TextView chatStartedNameView,
      @NonNull TextView chatStartingCaptionView,
      @NonNull TextView chatStartingHeadingView,
      @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline,
      @NonNull OperatorStatusView statusPictureView) {
    this.rootView = rootView;
    this.chatStartedCaptionView = chatStartedCaptionView;
    this.chatStartedNameView = chatStartedNameView;
    this.chatStartingCaptionView = chatStartingCaptionView;
    this.chatStartingHeadingView = chatStartingHeadingView;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.statusPictureView = statusPictureView;
  }

  @NonNull
  public static ChatOperatorStatusLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below, while
    // success returns from inside the block. So the code after the block runs only when a view is
    // missing.
    missingId:
    {
      id = AppResourceIds.id.chat_started_caption_view;
      TextView chatStartedCaptionView = ViewBindings.findChildViewById(rootView, id);
      if (chatStartedCaptionView == null) {
        break missingId;
      }

      id = AppResourceIds.id.chat_started_name_view;
      TextView chatStartedNameView = ViewBindings.findChildViewById(rootView, id);
      if (chatStartedNameView == null) {
        break missingId;
      }

      id = AppResourceIds.id.chat_starting_caption_view;
      TextView chatStartingCaptionView = ViewBindings.findChildViewById(rootView, id);
      if (chatStartingCaptionView == null) {
        break missingId;
      }

      id = AppResourceIds.id.chat_starting_heading_view;
      TextView chatStartingHeadingView = ViewBindings.findChildViewById(rootView, id);
      if (chatStartingHeadingView == null) {
        break missingId;
      }

      id = AppResourceIds.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = AppResourceIds.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // Because of the order above, if both status_picture_view and end_guideline were absent, the
      // error would name end_guideline, the one checked first.
      id = AppResourceIds.id.status_picture_view;
      OperatorStatusView statusPictureView = ViewBindings.findChildViewById(rootView, id);
      if (statusPictureView == null) {
        break missingId;
      }

      return new ChatOperatorStatusLayoutBinding(
          (ConstraintLayout) rootView,
          chatStartedCaptionView,
          chatStartedNameView,
          chatStartingCaptionView,
          chatStartingHeadingView,
          endGuideline,
          startGuideline,
          statusPictureView);
    }
    // getResourceName turns the int held in id into the resource's full name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
