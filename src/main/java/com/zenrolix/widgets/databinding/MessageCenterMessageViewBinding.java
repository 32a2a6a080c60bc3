/*
 * Gathers the views of the message-center message layout into one object with typed fields,
 * thirteen child views plus the root. inflate adds the layout's views to a caller-supplied parent
 * and then binds that parent, so the parent becomes the root. bind looks up each child id in a
 * fixed alphabetical order and builds the binding only after every lookup has succeeded. If any
 * lookup fails, bind throws a NullPointerException whose message names the first missing id. No
 * binding is ever returned with a null field.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.messagecenter.ProgressButton;
import com.zenrolix.widgets.messagecenter.StatefulEditText;
import com.google.android.material.button.MaterialButton;

public final class MessageCenterMessageViewBinding implements ViewBinding {
  /**
   * For inflate this is the parent given by the caller, so getRoot returns a view that existed
   * before inflation and may hold other children too.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton addAttachmentButton;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final MaterialButton btnCheckMessages;

  @NonNull
  public final ProgressButton btnSendMessage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final StatefulEditText messageEditText;

  @NonNull
  public final TextView messageTitle;

  /**
   * This is a ConstraintLayout Group, which is still a View, so it is looked up and null-checked
   * exactly like the visible widgets.
   */
  @NonNull
  public final Group sendMessageGroup;

  @NonNull
  public final TextView title;

  @NonNull
  public final Space topSpace;

  /**
   * Private, so a binding can only be made through bind, which has already checked every argument
   * for null.
   */
  private MessageCenterMessageViewBinding(@NonNull View rootView,
      @NonNull ImageButton addAttachmentButton, @NonNull RecyclerView attachmentsRecyclerView,
      @NonNull Space bottomSpace, @NonNull MaterialButton btnCheckMessages,
      @NonNull ProgressButton btnSendMessage, @NonNull TextView description,
      @NonNull TextView errorTextView, @NonNull ImageView icon,
      @NonNull StatefulEditText messageEditText, @NonNull TextView messageTitle,
      @NonNull Group sendMessageGroup, @NonNull TextView title, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.bottomSpace = bottomSpace;
    this.btnCheckMessages = btnCheckMessages;
    this.btnSendMessage = btnSendMessage;
    this.description = description;
    this.errorTextView = errorTextView;
    this.icon = icon;
    this.messageEditText = messageEditText;
    this.messageTitle = messageTitle;
    this.sendMessageGroup = sendMessageGroup;
    this.title = title;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCenterMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail here with the message parent, before the
    // inflater is used.
    if (parent == null) {
          throw new NullPointerException("parent");
        }
    // The two-argument inflate with a non-null parent attaches the new views to parent. bind on
    // the next line therefore needs parent, not this call's result.
    inflater.inflate(AppResourceIds.layout.message_center_message_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageCenterMessageViewBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Leaving this labeled block early skips the return and falls through to the exception. Normal
    // completion returns from inside it.
    missingId: {
      // Each assignment to id comes before its lookup, so after a failed lookup id holds exactly
      // the id that was not found.
      id = AppResourceIds.id.add_attachment_button;
      ImageButton addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = AppResourceIds.id.attachments_recycler_view;
      RecyclerView attachmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = AppResourceIds.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_check_messages;
      MaterialButton btnCheckMessages = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckMessages == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_send_message;
      ProgressButton btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      // The lookups ask only for the declared types. A view with the right id but a different
      // class would surface as a ClassCastException, not as a missing-view error.
      id = AppResourceIds.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = AppResourceIds.id.error_text_view;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = AppResourceIds.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResourceIds.id.message_edit_text;
      StatefulEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = AppResourceIds.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.send_message_group;
      Group sendMessageGroup = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageGroup == null) {
        break missingId;
      }

      // This title id is distinct from message_title above, and both must be present for bind to
      // succeed.
      id = AppResourceIds.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResourceIds.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views, which holds up the
      // @NonNull annotations on the fields.
      return new MessageCenterMessageViewBinding(rootView, addAttachmentButton,
          attachmentsRecyclerView, bottomSpace, btnCheckMessages, btnSendMessage, description,
          errorTextView, icon, messageEditText, messageTitle, sendMessageGroup, title, topSpace);
    }
    // Resolves the failing id to a package:type/entry name. For example, if topSpace alone is
    // missing, the message ends with the top_space entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
