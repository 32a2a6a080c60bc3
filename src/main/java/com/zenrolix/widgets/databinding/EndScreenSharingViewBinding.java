/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the parent acts as
 * the binding's root. The only inflate overload requires that parent. It attaches the layout's
 * contents to the parent and then calls bind on the parent itself. bind finds the three child
 * views by ID and throws with the resource name of the first one that is missing. getRoot returns
 * whatever view bind was given.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaNegativeButton;
import com.zenrolix.widgets.view.header.AppBarView;

public final class EndScreenSharingViewBinding implements ViewBinding {
  /**
   * Declared as a plain View because it is whatever bind received. After inflate this is the
   * parent, not a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarView appBarView;

  @NonNull
  public final GliaNegativeButton endSharingButton;

  @NonNull
  public final AppCompatTextView screenSharingLabel;

  private EndScreenSharingViewBinding(@NonNull View rootView, @NonNull AppBarView appBarView,
      @NonNull GliaNegativeButton endSharingButton,
      @NonNull AppCompatTextView screenSharingLabel) {
    this.rootView = rootView;
    this.appBarView = appBarView;
    this.endSharingButton = endSharingButton;
    this.screenSharingLabel = screenSharingLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EndScreenSharingViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup that fails breaks here, jumping past the return to the throw. id still holds the
    // ID that was not found.
    missingId: {
      id = AppResourceIds.id.app_bar_view;
      AppBarView appBarView = ViewBindings.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }

      id = AppResourceIds.id.end_sharing_button;
      GliaNegativeButton endSharingButton = ViewBindings.findChildViewById(rootView, id);
      if (endSharingButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.screen_sharing_label;
      AppCompatTextView screenSharingLabel = ViewBindings.findChildViewById(rootView, id);
      if (screenSharingLabel == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type can serve as the root.
      return new EndScreenSharingViewBinding(rootView, appBarView, endSharingButton,
          screenSharingLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EndScreenSharingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added into parent and parent becomes the root, so without a parent there is
    // nothing to bind. A null fails with this named NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. Its return value is not used, because bind runs
    // on parent directly.
    inflater.inflate(AppResourceIds.layout.end_screen_sharing_view, parent);
    return bind(parent);
  }
}
