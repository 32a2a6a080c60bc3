/*
 * Binds chat_tap_to_retry_item_layout: a FrameLayout root holding one required TextView,
 * error_view. inflate builds the tree, attaches it to parent only on request, and passes the root
 * to bind. bind either finds error_view or throws a NullPointerException naming the missing
 * resource.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;

public final class ChatTapToRetryItemLayoutBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView errorView;

  @NonNull
  public static ChatTapToRetryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTapToRetryItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling this with attachToParent true and a null parent fails at parent.addView, since the
    // view is first inflated unattached.
    View root = inflater.inflate(AppResourceIds.layout.chat_tap_to_retry_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private ChatTapToRetryItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView errorView) {
    this.rootView = rootView;
    this.errorView = errorView;
  }

  @NonNull
  public static ChatTapToRetryItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId:
    {
      // The lookup searches below rootView, so a root that itself carries the error_view id does
      // not count as a match.
      id = AppResourceIds.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a root of any other type throws
      // ClassCastException here.
      return new ChatTapToRetryItemLayoutBinding((FrameLayout) rootView, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
