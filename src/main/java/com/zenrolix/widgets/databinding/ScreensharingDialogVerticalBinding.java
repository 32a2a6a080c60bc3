/*
 * Binds the screensharing_dialog_vertical layout. It exposes the same eleven typed child fields,
 * under the same IDs, as the non-vertical dialog binding, so code that uses those fields works the
 * same with either layout. inflate produces the root, and bind looks up each child in a fixed
 * order and checks its type by casting. Only when every lookup succeeds does bind call the private
 * constructor; otherwise it throws, naming the first missing ID.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaNegativeButton;
import com.zenrolix.widgets.view.button.GliaPositiveButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreensharingDialogVerticalBinding implements ViewBinding {
  /**
   * Root view of the vertical layout. It is exposed only via getRoot and must be a
   * ConstraintLayout, because bind casts it to one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GliaPositiveButton acceptButton;

  @NonNull
  public final GliaNegativeButton declineButton;

  @NonNull
  public final TextView dialogMessageView;

  @NonNull
  public final TextView dialogTitleView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ConstraintLayout logoContainer;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView poweredByText;

  @NonNull
  public final Space space;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView titleIcon;

  /**
   * Only bind calls this, after null-checking each view, so none of the public fields can ever
   * hold null.
   */
  private ScreensharingDialogVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull GliaPositiveButton acceptButton, @NonNull GliaNegativeButton declineButton,
      @NonNull TextView dialogMessageView, @NonNull TextView dialogTitleView,
      @NonNull Guideline endGuideline, @NonNull ConstraintLayout logoContainer,
      @NonNull ImageView logoView, @NonNull TextView poweredByText, @NonNull Space space,
      @NonNull Guideline startGuideline, @NonNull ImageView titleIcon) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.dialogMessageView = dialogMessageView;
    this.dialogTitleView = dialogTitleView;
    this.endGuideline = endGuideline;
    this.logoContainer = logoContainer;
    this.logoView = logoView;
    this.poweredByText = poweredByText;
    this.space = space;
    this.startGuideline = startGuideline;
    this.titleIcon = titleIcon;
  }

  /**
   * The covariant return type saves callers a cast when they need ConstraintLayout methods on the
   * root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreensharingDialogVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout parameters until the caller adds
    // it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreensharingDialogVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout parameters suited to
    // that parent while still returning the inflated root itself.
    View root = inflater.inflate(AppResourceIds.layout.screensharing_dialog_vertical, parent, false);
    // The caller must supply a non-null parent whenever this flag is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If addView ran above, the root is already attached by the time bind can throw for a missing
    // view.
    return bind(root);
  }

  @NonNull
  public static ScreensharingDialogVerticalBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Labelled block: any failed lookup breaks out of it with id still set to that lookup's ID. If
    // both title_icon and space are missing, space is reported, because it is checked first.
    missingId: {
      id = AppResourceIds.id.accept_button;
      GliaPositiveButton acceptButton = (GliaPositiveButton) ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.decline_button;
      // As with every lookup here, a view of the wrong class under this ID throws
      // ClassCastException rather than producing null.
      GliaNegativeButton declineButton = (GliaNegativeButton) ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.dialog_message_view;
      TextView dialogMessageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageView == null) {
        break missingId;
      }

      id = AppResourceIds.id.dialog_title_view;
      TextView dialogTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleView == null) {
        break missingId;
      }

      id = AppResourceIds.id.end_guideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = AppResourceIds.id.logo_container;
      ConstraintLayout logoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.logo_view;
      ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = AppResourceIds.id.powered_by_text;
      TextView poweredByText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (poweredByText == null) {
        break missingId;
      }

      id = AppResourceIds.id.space;
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = AppResourceIds.id.start_guideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = AppResourceIds.id.title_icon;
      ImageView titleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // Runs only after all eleven children were found. The cast fails if the caller bound a root
      // that is not a ConstraintLayout.
      return new ScreensharingDialogVerticalBinding((ConstraintLayout) rootView, acceptButton,
          declineButton, dialogMessageView, dialogTitleView, endGuideline, logoContainer, logoView,
          poweredByText, space, startGuideline, titleIcon);
    }
    // getResourceName gives the full package:type/entry name, which makes the failing view easy to
    // find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
