/*
 * Binds the chat screen layout, whose root is a RelativeLayout holding the chat view. Both inflate
 * overloads end in bind, which finds the chat view by ID among the root's descendants and throws a
 * NullPointerException naming that ID if it is absent.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.chat.ChatView;

/**
 * A view binding class for {@link AppResourceIds.layout#chat_activity}.
 */
public final class ChatActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ChatView chatView;

    /**
     * Inflates a new view binding with the given LayoutInflater.
     */
    @NonNull
    public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new view binding with the given LayoutInflater, Parent view group, and attach to root setting.
     */
    @NonNull
    public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is fixed at false so the inflated root is returned. Attaching is done by
        // hand and needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(AppResourceIds.layout.chat_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    private ChatActivityBinding(@NonNull RelativeLayout rootView, @NonNull ChatView chatView) {
        this.rootView = rootView;
        this.chatView = chatView;
    }

    /**
     * Bind the view per each field.
     */
    @NonNull
    public static ChatActivityBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            // With a single lookup, a break always reports the chat view's ID.
            id = AppResourceIds.id.chat_view;
            ChatView chatView = ViewBindings.findChildViewById(view, id);
            if (chatView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root is not a RelativeLayout.
            return new ChatActivityBinding((RelativeLayout) view, chatView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
