/*
 * Binds a layout merged into a caller's parent: inflate adds the layout's children straight into
 * parent and then binds parent itself as the root. The only ways in are bind and this two-argument
 * inflate, so the binding always needs an existing container.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.head.ChatHeadView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ChatHeadView chatHeadView;

  private ChatHeadLayoutBinding(@NonNull View rootView, @NonNull ChatHeadView chatHeadView) {
    this.rootView = rootView;
    this.chatHeadView = chatHeadView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatHeadLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = AppResourceIds.id.chat_head_view;
      ChatHeadView chatHeadView = ViewBindings.findChildViewById(rootView, id);
      if (chatHeadView == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any parent type is accepted as the root.
      return new ChatHeadLayoutBinding(rootView, chatHeadView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChatHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this explicit check fails fast and names the
    // parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, which is why bind receives parent
    // rather than a new root.
    inflater.inflate(AppResourceIds.layout.chat_head_layout, parent);
    return bind(parent);
  }
}
