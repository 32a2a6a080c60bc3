/*
 * Gives typed access to the views of the confirmation dialog layout, whose root must be a
 * ConstraintLayout. Both inflate overloads end in bind, and bind can also be called on a view tree
 * that already exists. bind looks up thirteen children by resource ID in a fixed order and builds
 * the binding only when every one is found. The first missing child ends the search and is
 * reported by its resource name. All fields are final and are set once by the private constructor.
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
import com.google.android.material.button.MaterialButton;

public final class ConfirmationDialogBinding implements ViewBinding {
  /**
   * Holds the view that bind searched and that getRoot returns. It is the layout root itself, not
   * a child found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GliaPositiveButton acceptButton;

  @NonNull
  public final Space additionalButtonsSpace;

  @NonNull
  public final GliaNegativeButton declineButton;

  @NonNull
  public final TextView dialogMessageView;

  @NonNull
  public final TextView dialogTitleView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final MaterialButton link1Button;

  @NonNull
  public final MaterialButton link2Button;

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

  private ConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull GliaPositiveButton acceptButton, @NonNull Space additionalButtonsSpace,
      @NonNull GliaNegativeButton declineButton, @NonNull TextView dialogMessageView,
      @NonNull TextView dialogTitleView, @NonNull Guideline endGuideline,
      @NonNull MaterialButton link1Button, @NonNull MaterialButton link2Button,
      @NonNull ConstraintLayout logoContainer, @NonNull ImageView logoView,
      @NonNull TextView poweredByText, @NonNull Space space, @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.additionalButtonsSpace = additionalButtonsSpace;
    this.declineButton = declineButton;
    this.dialogMessageView = dialogMessageView;
    this.dialogTitleView = dialogTitleView;
    this.endGuideline = endGuideline;
    this.link1Button = link1Button;
    this.link2Button = link2Button;
    this.logoContainer = logoContainer;
    this.logoView = logoView;
    this.poweredByText = poweredByText;
    this.space = space;
    this.startGuideline = startGuideline;
  }

  /**
   * Inflates with no parent, so the root's layout params are resolved without one and the result
   * is detached. The caller has to add getRoot() to a hierarchy.
   */
  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout params come from it. attachRoot is false so
    // that inflate returns the layout root rather than the parent, which keeps bind searching from
    // the right view. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(AppResourceIds.layout.confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain every ID below and must be a ConstraintLayout. The found views are
   * assigned to typed locals, so a view of the wrong class under an ID fails with
   * ClassCastException, not with the missing-ID exception.
   */
  @NonNull
  public static ConfirmationDialogBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return, so all thirteen
    // checks share the single throw after the block.
    missingId: {
      id = AppResourceIds.id.accept_button;
      GliaPositiveButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.additional_buttons_space;
      Space additionalButtonsSpace = ViewBindings.findChildViewById(rootView, id);
      if (additionalButtonsSpace == null) {
        break missingId;
      }

      id = AppResourceIds.id.decline_button;
      GliaNegativeButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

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

      id = AppResourceIds.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = AppResourceIds.id.link1_button;
      MaterialButton link1Button = ViewBindings.findChildViewById(rootView, id);
      if (link1Button == null) {
        break missingId;
      }

      id = AppResourceIds.id.link2_button;
      MaterialButton link2Button = ViewBindings.findChildViewById(rootView, id);
      if (link2Button == null) {
        break missingId;
      }

      id = AppResourceIds.id.logo_container;
      ConstraintLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.logo_view;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = AppResourceIds.id.powered_by_text;
      TextView poweredByText = ViewBindings.findChildViewById(rootView, id);
      if (poweredByText == null) {
        break missingId;
      }

      id = AppResourceIds.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = AppResourceIds.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root of the wrong type that also lacks
      // a child therefore reports the missing ID first.
      return new ConfirmationDialogBinding((ConstraintLayout) rootView, acceptButton,
          additionalButtonsSpace, declineButton, dialogMessageView, dialogTitleView, endGuideline,
          link1Button, link2Button, logoContainer, logoView, poweredByText, space, startGuideline);
    }
    // Resources.getResourceName turns the numeric ID into its "package:type/entry" form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
