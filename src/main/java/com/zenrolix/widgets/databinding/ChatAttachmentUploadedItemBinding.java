/*
 * Binds the uploaded attachment item layout, a ConstraintLayout row with a title, progress bar,
 * remove button, status text and a type indicator made of a card, an image and a text. bind
 * resolves these seven children in a fixed order, stops at the first one absent, and only then
 * builds the instance, so each public field is non-null. inflate just yields the root for bind. It
 * uses the same item_title, progress_indicator, status_indicator, type_indicator_text and
 * type_indicator_view IDs as the file item layout, plus remove_item_button and
 * type_indicator_image.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachmentUploadedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  /**
   * Found like the other children; bind attaches no click behaviour, so any listener has to be set
   * by whoever holds the binding.
   */
  @NonNull
  public final ImageButton removeItemButton;

  @NonNull
  public final TextView statusIndicator;

  @NonNull
  public final ImageView typeIndicatorImage;

  @NonNull
  public final TextView typeIndicatorText;

  @NonNull
  public final MaterialCardView typeIndicatorView;

  private ChatAttachmentUploadedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemTitle, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull ImageButton removeItemButton, @NonNull TextView statusIndicator,
      @NonNull ImageView typeIndicatorImage, @NonNull TextView typeIndicatorText,
      @NonNull MaterialCardView typeIndicatorView) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.progressIndicator = progressIndicator;
    this.removeItemButton = removeItemButton;
    this.statusIndicator = statusIndicator;
    this.typeIndicatorImage = typeIndicatorImage;
    this.typeIndicatorText = typeIndicatorText;
    this.typeIndicatorView = typeIndicatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachmentUploadedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentUploadedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added when attachToParent is true, which needs parent
    // to be non-null.
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_uploaded_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachmentUploadedItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      // A missing ID ends the lookups at once; with only type_indicator_image absent, the four
      // earlier views are found and discarded, and the error names type_indicator_image.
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

      id = AppResourceIds.id.remove_item_button;
      ImageButton removeItemButton = ViewBindings.findChildViewById(rootView, id);
      if (removeItemButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.status_indicator;
      TextView statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = AppResourceIds.id.type_indicator_image;
      ImageView typeIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (typeIndicatorImage == null) {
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

      // The root cast requires a ConstraintLayout and throws ClassCastException otherwise, even
      // after all seven lookups have passed.
      return new ChatAttachmentUploadedItemBinding((ConstraintLayout) rootView, itemTitle,
          progressIndicator, removeItemButton, statusIndicator, typeIndicatorImage,
          typeIndicatorText, typeIndicatorView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
