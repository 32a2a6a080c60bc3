/*
 * Binds the two children of the single_choice_card_view layout, a content text view and a
 * shapeable image, into a container that the caller owns. inflate adds the layout's views straight
 * into the given parent and then binds that parent, so getRoot returns the caller's container
 * rather than a new view. No inflate overload without a parent exists.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.textview.ChoiceCardContentTextView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SingleChoiceCardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ChoiceCardContentTextView contentView;

  @NonNull
  public final ShapeableImageView image;

  /**
   * Private; only bind creates instances, and only after both children are found.
   */
  private SingleChoiceCardViewBinding(@NonNull View rootView,
      @NonNull ChoiceCardContentTextView contentView, @NonNull ShapeableImageView image) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleChoiceCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation does not stop a null at runtime; this fails with a
    // named exception before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate attaches the inflated views to parent
    // directly, so no addView call follows.
    inflater.inflate(AppResourceIds.layout.single_choice_card_view, parent);
    // parent, not the inflated view, becomes the root, so lookups search the caller's container.
    return bind(parent);
  }

  @NonNull
  public static SingleChoiceCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = AppResourceIds.id.content_view;
      ChoiceCardContentTextView contentView = (ChoiceCardContentTextView) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResourceIds.id.image;
      ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // rootView stays a plain View, so no cast is made and any container class can serve as root.
      return new SingleChoiceCardViewBinding(rootView, contentView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
