/*
 * Binds the visitor_video_floating_view layout's views into typed fields. inflate adds the
 * layout's views straight into a caller-supplied parent, then bind searches under that root for
 * the flip-camera container, its image button and the on-hold text view. A binding is only built
 * once all three are found; otherwise bind throws naming the first missing id.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;

public final class VisitorVideoFloatingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flipCameraButton;

  @NonNull
  public final ImageButton flipCameraImageButton;

  @NonNull
  public final TextView onHoldTextview;

  private VisitorVideoFloatingViewBinding(@NonNull View rootView,
      @NonNull FrameLayout flipCameraButton, @NonNull ImageButton flipCameraImageButton,
      @NonNull TextView onHoldTextview) {
    this.rootView = rootView;
    this.flipCameraButton = flipCameraButton;
    this.flipCameraImageButton = flipCameraImageButton;
    this.onHoldTextview = onHoldTextview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorVideoFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // named exception before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(AppResourceIds.layout.visitor_video_floating_view, parent);
    // The inflated views were attached to parent rather than returned as a separate root, so
    // parent itself is the root for the lookups and for getRoot.
    return bind(parent);
  }

  @NonNull
  public static VisitorVideoFloatingViewBinding bind(@NonNull View rootView) {
    // Tracks the id of the view currently being looked up so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still holding that lookup's id, which
    // skips the return. For example, if the image button is absent, id is flip_camera_image_button
    // and the message reports its resource name.
    missingId: {
      id = AppResourceIds.id.flip_camera_button;
      FrameLayout flipCameraButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flipCameraButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.flip_camera_image_button;
      ImageButton flipCameraImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (flipCameraImageButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.on_hold_textview;
      TextView onHoldTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onHoldTextview == null) {
        break missingId;
      }

      return new VisitorVideoFloatingViewBinding(rootView, flipCameraButton,
          flipCameraImageButton, onHoldTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
