/*
 * Binds a ConstraintLayout screen holding a card list, a status view and a guideline. inflate
 * builds the tree and hands it to bind, which resolves the three required children in order. It
 * returns a binding holding them and the root, or throws naming the first id not found.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.OperatorStatusView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatGvaGalleryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final OperatorStatusView chatHeadView;

  @NonNull
  public final Guideline chatOperatorGuideline;

  @NonNull
  public static ChatGvaGalleryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: there is no parent to size against and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGvaGalleryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(AppResourceIds.layout.chat_gva_gallery_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ChatGvaGalleryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cardRecyclerView, @NonNull OperatorStatusView chatHeadView,
      @NonNull Guideline chatOperatorGuideline) {
    this.rootView = rootView;
    this.cardRecyclerView = cardRecyclerView;
    this.chatHeadView = chatHeadView;
    this.chatOperatorGuideline = chatOperatorGuideline;
  }

  @NonNull
  public static ChatGvaGalleryLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The three lookups run in declaration order, and the first null result breaks out with id
      // still pointing at that view.
      id = AppResourceIds.id.card_recycler_view;
      RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecyclerView == null) {
        break missingId;
      }

      id = AppResourceIds.id.chat_head_view;
      OperatorStatusView chatHeadView = ViewBindings.findChildViewById(rootView, id);
      if (chatHeadView == null) {
        break missingId;
      }

      id = AppResourceIds.id.chat_operator_guideline;
      // A Guideline is a View in the tree, so it is found the same way as the visible children.
      Guideline chatOperatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (chatOperatorGuideline == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ChatGvaGalleryLayoutBinding((ConstraintLayout) rootView, cardRecyclerView,
          chatHeadView, chatOperatorGuideline);
    }
    // This line is reached only through a break, so id is always set to the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
