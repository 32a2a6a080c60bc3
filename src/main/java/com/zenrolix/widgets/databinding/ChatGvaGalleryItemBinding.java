/*
 * Binds a gallery item: a LinearLayout root with a button list, an image, an inner item layout and
 * two text views. inflate creates the tree and passes it to bind, which looks up the five views in
 * a fixed order and stops at the first one that is absent. Either all five fields are set or no
 * binding is returned, because the constructor runs only after every lookup succeeds.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatGvaGalleryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView buttonsRecyclerView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public static ChatGvaGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false gives a detached root with no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGvaGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.chat_gva_gallery_item, parent, false);
    // The inflate call above never attaches, so this addView is the only attachment. A null parent
    // with attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  private ChatGvaGalleryItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView buttonsRecyclerView, @NonNull ShapeableImageView image,
      @NonNull LinearLayout item, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonsRecyclerView = buttonsRecyclerView;
    this.image = image;
    this.item = item;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static ChatGvaGalleryItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookup order decides which id the exception names. If the button list is found but
      // image is not, id still holds the image id when the break leaves the block.
      id = AppResourceIds.id.buttons_recycler_view;
      RecyclerView buttonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRecyclerView == null) {
        break missingId;
      }

      id = AppResourceIds.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // item is a separate child with its own id. The root LinearLayout is not matched, because
      // the search covers only its descendants.
      id = AppResourceIds.id.item;
      LinearLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = AppResourceIds.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ChatGvaGalleryItemBinding((LinearLayout) rootView, buttonsRecyclerView, image,
          item, subtitle, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
