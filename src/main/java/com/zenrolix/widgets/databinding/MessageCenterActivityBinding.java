/*
 * Binds a layout whose root is a MessageCenterView, with no child views to look up. bind checks
 * the root for null and casts it, and rootView and messageCenterView then hold the same object.
 * Both inflate overloads inflate message_center_activity and delegate to bind.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.messagecenter.MessageCenterView;

public final class MessageCenterActivityBinding implements ViewBinding {
  @NonNull
  private final MessageCenterView rootView;

  @NonNull
  public final MessageCenterView messageCenterView;

  private MessageCenterActivityBinding(@NonNull MessageCenterView rootView,
      @NonNull MessageCenterView messageCenterView) {
    this.rootView = rootView;
    this.messageCenterView = messageCenterView;
  }

  @NonNull
  public static MessageCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public MessageCenterView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot false makes inflate return the MessageCenterView root. Attaching to parent is
    // optional and requires a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.message_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageCenterActivityBinding bind(@NonNull View rootView) {
    // Without this check a null would survive the cast below and be stored in fields marked
    // NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view type.
    MessageCenterView messageCenterView = (MessageCenterView) rootView;

    return new MessageCenterActivityBinding((MessageCenterView) rootView, messageCenterView);
  }
}
