/*
 * Binds the visitor-side file attachment layout, a FrameLayout that wraps one embedded file item.
 * bind finds that item and hands it to ChatAttachmentFileItemBinding.bind, so the inner five views
 * are checked there and their errors surface unchanged. inflate creates the tree and passes the
 * root to bind.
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

public final class ChatAttachmentVisitorFileLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatAttachmentFileItemBinding attachmentFileView;

  private ChatAttachmentVisitorFileLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ChatAttachmentFileItemBinding attachmentFileView) {
    this.rootView = rootView;
    this.attachmentFileView = attachmentFileView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachmentVisitorFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentVisitorFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView after inflation, so attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_visitor_file_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachmentVisitorFileLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = AppResourceIds.id.attachment_file_view;
      View attachmentFileView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFileView == null) {
        break missingId;
      }
      // The embedded item must be a MaterialCardView with all its children present, or the nested
      // bind throws before this constructor runs.
      ChatAttachmentFileItemBinding binding_attachmentFileView = ChatAttachmentFileItemBinding.bind(attachmentFileView);

      return new ChatAttachmentVisitorFileLayoutBinding((FrameLayout) rootView,
          binding_attachmentFileView);
    }
    // Only attachment_file_view can reach this path; missing IDs inside the embedded item are
    // reported by the nested bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
