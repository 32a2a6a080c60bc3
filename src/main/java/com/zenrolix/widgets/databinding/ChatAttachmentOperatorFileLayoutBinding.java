/*
 * Binds the operator-side file attachment layout: a ConstraintLayout holding an
 * OperatorStatusView, two guidelines and an embedded file item that gets its own
 * ChatAttachmentFileItemBinding. bind looks up each child in order, passes the embedded item to
 * that class's bind, and builds the instance only once all are found. inflate just creates the
 * view tree and passes its root to bind.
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

public final class ChatAttachmentOperatorFileLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatAttachmentFileItemBinding attachmentFileView;

  @NonNull
  public final OperatorStatusView chatHeadView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  private ChatAttachmentOperatorFileLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatAttachmentFileItemBinding attachmentFileView,
      @NonNull OperatorStatusView chatHeadView, @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.attachmentFileView = attachmentFileView;
    this.chatHeadView = chatHeadView;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachmentOperatorFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentOperatorFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added with addView only when asked, which requires a
    // non-null parent in that case.
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_operator_file_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachmentOperatorFileLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = AppResourceIds.id.attachment_file_view;
      View attachmentFileView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFileView == null) {
        break missingId;
      }
      // The nested bind runs before chat_head_view is checked. It throws its own
      // NullPointerException naming the inner ID if the embedded item lacks a child, or
      // ClassCastException if attachment_file_view is not a MaterialCardView.
      ChatAttachmentFileItemBinding binding_attachmentFileView = ChatAttachmentFileItemBinding.bind(attachmentFileView);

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

      id = AppResourceIds.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The outer error path reports only this layout's four IDs; a missing start_guideline, for
      // example, is named only after the embedded item has already been bound.
      return new ChatAttachmentOperatorFileLayoutBinding((ConstraintLayout) rootView,
          binding_attachmentFileView, chatHeadView, endGuideline, startGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
