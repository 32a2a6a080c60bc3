/*
 * Binds the views of the options_dialog_reversed layout into typed fields, so callers reach them
 * without repeated lookups. Both inflate overloads lead into bind. bind resolves each required
 * child by id in a fixed order, then either builds the binding or throws with the name of the
 * first id it could not find. The binding keeps no state beyond these final references, which the
 * private constructor sets once.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.button.GliaNegativeButton;
import com.zenrolix.widgets.view.button.GliaPositiveButton;

public final class OptionsDialogReversedBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts it to ConstraintLayout, so getRoot can return that
     * type with no further cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * In this layout the accept button is a GliaNegativeButton and the decline button below is a
     * GliaPositiveButton, and callers see exactly these declared types.
     */
    @NonNull
    public final GliaNegativeButton acceptButton;

    @NonNull
    public final GliaPositiveButton declineButton;

    @NonNull
    public final TextView dialogMessageView;

    @NonNull
    public final TextView dialogTitleView;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final ConstraintLayout logoContainer;

    @NonNull
    public final ImageView logoView;

    @NonNull
    public final TextView poweredByText;

    @NonNull
    public final Space space;

    @NonNull
    public final Guideline startGuideline;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the fields it
     * sets is null.
     */
    private OptionsDialogReversedBinding(@NonNull ConstraintLayout rootView, @NonNull GliaNegativeButton acceptButton, @NonNull GliaPositiveButton declineButton, @NonNull TextView dialogMessageView, @NonNull TextView dialogTitleView, @NonNull Guideline endGuideline, @NonNull ConstraintLayout logoContainer, @NonNull ImageView logoView, @NonNull TextView poweredByText, @NonNull Space space, @NonNull Guideline startGuideline) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.dialogMessageView = dialogMessageView;
        this.dialogTitleView = dialogTitleView;
        this.endGuideline = endGuideline;
        this.logoContainer = logoContainer;
        this.logoView = logoView;
        this.poweredByText = poweredByText;
        this.space = space;
        this.startGuideline = startGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attaching. With no parent, the inflater does not apply
     * the XML root's layout attributes, so the returned root carries no layout params.
     */
    @NonNull
    public static OptionsDialogReversedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsDialogReversedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching, so parent is used only to build the root's layout
        // params; the attaching happens just below. parent must be non-null whenever
        // attachToParent is true, or addView fails with a NullPointerException.
        View root = inflater.inflate(AppResourceIds.layout.options_dialog_reversed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches under root, not under parent, so other children that parent already holds
        // never match these ids.
        return bind(root);
    }

    /**
     * Looks up the ten required children in field order; a tree missing any one of them produces
     * no binding.
     */
    @NonNull
    public static OptionsDialogReversedBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id is assigned before each lookup, so when a null result breaks out, id still holds the
        // missing resource. For example, if the first three lookups succeed and dialog_title_view
        // returns null, id equals dialog_title_view at the throw.
        missingId: {
            id = AppResourceIds.id.accept_button;
            GliaNegativeButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.decline_button;
            GliaPositiveButton declineButton = ViewBindings.findChildViewById(rootView, id);
            if (declineButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.dialog_message_view;
            TextView dialogMessageView = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessageView == null) {
                break missingId;
            }

            id = AppResourceIds.id.dialog_title_view;
            TextView dialogTitleView = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleView == null) {
                break missingId;
            }

            id = AppResourceIds.id.end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = AppResourceIds.id.logo_container;
            ConstraintLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
            if (logoContainer == null) {
                break missingId;
            }

            id = AppResourceIds.id.logo_view;
            ImageView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = AppResourceIds.id.powered_by_text;
            TextView poweredByText = ViewBindings.findChildViewById(rootView, id);
            if (poweredByText == null) {
                break missingId;
            }

            id = AppResourceIds.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = AppResourceIds.id.start_guideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout here, or this cast throws
            // ClassCastException even though every child was found.
            return new OptionsDialogReversedBinding((ConstraintLayout) rootView, acceptButton,
                    declineButton, dialogMessageView, dialogTitleView, endGuideline, logoContainer,
                    logoView, poweredByText, space, startGuideline);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
