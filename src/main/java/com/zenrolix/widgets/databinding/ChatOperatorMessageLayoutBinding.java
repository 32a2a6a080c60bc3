/*
 * Ties the views of the chat_operator_message_layout resource to typed fields, so callers reach
 * the operator status view, the content frame and both guidelines without doing their own lookups.
 * Both inflate overloads end in bind, which is the single place that finds each child and builds
 * the instance. bind also works on a view that was inflated elsewhere. Any absent child makes bind
 * throw, so a binding that is returned has every field set.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.OperatorStatusView;

public final class ChatOperatorMessageLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a ConstraintLayout, because bind casts the given
   * root to that type.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final OperatorStatusView chatHeadView;

  @NonNull public final FrameLayout contentLayout;

  @NonNull public final Guideline endGuideline;

  @NonNull public final Guideline startGuideline;

  @NonNull
  public static ChatOperatorMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the new view gets no layout params from a parent and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOperatorMessageLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand afterwards lets parent supply
    // layout params even when the view is not attached. When attachToParent is true, parent must
    // be non-null, since addView is then called on it.
    View root = inflater.inflate(AppResourceIds.layout.chat_operator_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ChatOperatorMessageLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull OperatorStatusView chatHeadView,
      @NonNull FrameLayout contentLayout,
      @NonNull Guideline endGuideline,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.chatHeadView = chatHeadView;
    this.contentLayout = contentLayout;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
  }

  @NonNull
  public static ChatOperatorMessageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId:
    {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found.
      id = AppResourceIds.id.chat_head_view;
      OperatorStatusView chatHeadView = ViewBindings.findChildViewById(rootView, id);
      if (chatHeadView == null) {
        break missingId;
      }

      id = AppResourceIds.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = AppResourceIds.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = AppResourceIds.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      return new ChatOperatorMessageLayoutBinding(
          (ConstraintLayout) rootView, chatHeadView, contentLayout, endGuideline, startGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
