/*
 * Binds a layout whose root view is itself an EndScreenSharingView, so no child lookup happens.
 * bind only checks for null and casts the root. rootView and screenSharingScreenView both refer to
 * that same object. The inflate overloads inflate the layout and hand its root to bind.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.callvisualizer.EndScreenSharingView;

public final class EndScreenSharingActivityBinding implements ViewBinding {
  @NonNull
  private final EndScreenSharingView rootView;

  @NonNull
  public final EndScreenSharingView screenSharingScreenView;

  private EndScreenSharingActivityBinding(@NonNull EndScreenSharingView rootView,
      @NonNull EndScreenSharingView screenSharingScreenView) {
    this.rootView = rootView;
    this.screenSharingScreenView = screenSharingScreenView;
  }

  @NonNull
  public static EndScreenSharingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public EndScreenSharingView getRoot() {
    return rootView;
  }

  @NonNull
  public static EndScreenSharingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.end_screen_sharing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndScreenSharingActivityBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and end up stored in fields marked
    // NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not an EndScreenSharingView.
    EndScreenSharingView screenSharingScreenView = (EndScreenSharingView) rootView;

    return new EndScreenSharingActivityBinding((EndScreenSharingView) rootView,
        screenSharingScreenView);
  }
}
