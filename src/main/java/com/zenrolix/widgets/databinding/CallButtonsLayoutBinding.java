/*
 * Binds the call control row: a ConstraintLayout root holding five floating action buttons (chat,
 * minimize, mute, speaker, video), a label view for each, and a badge for the chat button. Callers
 * reach bind through the inflate overloads, which can attach the root to a parent, and
 * CallViewBinding.bind also calls it on a subtree it has already found. Construction happens only
 * after bind has found all eleven children, so every public field is non-null on any instance.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.call.CallButtonLabelView;
import com.zenrolix.widgets.view.head.BadgeTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for {@link AppResourceIds.layout#call_buttons_layout}.
 */
public final class CallButtonsLayoutBinding implements ViewBinding {
    /**
     * The root as inflated, typed to the layout's top-level container and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton chatButton;
    /**
     * The badge is required on its own: bind fails if it is missing even when chatButton exists.
     */
    @NonNull
    public final BadgeTextView chatButtonBadge;
    @NonNull
    public final CallButtonLabelView chatButtonLabel;
    @NonNull
    public final FloatingActionButton minimizeButton;
    @NonNull
    public final CallButtonLabelView minimizeButtonLabel;
    @NonNull
    public final FloatingActionButton muteButton;
    @NonNull
    public final CallButtonLabelView muteButtonLabel;
    @NonNull
    public final FloatingActionButton speakerButton;
    @NonNull
    public final CallButtonLabelView speakerButtonLabel;
    @NonNull
    public final FloatingActionButton videoButton;
    @NonNull
    public final CallButtonLabelView videoButtonLabel;

    /**
     * Inflates a new view binding with the given LayoutInflater.
     */
    @NonNull
    public static CallButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to build layout params
        // from, so the caller must supply them when adding the view.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new view binding with the given LayoutInflater, Parent view group, and attach to root setting.
     */
    @NonNull
    public static CallButtonsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is always false, so the returned view is this layout's root and a non-null
        // parent only supplies layout params. Attaching happens next, so attachToParent true with
        // a null parent throws NullPointerException.
        View view = inflater.inflate(AppResourceIds.layout.call_buttons_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same ConstraintLayout passed to the constructor, so callers get the concrete
     * type without casting.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private CallButtonsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull FloatingActionButton chatButton,
                                     @NonNull BadgeTextView chatButtonBadge,
                                     @NonNull CallButtonLabelView chatButtonLabel,
                                     @NonNull FloatingActionButton minimizeButton,
                                     @NonNull CallButtonLabelView minimizeButtonLabel,
                                     @NonNull FloatingActionButton muteButton,
                                     @NonNull CallButtonLabelView muteButtonLabel,
                                     @NonNull FloatingActionButton speakerButton,
                                     @NonNull CallButtonLabelView speakerButtonLabel,
                                     @NonNull FloatingActionButton videoButton,
                                     @NonNull CallButtonLabelView videoButtonLabel) {
        this.rootView = rootView;
        this.chatButton = chatButton;
        this.chatButtonBadge = chatButtonBadge;
        this.chatButtonLabel = chatButtonLabel;
        this.minimizeButton = minimizeButton;
        this.minimizeButtonLabel = minimizeButtonLabel;
        this.muteButton = muteButton;
        this.muteButtonLabel = muteButtonLabel;
        this.speakerButton = speakerButton;
        this.speakerButtonLabel = speakerButtonLabel;
        this.videoButton = videoButton;
        this.videoButtonLabel = videoButtonLabel;
    }

    /**
     * Bind the view per each field.
     */
    @NonNull
    public static CallButtonsLayoutBinding bind(@NonNull View view) {
        // id is updated before each lookup and left as is on a break, so the error path reports
        // the first missing child in check order. For example, if the mute label is absent while
        // the chat and minimize views exist, the message names the mute label's resource.
        int id;
        missingId:
        {
            // ViewBindings.findChildViewById searches the root's children and their descendants,
            // not the root itself.
            id = AppResourceIds.id.chat_button;
            FloatingActionButton chatButton = ViewBindings.findChildViewById(view, id);
            if (chatButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.chat_button_badge;
            BadgeTextView chatButtonBadge = ViewBindings.findChildViewById(view, id);
            if (chatButtonBadge == null) {
                break missingId;
            }

            id = AppResourceIds.id.chat_button_label;
            CallButtonLabelView chatButtonLabel = ViewBindings.findChildViewById(view, id);
            if (chatButtonLabel == null) {
                break missingId;
            }

            id = AppResourceIds.id.minimize_button;
            FloatingActionButton minimizeButton = ViewBindings.findChildViewById(view, id);
            if (minimizeButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.minimize_button_label;
            CallButtonLabelView minimizeButtonLabel = ViewBindings.findChildViewById(view, id);
            if (minimizeButtonLabel == null) {
                break missingId;
            }

            id = AppResourceIds.id.mute_button;
            FloatingActionButton muteButton = ViewBindings.findChildViewById(view, id);
            if (muteButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.mute_button_label;
            CallButtonLabelView muteButtonLabel = ViewBindings.findChildViewById(view, id);
            if (muteButtonLabel == null) {
                break missingId;
            }

            id = AppResourceIds.id.speaker_button;
            FloatingActionButton speakerButton = ViewBindings.findChildViewById(view, id);
            if (speakerButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.speaker_button_label;
            CallButtonLabelView speakerButtonLabel = ViewBindings.findChildViewById(view, id);
            if (speakerButtonLabel == null) {
                break missingId;
            }

            id = AppResourceIds.id.video_button;
            FloatingActionButton videoButton = ViewBindings.findChildViewById(view, id);
            if (videoButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.video_button_label;
            CallButtonLabelView videoButtonLabel = ViewBindings.findChildViewById(view, id);
            if (videoButtonLabel == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout. When this is reached through
            // CallViewBinding, the view found under buttons_layout must therefore also be one, or
            // a ClassCastException escapes.
            return new CallButtonsLayoutBinding((ConstraintLayout) view, chatButton, chatButtonBadge,
                    chatButtonLabel, minimizeButton, minimizeButtonLabel, muteButton, muteButtonLabel, speakerButton,
                    speakerButtonLabel, videoButton, videoButtonLabel);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        // The failure is reported as a NullPointerException rather than a dedicated exception
        // type.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
