/*
 * Binds the chat head layout merged into a caller's parent: inflate adds the layout's views into
 * parent and binds parent as the root. bind resolves five required children in order: a badge,
 * three shapeable images and a Lottie animation. It builds the binding only when all five are
 * found, otherwise it throws with the name of the first missing id. The root stays a plain View,
 * so the binding accepts any container type.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.head.BadgeTextView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatHeadViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BadgeTextView chatBubbleBadge;

  @NonNull
  public final ShapeableImageView onHoldIcon;

  @NonNull
  public final ShapeableImageView placeholderView;

  @NonNull
  public final ShapeableImageView profilePictureView;

  @NonNull
  public final LottieAnimationView queueingLottieAnimation;

  private ChatHeadViewBinding(@NonNull View rootView, @NonNull BadgeTextView chatBubbleBadge,
      @NonNull ShapeableImageView onHoldIcon, @NonNull ShapeableImageView placeholderView,
      @NonNull ShapeableImageView profilePictureView,
      @NonNull LottieAnimationView queueingLottieAnimation) {
    this.rootView = rootView;
    this.chatBubbleBadge = chatBubbleBadge;
    this.onHoldIcon = onHoldIcon;
    this.placeholderView = placeholderView;
    this.profilePictureView = profilePictureView;
    this.queueingLottieAnimation = queueingLottieAnimation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatHeadViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run badge, on-hold icon, placeholder, profile picture, then animation. With the
      // badge and on-hold icon found but the placeholder absent, the exception names
      // placeholder_view.
      id = AppResourceIds.id.chat_bubble_badge;
      BadgeTextView chatBubbleBadge = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleBadge == null) {
        break missingId;
      }

      id = AppResourceIds.id.on_hold_icon;
      ShapeableImageView onHoldIcon = ViewBindings.findChildViewById(rootView, id);
      if (onHoldIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.placeholder_view;
      // Three fields share the ShapeableImageView type, so only their ids tell them apart. Swapped
      // ids would bind them to the wrong views without any error.
      ShapeableImageView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = AppResourceIds.id.profile_picture_view;
      ShapeableImageView profilePictureView = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureView == null) {
        break missingId;
      }

      id = AppResourceIds.id.queueing_lottie_animation;
      LottieAnimationView queueingLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (queueingLottieAnimation == null) {
        break missingId;
      }

      return new ChatHeadViewBinding(rootView, chatBubbleBadge, onHoldIcon, placeholderView, profilePictureView, queueingLottieAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChatHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at runtime; this check turns it into an immediate
    // NullPointerException naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate attaches the layout into parent, so parent
    // is the view that bind searches.
    inflater.inflate(AppResourceIds.layout.chat_head_view, parent);
    return bind(parent);
  }
}
