/*
 * Holds typed references to the views of the options_dialog_vertical layout. inflate creates the
 * view tree and hands its root to bind, which checks each required child by id in a set order. If
 * every child is found, bind returns an instance through the private constructor. Otherwise the
 * first missing child ends the call with a NullPointerException that carries its resource name.
 * All fields are final and assigned once.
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

public final class OptionsDialogVerticalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Here the accept button is the GliaPositiveButton and the decline button is the
     * GliaNegativeButton. This is the reverse of the pairing in OptionsDialogReversedBinding and
     * OptionsDialogVerticalReversedBinding.
     */
    @NonNull
    public final GliaPositiveButton acceptButton;

    @NonNull
    public final GliaNegativeButton declineButton;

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
     * Private, so the only way to get an instance is through bind or inflate, both of which check
     * every view first.
     */
    private OptionsDialogVerticalBinding(@NonNull ConstraintLayout rootView, @NonNull GliaPositiveButton acceptButton, @NonNull GliaNegativeButton declineButton, @NonNull TextView dialogMessageView, @NonNull TextView dialogTitleView, @NonNull Guideline endGuideline, @NonNull ConstraintLayout logoContainer, @NonNull ImageView logoView, @NonNull TextView poweredByText, @NonNull Space space, @NonNull Guideline startGuideline) {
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

    /**
     * Returns the ConstraintLayout that bind received, which is a narrower type than the View the
     * interface declares.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating detached: parent is null and attachToParent is false, so the addView
     * branch is never taken.
     */
    @NonNull
    public static OptionsDialogVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsDialogVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching is wanted, so the inflater does not add root itself.
        // parent only supplies layout params here.
        View root = inflater.inflate(AppResourceIds.layout.options_dialog_vertical, parent, false);
        if (attachToParent) {
            // addView puts root after any existing children. A null parent combined with
            // attachToParent true throws NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ten required ids in field order and stops at the first one it cannot find.
     */
    @NonNull
    public static OptionsDialogVerticalBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Each lookup writes id first. For example, if accept_button and decline_button are found
        // but dialog_message_view is not, the break leaves id equal to dialog_message_view, and
        // that name ends up in the exception.
        missingId: {
            id = AppResourceIds.id.accept_button;
            GliaPositiveButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.decline_button;
            GliaNegativeButton declineButton = ViewBindings.findChildViewById(rootView, id);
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

            // The cast requires rootView to be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new OptionsDialogVerticalBinding((ConstraintLayout) rootView, acceptButton,
                    declineButton, dialogMessageView, dialogTitleView, endGuideline, logoContainer,
                    logoView, poweredByText, space, startGuideline);
        }
        // Only reached after a break, with id naming the missing view. getResourceName supplies
        // its full package:type/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
