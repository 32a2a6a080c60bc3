/*
 * Gathers the four child views of the operator status layout into one object with typed fields:
 * three shaped image views and a Lottie animation view. inflate adds the layout's views to a
 * caller-supplied parent and binds that parent, so the parent becomes the root. bind looks up each
 * id in a fixed order and builds the binding only when all four are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class OperatorStatusViewBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. Via inflate this is the caller's parent, not a view from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView onHoldIcon;

  @NonNull
  public final ShapeableImageView placeholderView;

  @NonNull
  public final ShapeableImageView profilePictureView;

  @NonNull
  public final LottieAnimationView rippleAnimation;

  private OperatorStatusViewBinding(@NonNull View rootView,
      @NonNull ShapeableImageView onHoldIcon, @NonNull ShapeableImageView placeholderView,
      @NonNull ShapeableImageView profilePictureView,
      @NonNull LottieAnimationView rippleAnimation) {
    this.rootView = rootView;
    this.onHoldIcon = onHoldIcon;
    this.placeholderView = placeholderView;
    this.profilePictureView = profilePictureView;
    this.rippleAnimation = rippleAnimation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatorStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before the inflater runs.
    if (parent == null) {
          throw new NullPointerException("parent");
        }
    // This overload attaches the inflated views to parent, so its return value is ignored and
    // parent is bound instead.
    inflater.inflate(AppResourceIds.layout.operator_status_view, parent);
    return bind(parent);
  }

  @NonNull
  public static OperatorStatusViewBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and leads to the exception that names
    // the missing id.
    missingId: {
      id = AppResourceIds.id.on_hold_icon;
      ShapeableImageView onHoldIcon = ViewBindings.findChildViewById(rootView, id);
      if (onHoldIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.placeholder_view;
      ShapeableImageView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = AppResourceIds.id.profile_picture_view;
      ShapeableImageView profilePictureView = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureView == null) {
        break missingId;
      }

      // The ripple lookup comes last, so it is reported only when the three image views were all
      // found.
      id = AppResourceIds.id.ripple_animation;
      LottieAnimationView rippleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rippleAnimation == null) {
        break missingId;
      }

      return new OperatorStatusViewBinding(rootView, onHoldIcon, placeholderView,
          profilePictureView, rippleAnimation);
    }
    // For example, if placeholderView is missing, id still holds placeholder_view when this line
    // runs, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
