/*
 * Gathers the views of the message-center confirmation layout into one object with typed fields.
 * inflate adds the layout's views to a caller-supplied parent and then calls bind on that same
 * parent, so the parent becomes the binding's root. bind looks up four views by id in a fixed
 * order. It returns a binding only when all four are found; otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaPositiveButton;
import com.google.android.material.textview.MaterialTextView;

public final class MessageCenterConfirmationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GliaPositiveButton btnCheckMessagesConfirmationScreen;

  @NonNull
  public final AppCompatImageView confirmationIcon;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  private MessageCenterConfirmationViewBinding(@NonNull View rootView,
      @NonNull GliaPositiveButton btnCheckMessagesConfirmationScreen,
      @NonNull AppCompatImageView confirmationIcon, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.btnCheckMessagesConfirmationScreen = btnCheckMessagesConfirmationScreen;
    this.confirmationIcon = confirmationIcon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCenterConfirmationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs even though parent is annotated non-null, so a null parent fails here with
    // the message parent before any inflation happens.
    if (parent == null) {
          throw new NullPointerException("parent");
        }
    // With a non-null parent, this two-argument inflate attaches the new views to parent. Its
    // return value is not kept, which is why bind searches parent.
    inflater.inflate(AppResourceIds.layout.message_center_confirmation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageCenterConfirmationViewBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the exception below only when a view is missing.
    missingId: {
      id = AppResourceIds.id.btn_check_messages_confirmation_screen;
      GliaPositiveButton btnCheckMessagesConfirmationScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckMessagesConfirmationScreen == null) {
        break missingId;
      }

      id = AppResourceIds.id.confirmation_icon;
      AppCompatImageView confirmationIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmationIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MessageCenterConfirmationViewBinding(rootView, btnCheckMessagesConfirmationScreen,
          confirmationIcon, subtitle, title);
    }
    // getResourceName turns the last assigned id into a package:type/entry name. For example, if
    // the button and icon are found but subtitle is not, id still holds the subtitle id and the
    // message names subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
