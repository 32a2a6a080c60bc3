/*
 * Gathers the views of the options dialog layout, a two-button dialog with a title, a message and
 * a logo area, into one object with typed fields. inflate creates a new root from the layout,
 * attaches it to a parent only when asked, and then binds that root. bind looks up ten child views
 * by id in a fixed alphabetical order. It then casts the root to ConstraintLayout. If any lookup
 * fails, it throws a NullPointerException naming the first missing id.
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

public final class OptionsDialogBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type, so getRoot returns it
   * without a further cast.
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

  /**
   * Though typed as a ConstraintLayout like the root, this is a separate child found by the
   * logo_container id.
   */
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

  private OptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull GliaPositiveButton acceptButton, @NonNull GliaNegativeButton declineButton,
      @NonNull TextView dialogMessageView, @NonNull TextView dialogTitleView,
      @NonNull Guideline endGuideline, @NonNull ConstraintLayout logoContainer,
      @NonNull ImageView logoView, @NonNull TextView poweredByText, @NonNull Space space,
      @NonNull Guideline startGuideline) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, giving a root that the caller places itself, for
    // example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater never attaches. A non-null parent can still supply
    // layout params for the new root.
    View root = inflater.inflate(AppResourceIds.layout.options_dialog, parent, false);
    // attachToParent should be true only with a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsDialogBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Each lookup assigns id first, so a break leaves id holding the id that was just missed.
    missingId: {
      id = AppResourceIds.id.accept_button;
      GliaPositiveButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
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

      // Guidelines are Views too, so they are required and null-checked like the visible widgets.
      id = AppResourceIds.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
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

      // The generic space id is matched like any other, so any view with that id inside the root
      // satisfies the lookup.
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

      // The cast to ConstraintLayout runs only after all ten lookups succeed. A root of another
      // type throws ClassCastException here instead of the missing-view error.
      return new OptionsDialogBinding((ConstraintLayout) rootView, acceptButton, declineButton,
          dialogMessageView, dialogTitleView, endGuideline, logoContainer, logoView, poweredByText,
          space, startGuideline);
    }
    // For example, if acceptButton and declineButton are found but dialogMessageView is not, id
    // holds dialog_message_view and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
