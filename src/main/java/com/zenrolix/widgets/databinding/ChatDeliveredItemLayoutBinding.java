/*
 * Binds the delivered-item layout, a FrameLayout root that holds one required text view. inflate
 * builds the tree and defers to bind, which looks the text view up beneath the root and either
 * returns the binding or throws naming the missing id.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatDeliveredItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView deliveredView;

  @NonNull
  public static ChatDeliveredItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDeliveredItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent's layout params still apply, while the explicit addView
    // below decides attachment. That means attachToParent true requires a parent.
    View root = inflater.inflate(AppResourceIds.layout.chat_delivered_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  private ChatDeliveredItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView deliveredView) {
    this.rootView = rootView;
    this.deliveredView = deliveredView;
  }

  @NonNull
  public static ChatDeliveredItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = AppResourceIds.id.delivered_view;
      // findChildViewById searches the root's descendants, not the root itself, so the text view
      // must be a child.
      TextView deliveredView = ViewBindings.findChildViewById(rootView, id);
      if (deliveredView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new ChatDeliveredItemLayoutBinding((FrameLayout) rootView, deliveredView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
