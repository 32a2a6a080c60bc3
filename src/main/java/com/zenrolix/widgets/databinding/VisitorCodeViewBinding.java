/*
 * Binds the visitor code layout to typed fields. Its ConstraintLayout root holds a body container,
 * a close button, a code display, success and failure panels with a refresh button, a progress bar
 * and a logo block. Both inflate overloads end in bind, which resolves twelve children by id in
 * order and then takes the root itself as visitorCodeLayout. Every child is required at bind time,
 * including the success, failure and progress views. A missing id aborts binding with an exception
 * that names it.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.CharCodeView;
import com.zenrolix.widgets.view.button.GliaPositiveButton;

public final class VisitorCodeViewBinding implements ViewBinding {
  /**
   * The private root. getRootLayout returns it as a ConstraintLayout, and getRoot returns it as a
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bodyContainer;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * Found under the id codeView, the only camel-case id in this lookup list. Renaming it in the
   * layout means changing the lookup below.
   */
  @NonNull
  public final CharCodeView codeView;

  @NonNull
  public final ConstraintLayout failureContainer;

  @NonNull
  public final GliaPositiveButton failureRefreshButton;

  @NonNull
  public final TextView failureTitle;

  @NonNull
  public final ConstraintLayout logoContainer;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView poweredByText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout successContainer;

  @NonNull
  public final TextView successTitleView;

  /**
   * Same object as rootView. It is filled from the root itself, not by a child lookup, so it can
   * never be null.
   */
  @NonNull
  public final ConstraintLayout visitorCodeLayout;

  @NonNull
  public static VisitorCodeViewBinding inflate(@NonNull final LayoutInflater inflater) {
    // Creates a detached tree with no parent-derived layout params. The caller is responsible for
    // adding getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static VisitorCodeViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false. The parent only supplies layout params, and attachToParent
    // true adds the root afterwards, which needs a non-null parent.
    final View root = inflater.inflate(AppResourceIds.layout.visitor_code_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root is bound, not the parent, so lookups never reach views the parent already held.
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  private VisitorCodeViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FrameLayout bodyContainer, @NonNull final AppCompatImageButton closeButton,
      @NonNull final CharCodeView codeView, @NonNull final ConstraintLayout failureContainer,
      @NonNull final GliaPositiveButton failureRefreshButton,
      @NonNull final TextView failureTitle, @NonNull final ConstraintLayout logoContainer,
      @NonNull final ImageView logoView, @NonNull final TextView poweredByText,
      @NonNull final ProgressBar progressBar, @NonNull final ConstraintLayout successContainer,
      @NonNull final TextView successTitleView,
      @NonNull final ConstraintLayout visitorCodeLayout) {
    this.rootView = rootView;
    this.bodyContainer = bodyContainer;
    this.closeButton = closeButton;
    this.codeView = codeView;
    this.failureContainer = failureContainer;
    this.failureRefreshButton = failureRefreshButton;
    this.failureTitle = failureTitle;
    this.logoContainer = logoContainer;
    this.logoView = logoView;
    this.poweredByText = poweredByText;
    this.progressBar = progressBar;
    this.successContainer = successContainer;
    this.successTitleView = successTitleView;
    this.visitorCodeLayout = visitorCodeLayout;
  }

  /**
   * Throws NullPointerException naming the first missing id in lookup order, or ClassCastException
   * if every child is found but the root is not a ConstraintLayout.
   */
  @NonNull
  public static VisitorCodeViewBinding bind(@NonNull final View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error path with id still set to the id that failed.
    missingId: {
      id = AppResourceIds.id.body_container;
      final FrameLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.close_button;
      final AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.codeView;
      final CharCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = AppResourceIds.id.failure_container;
      final ConstraintLayout failureContainer = ViewBindings.findChildViewById(rootView, id);
      if (failureContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.failure_refresh_button;
      final GliaPositiveButton failureRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (failureRefreshButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.failure_title;
      final TextView failureTitle = ViewBindings.findChildViewById(rootView, id);
      if (failureTitle == null) {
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

      id = AppResourceIds.id.progress_bar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResourceIds.id.success_container;
      final ConstraintLayout successContainer = ViewBindings.findChildViewById(rootView, id);
      if (successContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.success_title_view;
      final TextView successTitleView = ViewBindings.findChildViewById(rootView, id);
      if (successTitleView == null) {
        break missingId;
      }

      // Has no null check, because this is the root view itself. The cast still throws
      // ClassCastException for a root of another type, and it runs only after all twelve lookups
      // have succeeded.
      final ConstraintLayout visitorCodeLayout = (ConstraintLayout) rootView;

      // The root is cast twice, once for the private root and once for visitorCodeLayout, so both
      // fields hold the same object.
      return new VisitorCodeViewBinding((ConstraintLayout) rootView, bodyContainer, closeButton,
          codeView, failureContainer, failureRefreshButton, failureTitle, logoContainer, logoView,
          poweredByText, progressBar, successContainer, successTitleView, visitorCodeLayout);
    }
    // For example, if progress_bar is absent, the message ends in id/progress_bar, and
    // success_container and success_title_view are never looked up.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
