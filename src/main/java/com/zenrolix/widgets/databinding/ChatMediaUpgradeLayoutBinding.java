/*
 * Binds the media upgrade card, whose root is itself the MaterialCardView exposed as cardView,
 * alongside an icon and two text views. inflate produces the tree and calls bind. bind casts the
 * root, looks up the icon, timer and title in order, and throws naming the first one not found.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatMediaUpgradeLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView timerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public static ChatMediaUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMediaUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. The addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.chat_media_upgrade_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  private ChatMediaUpgradeLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView iconView,
      @NonNull TextView timerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconView = iconView;
    this.timerView = timerView;
    this.titleView = titleView;
  }

  @NonNull
  public static ChatMediaUpgradeLayoutBinding bind(@NonNull View rootView) {
    // The root view is itself the card view.
    MaterialCardView cardView = (MaterialCardView) rootView;

    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = AppResourceIds.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = AppResourceIds.id.timer_view;
      TextView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = AppResourceIds.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView and cardView are the same object, so getRoot() and cardView return one instance.
      return new ChatMediaUpgradeLayoutBinding((MaterialCardView) rootView, cardView, iconView,
          timerView, titleView);
    }
    // id names whichever of the three children was found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
