/*
 * Binds the upgrade dialog layout, whose root is a ConstraintLayout, to typed fields. These cover
 * accept and decline buttons, a title text and icon, a logo block with powered-by text, a spacer
 * and two guidelines. Callers either inflate the layout through one of the two overloads or pass
 * an existing tree to bind. Both routes end in bind, which looks up all ten children by id in a
 * fixed order. The first id it cannot find stops binding with an exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaNegativeButton;
import com.zenrolix.widgets.view.button.GliaPositiveButton;

public final class UpgradeDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed with its concrete type through getRootLayout. getRoot returns the
   * same object typed as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GliaPositiveButton acceptButton;

  @NonNull
  public final ImageView chatTitleIcon;

  @NonNull
  public final GliaNegativeButton declineButton;

  @NonNull
  public final TextView dialogTitleView;

  /**
   * Guidelines are views in the tree, so they are found by id like any other child and must be
   * present for bind to succeed.
   */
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
  public static UpgradeDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the dialog root receives no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is set, the root is added afterwards,
    // which requires a non-null parent.
    final View root = inflater.inflate(AppResourceIds.layout.upgrade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  private UpgradeDialogBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final GliaPositiveButton acceptButton, @NonNull final ImageView chatTitleIcon,
      @NonNull final GliaNegativeButton declineButton, @NonNull final TextView dialogTitleView,
      @NonNull final Guideline endGuideline, @NonNull final ConstraintLayout logoContainer,
      @NonNull final ImageView logoView, @NonNull final TextView poweredByText,
      @NonNull final Space space, @NonNull final Guideline startGuideline) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.chatTitleIcon = chatTitleIcon;
    this.declineButton = declineButton;
    this.dialogTitleView = dialogTitleView;
    this.endGuideline = endGuideline;
    this.logoContainer = logoContainer;
    this.logoView = logoView;
    this.poweredByText = poweredByText;
    this.space = space;
    this.startGuideline = startGuideline;
  }

  /**
   * Requires all ten children. A tree lacking any one of them, even a guideline or the spacer,
   * cannot be bound.
   */
  @NonNull
  public static UpgradeDialogBinding bind(@NonNull final View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Each null result breaks out of this labeled block and skips the constructor call, leaving id
    // pointing at the lookup that failed.
    missingId: {
      id = AppResourceIds.id.accept_button;
      final GliaPositiveButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.chat_title_icon;
      final ImageView chatTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatTitleIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.decline_button;
      final GliaNegativeButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.dialog_title_view;
      final TextView dialogTitleView = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleView == null) {
        break missingId;
      }

      id = AppResourceIds.id.end_guideline;
      final Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = AppResourceIds.id.logo_container;
      final ConstraintLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.logo_view;
      final ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = AppResourceIds.id.powered_by_text;
      final TextView poweredByText = ViewBindings.findChildViewById(rootView, id);
      if (poweredByText == null) {
        break missingId;
      }

      id = AppResourceIds.id.space;
      final Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = AppResourceIds.id.start_guideline;
      final Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all ten children were found.
      return new UpgradeDialogBinding((ConstraintLayout) rootView, acceptButton, chatTitleIcon,
          declineButton, dialogTitleView, endGuideline, logoContainer, logoView, poweredByText,
          space, startGuideline);
    }
    // For example, with chat_title_icon present but logo_view absent, the message ends in
    // id/logo_view, and powered_by_text, space and start_guideline are never checked.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
