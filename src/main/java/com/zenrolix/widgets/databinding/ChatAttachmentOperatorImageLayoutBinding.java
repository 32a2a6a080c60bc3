/*
 * Binds the operator-side image attachment layout: a ConstraintLayout with an OperatorStatusView,
 * start and end guidelines, and an image item bound through ChatAttachmentImageItemBinding. Views
 * are checked in the order chat head, end guideline, image layout, start guideline, and the first
 * absent one stops binding with its resource name. inflate only produces the root that bind
 * consumes.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.OperatorStatusView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachmentOperatorImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OperatorStatusView chatHeadView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ChatAttachmentImageItemBinding imageLayout;

  @NonNull
  public final Guideline startGuideline;

  private ChatAttachmentOperatorImageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull OperatorStatusView chatHeadView, @NonNull Guideline endGuideline,
      @NonNull ChatAttachmentImageItemBinding imageLayout, @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.chatHeadView = chatHeadView;
    this.endGuideline = endGuideline;
    this.imageLayout = imageLayout;
    this.startGuideline = startGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachmentOperatorImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentOperatorImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value equal to this layout's root, which
    // bind requires to be a ConstraintLayout; attachToParent then needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_operator_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachmentOperatorImageLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = AppResourceIds.id.chat_head_view;
      OperatorStatusView chatHeadView = ViewBindings.findChildViewById(rootView, id);
      if (chatHeadView == null) {
        break missingId;
      }

      id = AppResourceIds.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = AppResourceIds.id.image_layout;
      // Held as a plain View; the nested bind does the cast and throws ClassCastException unless
      // image_layout is a ShapeableImageView.
      View imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }
      // The image item's root is the image itself, so this nested bind never reports a missing ID;
      // failures here come only from the outer lookups or that cast.
      ChatAttachmentImageItemBinding binding_imageLayout = ChatAttachmentImageItemBinding.bind(imageLayout);

      id = AppResourceIds.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // Constructor arguments follow the constructor signature, not the lookup order: the image
      // binding sits between the two guidelines, so keep both in step when editing.
      return new ChatAttachmentOperatorImageLayoutBinding((ConstraintLayout) rootView,
          chatHeadView, endGuideline, binding_imageLayout, startGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
