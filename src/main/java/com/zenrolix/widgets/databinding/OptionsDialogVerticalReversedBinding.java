/*
 * Exposes the views of the options_dialog_vertical_reversed layout as typed final fields. Both
 * inflate overloads produce a root and pass it to bind. bind resolves the ten required children by
 * id one after another. Success goes through the private constructor, while the first null lookup
 * leads to a NullPointerException naming that id. Instances hold only references and never change
 * after construction.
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

public final class OptionsDialogVerticalReversedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * As in OptionsDialogReversedBinding, acceptButton is a GliaNegativeButton and declineButton
     * is a GliaPositiveButton. Code reading these fields gets those types.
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

    private OptionsDialogVerticalReversedBinding(@NonNull ConstraintLayout rootView,
            @NonNull GliaNegativeButton acceptButton, @NonNull GliaPositiveButton declineButton,
            @NonNull TextView dialogMessageView, @NonNull TextView dialogTitleView,
            @NonNull Guideline endGuideline, @NonNull ConstraintLayout logoContainer,
            @NonNull ImageView logoView, @NonNull TextView poweredByText, @NonNull Space space,
            @NonNull Guideline startGuideline) {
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
     * Hands back the root cast in bind, typed as ConstraintLayout rather than plain View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to the three-argument overload with a null parent and no attaching; the caller
     * places the returned root.
     */
    @NonNull
    public static OptionsDialogVerticalReversedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsDialogVerticalReversedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false, so parent contributes only layout params. When attaching is
        // requested, the code below does it separately.
        View root = inflater.inflate(AppResourceIds.layout.options_dialog_vertical_reversed, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with null, this line throws
            // NullPointerException.
            parent.addView(root);
        }
        // The binding is built from root, so lookups stay within the newly inflated tree.
        return bind(root);
    }

    /**
     * Resolves the required children in a fixed order, so the reported id is always the earliest
     * missing one in that order.
     */
    @NonNull
    public static OptionsDialogVerticalReversedBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // The labeled block lets any failed lookup jump to the throw with id already set. If every
        // lookup up to space succeeds and start_guideline is absent, id is start_guideline.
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

            // Casting rootView to ConstraintLayout assumes that is the root type; a different root
            // throws ClassCastException here.
            return new OptionsDialogVerticalReversedBinding((ConstraintLayout) rootView, acceptButton,
                    declineButton, dialogMessageView, dialogTitleView, endGuideline, logoContainer,
                    logoView, poweredByText, space, startGuideline);
        }
        // getResourceName converts the stored id to a readable package:type/name string for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
