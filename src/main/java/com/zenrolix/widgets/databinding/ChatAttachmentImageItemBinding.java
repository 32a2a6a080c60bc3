/*
 * Wraps the chat attachment image item layout, whose root is itself a ShapeableImageView. Binding
 * therefore needs no child lookups and cannot fail on a missing ID; inflate builds the view and
 * bind casts it.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class ChatAttachmentImageItemBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView incomingImageAttachment;

  private ChatAttachmentImageItemBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView incomingImageAttachment) {
    this.rootView = rootView;
    this.incomingImageAttachment = incomingImageAttachment;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachmentImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachmentImageItemBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation, so a null root fails here with the message
    // "rootView" instead of producing a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The image field and the root are the same object, so changes through either affect one view;
    // a root of any other type throws ClassCastException here.
    ShapeableImageView incomingImageAttachment = (ShapeableImageView) rootView;

    return new ChatAttachmentImageItemBinding((ShapeableImageView) rootView, incomingImageAttachment);
  }
}
