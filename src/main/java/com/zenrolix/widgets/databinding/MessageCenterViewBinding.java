/*
 * Gathers the three top-level views of the message-center screen into one object with typed
 * fields: an app bar, a confirmation view and a message view. inflate adds the layout's views to a
 * caller-supplied parent and binds that parent, so the parent becomes the root. bind looks up the
 * three ids in order and throws a NullPointerException naming the first one that is missing.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.messagecenter.ConfirmationScreenView;
import com.zenrolix.widgets.messagecenter.MessageView;
import com.zenrolix.widgets.view.header.AppBarView;

public final class MessageCenterViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. Via inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarView appBarView;

  @NonNull
  public final ConfirmationScreenView confirmationView;

  @NonNull
  public final MessageView messageView;

  private MessageCenterViewBinding(@NonNull View rootView, @NonNull AppBarView appBarView,
      @NonNull ConfirmationScreenView confirmationView, @NonNull MessageView messageView) {
    this.rootView = rootView;
    this.appBarView = appBarView;
    this.confirmationView = confirmationView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before any inflation.
    if (parent == null) {
          throw new NullPointerException("parent");
        }
    // Attaching to the non-null parent is why the result is discarded and parent is bound next.
    inflater.inflate(AppResourceIds.layout.message_center_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageCenterViewBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Any break leaves this block without returning, which leads to the missing-view exception.
    missingId: {
      id = AppResourceIds.id.app_bar_view;
      AppBarView appBarView = ViewBindings.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }

      id = AppResourceIds.id.confirmation_view;
      ConfirmationScreenView confirmationView = ViewBindings.findChildViewById(rootView, id);
      if (confirmationView == null) {
        break missingId;
      }

      id = AppResourceIds.id.message_view;
      MessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new MessageCenterViewBinding(rootView, appBarView, confirmationView, messageView);
    }
    // id still holds the value from the failed lookup, so the name reported is that view's own
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
