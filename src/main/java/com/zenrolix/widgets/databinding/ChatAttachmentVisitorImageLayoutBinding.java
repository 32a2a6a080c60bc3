/*
 * Wraps a FrameLayout item whose one required child is itself bound as an image item binding, so
 * callers reach the inner views through imageLayout. Both inflate overloads build the view tree
 * and pass it to bind. bind finds the child, builds the nested binding and returns the wrapper, or
 * throws naming the missing id.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachmentVisitorImageLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatAttachmentImageItemBinding imageLayout;

  @NonNull
  public static ChatAttachmentVisitorImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentVisitorImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent, while the next step decides attachment. attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_visitor_image_layout, parent, false);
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

  private ChatAttachmentVisitorImageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ChatAttachmentImageItemBinding imageLayout) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
  }

  @NonNull
  public static ChatAttachmentVisitorImageLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = AppResourceIds.id.image_layout;
      View imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }
      // The nested bind does its own lookups, so a view missing inside the image item fails there,
      // not at the label below.
      ChatAttachmentImageItemBinding binding_imageLayout = ChatAttachmentImageItemBinding.bind(imageLayout);

      // This cast throws ClassCastException if the root is not a FrameLayout.
      return new ChatAttachmentVisitorImageLayoutBinding((FrameLayout) rootView, binding_imageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
