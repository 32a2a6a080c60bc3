/*
 * Binds the floating chat head layout, a ConstraintLayout root holding a placeholder image and a
 * profile picture image. Both inflate overloads inflate floating_chat_head and call bind with the
 * root. bind first casts the root to ConstraintLayout, exposing it also as floatingChatHeadLayout,
 * and then finds the two ShapeableImageViews by ID. The first missing image is reported by its
 * resource name.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class FloatingChatHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. It comes from casting the root, not from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout floatingChatHeadLayout;

  @NonNull
  public final ShapeableImageView placeholderView;

  @NonNull
  public final ShapeableImageView profilePictureView;

  private FloatingChatHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout floatingChatHeadLayout, @NonNull ShapeableImageView placeholderView,
      @NonNull ShapeableImageView profilePictureView) {
    this.rootView = rootView;
    this.floatingChatHeadLayout = floatingChatHeadLayout;
    this.placeholderView = placeholderView;
    this.profilePictureView = profilePictureView;
  }

  @NonNull
  public static FloatingChatHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingChatHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachRoot false, inflate returns the layout root itself. Adding it to parent is a
    // separate step that requires a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.floating_chat_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingChatHeadBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null from either image lookup breaks out of this block to the throw below, skipping the
    // constructor.
    missingId: {
      // The cast runs before any lookup. A root of the wrong type fails with ClassCastException
      // before a missing child could be reported.
      ConstraintLayout floatingChatHeadLayout = (ConstraintLayout) rootView;

      id = AppResourceIds.id.placeholder_view;
      // The found view is assigned to a ShapeableImageView, so a view of another class under this
      // ID throws ClassCastException instead of the missing-ID exception.
      ShapeableImageView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = AppResourceIds.id.profile_picture_view;
      ShapeableImageView profilePictureView = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureView == null) {
        break missingId;
      }

      return new FloatingChatHeadBinding((ConstraintLayout) rootView, floatingChatHeadLayout,
          placeholderView, profilePictureView);
    }
    // Turns the failing numeric ID into its resource name so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
