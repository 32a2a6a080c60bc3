/*
 * Gives typed access to the alert dialog layout: a LinearLayoutCompat root holding a close button,
 * a message text and a title text. Both inflate overloads end in bind, which looks each child up
 * by ID. The private constructor runs only once every lookup has succeeded, so all three public
 * fields are non-null on any instance.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;

/**
 * A view binding class for {@link AppResourceIds.layout#alert_dialog}.
 */
public final class AlertDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageButton closeDialogButton;
    @NonNull
    public final TextView dialogMessageView;
    @NonNull
    public final TextView dialogTitleView;

    /**
     * Inflates a new view binding with the given LayoutInflater.
     */
    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the returned root is detached and gets no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new view binding with the given LayoutInflater, Parent view group, and attach to root setting.
     */
    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false here even when attaching, so inflate returns this layout's own root rather
        // than the parent, and the addView below does the attaching. With attachToParent true,
        // parent must be non-null or addView throws NullPointerException.
        View view = inflater.inflate(AppResourceIds.layout.alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    private AlertDialogBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton closeDialogButton,
                               @NonNull TextView dialogMessageView, @NonNull TextView dialogTitleView) {
        this.rootView = rootView;
        this.closeDialogButton = closeDialogButton;
        this.dialogMessageView = dialogMessageView;
        this.dialogTitleView = dialogTitleView;
    }

    /**
     * Bind the view per each field.
     */
    @NonNull
    public static AlertDialogBinding bind(@NonNull View view) {
        int id;
        // The labeled block lets any failed lookup jump to the error path. id is set before each
        // lookup, so after a break it holds the first ID not found, checked in the order close
        // button, message, title.
        missingId:
        {
            id = AppResourceIds.id.close_dialog_button;
            ImageButton closeDialogButton = ViewBindings.findChildViewById(view, id);
            if (closeDialogButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.dialog_message_view;
            TextView dialogMessageView = ViewBindings.findChildViewById(view, id);
            if (dialogMessageView == null) {
                break missingId;
            }

            id = AppResourceIds.id.dialog_title_view;
            TextView dialogTitleView = ViewBindings.findChildViewById(view, id);
            if (dialogTitleView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayoutCompat; any other root type
            // throws ClassCastException.
            return new AlertDialogBinding((LinearLayoutCompat) view, closeDialogButton, dialogMessageView,
                    dialogTitleView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
