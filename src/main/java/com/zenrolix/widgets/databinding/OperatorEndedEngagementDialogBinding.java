/*
 * Gathers the views of the layout for an operator-ended-engagement dialog into one object with
 * typed fields. Unlike the merge-style bindings, inflate here creates a new root from the layout,
 * attaches it to a parent only on request, and binds that new root. bind requires the root to be a
 * LinearLayoutCompat and looks up a message text, a title text and a positive button by id in
 * order. It throws a NullPointerException naming the first id it cannot find.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaPositiveButton;

public final class OperatorEndedEngagementDialogBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat because bind casts the root to it, so getRoot can return that type
   * directly.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView dialogMessageView;

  @NonNull
  public final TextView dialogTitleView;

  @NonNull
  public final GliaPositiveButton okButton;

  private OperatorEndedEngagementDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView dialogMessageView, @NonNull TextView dialogTitleView,
      @NonNull GliaPositiveButton okButton) {
    this.rootView = rootView;
    this.dialogMessageView = dialogMessageView;
    this.dialogTitleView = dialogTitleView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatorEndedEngagementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent and without attaching, which gives a
    // standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperatorEndedEngagementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent, if given, can still supply
    // layout params. Attachment is handled separately below.
    View root = inflater.inflate(AppResourceIds.layout.operator_ended_engagement_dialog, parent, false);
    // When attachToParent is true, parent must be non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperatorEndedEngagementDialogBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = AppResourceIds.id.dialog_message_view;
      TextView dialogMessageView = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageView == null) {
        break missingId;
      }

      id = AppResourceIds.id.dialog_title_view;
      TextView dialogTitleView = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleView == null) {
        break missingId;
      }

      id = AppResourceIds.id.ok_button;
      GliaPositiveButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat. That check
      // happens only after all three lookups have succeeded.
      return new OperatorEndedEngagementDialogBinding((LinearLayoutCompat) rootView, dialogMessageView,
          dialogTitleView, okButton);
    }
    // Names the first missing view, for example the ok_button entry when only the button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
