/*
 * Binds the visitor_video_layout_view layout, whose only required view is the floating visitor
 * video card. inflate adds the layout's views into the given parent and binds against that parent,
 * while bind can also wrap an existing view tree.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.floatingvisitorvideoview.FloatingVisitorVideoView;

public final class VisitorVideoLayoutViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingVisitorVideoView visitorVideoCard;

  private VisitorVideoLayoutViewBinding(@NonNull View rootView,
      @NonNull FloatingVisitorVideoView visitorVideoCard) {
    this.rootView = rootView;
    this.visitorVideoCard = visitorVideoCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorVideoLayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, since @NonNull does not stop it at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(AppResourceIds.layout.visitor_video_layout_view, parent);
    return bind(parent);
  }

  @NonNull
  public static VisitorVideoLayoutViewBinding bind(@NonNull View rootView) {
    int id = AppResourceIds.id.visitor_video_card;
    // The cast assumes the view with this id is a FloatingVisitorVideoView, and a different type
    // throws ClassCastException. A missing view is handled below by naming the id.
    FloatingVisitorVideoView visitorVideoCard =
        (FloatingVisitorVideoView) ViewBindings.findChildViewById(rootView, id);
    if (visitorVideoCard == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new VisitorVideoLayoutViewBinding(rootView, visitorVideoCard);
  }
}
