/*
 * Wraps the chat attachment file item layout, a MaterialCardView holding a title, a linear
 * progress indicator, a status text and a type indicator card with its own text, and exposes each
 * as a typed field. Callers either inflate the layout, which hands the new root to bind, or pass
 * an existing root straight to bind. bind is where all five children are looked up and checked
 * before the constructor runs, so every field of a returned instance is non-null.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachmentFileItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView statusIndicator;

  @NonNull
  public final TextView typeIndicatorText;

  @NonNull
  public final MaterialCardView typeIndicatorView;

  private ChatAttachmentFileItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView itemTitle, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull TextView statusIndicator, @NonNull TextView typeIndicatorText,
      @NonNull MaterialCardView typeIndicatorView) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.progressIndicator = progressIndicator;
    this.statusIndicator = statusIndicator;
    this.typeIndicatorText = typeIndicatorText;
    this.typeIndicatorView = typeIndicatorView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachmentFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no container to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false so the returned view is this layout's root
    // rather than parent, and it is added by hand afterwards; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachmentFileItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so the error names only that ID;
      // for example, a layout lacking both progress_indicator and status_indicator reports
      // progress_indicator.
      id = AppResourceIds.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = AppResourceIds.id.status_indicator;
      TextView statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = AppResourceIds.id.type_indicator_text;
      TextView typeIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (typeIndicatorText == null) {
        break missingId;
      }

      id = AppResourceIds.id.type_indicator_view;
      MaterialCardView typeIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (typeIndicatorView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a MaterialCardView, even when all
      // five children were found.
      return new ChatAttachmentFileItemBinding((MaterialCardView) rootView, itemTitle,
          progressIndicator, statusIndicator, typeIndicatorText, typeIndicatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
