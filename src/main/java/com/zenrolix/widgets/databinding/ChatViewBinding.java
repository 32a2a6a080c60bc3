/*
 * Binds the chat_view layout to fourteen typed fields: the message list, the text input with its
 * send and attachment buttons, the attachment queue, the app bar, the quick-reply chip group, the
 * typing animation and the parts of the new-messages indicator. Unlike the other bindings, inflate
 * has a single form, and it requires a parent. It inflates the layout into that parent and then
 * binds the parent itself, so getRoot returns the caller's ViewGroup rather than a new view. bind
 * checks the fourteen IDs in a fixed order and throws on the first one not found, so every field
 * of a returned binding is set.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.chat.ChatRecyclerView;
import com.zenrolix.widgets.chat.GvaChipGroup;
import com.zenrolix.widgets.view.OperatorStatusView;
import com.zenrolix.widgets.view.head.BadgeTextView;
import com.zenrolix.widgets.view.header.AppBarView;
import com.google.android.material.card.MaterialCardView;

public final class ChatViewBinding implements ViewBinding {
    /**
     * Typed as plain View and stored without a cast, so bind accepts a root of any view type.
     * After inflate, it is the parent that was passed in.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageButton addAttachmentButton;

    @NonNull
    public final RecyclerView addAttachmentQueue;

    @NonNull
    public final AppBarView appBarView;

    @NonNull
    public final EditText chatEditText;

    @NonNull
    public final LinearLayout chatMessageLayout;

    @NonNull
    public final ChatRecyclerView chatRecyclerView;

    /**
     * Declared as plain View, so a view of any type with this id satisfies the lookup.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final GvaChipGroup gvaQuickRepliesLayout;

    @NonNull
    public final BadgeTextView newMessagesBadgeView;

    @NonNull
    public final MaterialCardView newMessagesIndicatorCard;

    @NonNull
    public final OperatorStatusView newMessagesIndicatorImage;

    @NonNull
    public final RelativeLayout newMessagesIndicatorLayout;

    @NonNull
    public final LottieAnimationView operatorTypingAnimationView;

    @NonNull
    public final ImageButton sendButton;

    /**
     * Private, so instances come only from bind, after all fourteen lookups have succeeded.
     */
    private ChatViewBinding(@NonNull View rootView, @NonNull ImageButton addAttachmentButton,
            @NonNull RecyclerView addAttachmentQueue, @NonNull AppBarView appBarView,
            @NonNull EditText chatEditText, @NonNull LinearLayout chatMessageLayout,
            @NonNull ChatRecyclerView chatRecyclerView, @NonNull View dividerView,
            @NonNull GvaChipGroup gvaQuickRepliesLayout, @NonNull BadgeTextView newMessagesBadgeView,
            @NonNull MaterialCardView newMessagesIndicatorCard,
            @NonNull OperatorStatusView newMessagesIndicatorImage,
            @NonNull RelativeLayout newMessagesIndicatorLayout,
            @NonNull LottieAnimationView operatorTypingAnimationView,
            @NonNull ImageButton sendButton) {
        this.rootView = rootView;
        this.addAttachmentButton = addAttachmentButton;
        this.addAttachmentQueue = addAttachmentQueue;
        this.appBarView = appBarView;
        this.chatEditText = chatEditText;
        this.chatMessageLayout = chatMessageLayout;
        this.chatRecyclerView = chatRecyclerView;
        this.dividerView = dividerView;
        this.gvaQuickRepliesLayout = gvaQuickRepliesLayout;
        this.newMessagesBadgeView = newMessagesBadgeView;
        this.newMessagesIndicatorCard = newMessagesIndicatorCard;
        this.newMessagesIndicatorImage = newMessagesIndicatorImage;
        this.newMessagesIndicatorLayout = newMessagesIndicatorLayout;
        this.operatorTypingAnimationView = operatorTypingAnimationView;
        this.sendButton = sendButton;
    }

    @NonNull
    
    public static ChatViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step records the id before searching, so a break leaves id set to the view that was
        // missing. Success returns inside the block and never reaches the error path.
        missingId: {
            id = AppResourceIds.id.add_attachment_button;
            ImageButton addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
            if (addAttachmentButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.add_attachment_queue;
            RecyclerView addAttachmentQueue = ViewBindings.findChildViewById(rootView, id);
            if (addAttachmentQueue == null) {
                break missingId;
            }

            id = AppResourceIds.id.app_bar_view;
            AppBarView appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }

            id = AppResourceIds.id.chat_edit_text;
            EditText chatEditText = ViewBindings.findChildViewById(rootView, id);
            if (chatEditText == null) {
                break missingId;
            }

            id = AppResourceIds.id.chat_message_layout;
            LinearLayout chatMessageLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatMessageLayout == null) {
                break missingId;
            }

            id = AppResourceIds.id.chat_recycler_view;
            // A view found under this id must be a ChatRecyclerView. Because findChildViewById is
            // generic, a view of another type fails with ClassCastException on assignment, not
            // with the missing-view error.
            ChatRecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (chatRecyclerView == null) {
                break missingId;
            }

            id = AppResourceIds.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = AppResourceIds.id.gva_quick_replies_layout;
            GvaChipGroup gvaQuickRepliesLayout = ViewBindings.findChildViewById(rootView, id);
            if (gvaQuickRepliesLayout == null) {
                break missingId;
            }

            id = AppResourceIds.id.new_messages_badge_view;
            BadgeTextView newMessagesBadgeView = ViewBindings.findChildViewById(rootView, id);
            if (newMessagesBadgeView == null) {
                break missingId;
            }

            id = AppResourceIds.id.new_messages_indicator_card;
            MaterialCardView newMessagesIndicatorCard = ViewBindings.findChildViewById(rootView, id);
            if (newMessagesIndicatorCard == null) {
                break missingId;
            }

            id = AppResourceIds.id.new_messages_indicator_image;
            OperatorStatusView newMessagesIndicatorImage = ViewBindings.findChildViewById(rootView, id);
            if (newMessagesIndicatorImage == null) {
                break missingId;
            }

            id = AppResourceIds.id.new_messages_indicator_layout;
            RelativeLayout newMessagesIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (newMessagesIndicatorLayout == null) {
                break missingId;
            }

            id = AppResourceIds.id.operator_typing_animation_view;
            LottieAnimationView operatorTypingAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (operatorTypingAnimationView == null) {
                break missingId;
            }

            id = AppResourceIds.id.send_button;
            ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            // rootView is passed on as given; unlike the other bindings, no cast is applied to it.
            return new ChatViewBinding(rootView, addAttachmentButton, addAttachmentQueue, appBarView,
                    chatEditText, chatMessageLayout, chatRecyclerView, dividerView,
                    gvaQuickRepliesLayout, newMessagesBadgeView, newMessagesIndicatorCard,
                    newMessagesIndicatorImage, newMessagesIndicatorLayout,
                    operatorTypingAnimationView, sendButton);
        }
        // Reached only through a break. For example, if chat_edit_text is absent, id still holds
        // that id, the message names it, and the later lookups are never tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChatViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // An explicit null check, despite the NonNull marking, makes a null parent fail here with
        // the message parent, before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the inflated content to parent, since parent is
        // non-null. The lookups in bind then run over parent's children, which now include that
        // content.
        inflater.inflate(AppResourceIds.layout.chat_view, parent);
        // Binding the parent, rather than the value returned by inflate, makes parent the
        // binding's root.
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
