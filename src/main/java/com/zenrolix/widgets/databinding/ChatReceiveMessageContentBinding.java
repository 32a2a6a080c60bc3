/*
 * Wraps chat_receive_message_content, whose root view is itself a TextView. The binding therefore
 * has no child fields, and bind performs no lookups, only a null check and a cast.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrolix.widgets.AppResourceIds;

public final class ChatReceiveMessageContentBinding implements ViewBinding {
  @NonNull private final TextView rootView;

  @NonNull
  public static ChatReceiveMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReceiveMessageContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.chat_receive_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private ChatReceiveMessageContentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ChatReceiveMessageContentBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with a NullPointerException naming rootView, even
    // though the parameter is marked NonNull. A non-null root that is not a TextView fails at the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChatReceiveMessageContentBinding((TextView) rootView);
  }
}
