/*
 * Binds chat_visitor_message_layout: a FrameLayout root with one required TextView, content. The
 * inflate overloads build the tree and delegate to bind. bind looks up content below the root and
 * either returns a complete binding or throws a NullPointerException carrying the missing view's
 * resource name.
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

public final class ChatVisitorMessageLayoutBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * Non-null in every constructed binding, because the constructor is private and bind throws
   * before constructing when the lookup fails.
   */
  @NonNull public final TextView content;

  @NonNull
  public static ChatVisitorMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatVisitorMessageLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done separately so the
    // view can be inflated unattached, and it requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(AppResourceIds.layout.chat_visitor_message_layout, parent, false);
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

  private ChatVisitorMessageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public static ChatVisitorMessageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId:
    {
      id = AppResourceIds.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ChatVisitorMessageLayoutBinding((FrameLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
