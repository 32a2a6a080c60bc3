/*
 * Binds a LinearLayout holding a button list and a message text view. Callers get the binding from
 * an inflate overload or by calling bind on an existing tree. bind requires both children and
 * throws naming the first missing id.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolix.widgets.AppResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatGvaPersistentButtonsContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView buttonsRecyclerView;

  @NonNull
  public final TextView message;

  @NonNull
  public static ChatGvaPersistentButtonsContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGvaPersistentButtonsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards means the parent's layout
    // params apply either way. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(AppResourceIds.layout.chat_gva_persistent_buttons_content, parent, false);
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

  private ChatGvaPersistentButtonsContentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView buttonsRecyclerView, @NonNull TextView message) {
    this.rootView = rootView;
    this.buttonsRecyclerView = buttonsRecyclerView;
    this.message = message;
  }

  @NonNull
  public static ChatGvaPersistentButtonsContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The button list is checked first, so if both views are absent the message names
      // buttons_recycler_view.
      id = AppResourceIds.id.buttons_recycler_view;
      RecyclerView buttonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRecyclerView == null) {
        break missingId;
      }

      id = AppResourceIds.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ChatGvaPersistentButtonsContentBinding((LinearLayout) rootView,
          buttonsRecyclerView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
