/*
 * Binds the new-messages divider: a LinearLayout root holding two FrameLayouts and a text view.
 * inflate builds the tree and calls bind, which requires all three children. It returns a binding
 * only when every lookup succeeds, and otherwise throws naming the first id not found.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.widgets.AppResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatNewMessagesDividerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout newMessagesDividerLeft;

  @NonNull
  public final FrameLayout newMessagesDividerRight;

  @NonNull
  public final TextView newMessagesTv;

  @NonNull
  public static ChatNewMessagesDividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatNewMessagesDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true. The addView below does the attaching
    // and requires a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.chat_new_messages_divider_layout, parent, false);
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

  private ChatNewMessagesDividerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout newMessagesDividerLeft,
      @NonNull FrameLayout newMessagesDividerRight, @NonNull TextView newMessagesTv) {
    this.rootView = rootView;
    this.newMessagesDividerLeft = newMessagesDividerLeft;
    this.newMessagesDividerRight = newMessagesDividerRight;
    this.newMessagesTv = newMessagesTv;
  }

  @NonNull
  public static ChatNewMessagesDividerLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The left divider is looked up first, then the right one, then the text view. With the left
      // present and the right absent, the exception names new_messages_divider_right.
      id = AppResourceIds.id.new_messages_divider_left;
      // The result takes its type from the assignment, so a view with this id that is not a
      // FrameLayout fails with ClassCastException rather than the missing-view error.
      FrameLayout newMessagesDividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (newMessagesDividerLeft == null) {
        break missingId;
      }

      id = AppResourceIds.id.new_messages_divider_right;
      FrameLayout newMessagesDividerRight = ViewBindings.findChildViewById(rootView, id);
      if (newMessagesDividerRight == null) {
        break missingId;
      }

      id = AppResourceIds.id.new_messages_tv;
      TextView newMessagesTv = ViewBindings.findChildViewById(rootView, id);
      if (newMessagesTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ChatNewMessagesDividerLayoutBinding((LinearLayout) rootView,
          newMessagesDividerLeft, newMessagesDividerRight, newMessagesTv);
    }
    // Only the break path reaches here, with id left at the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
