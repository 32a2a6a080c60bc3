/*
 * Binds the call screen layout, which is inflated directly into a parent, so that parent becomes
 * the root. bind walks the children in a fixed order and treats most as required. Two of them, a
 * space above the buttons and a barrier for operator data, are optional. The button row is handed
 * to CallButtonsLayoutBinding.bind and exposed as a nested binding. A missing required view stops
 * the walk and raises a NullPointerException naming it, and the constructor is reached only once
 * all required lookups pass.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.call.ThemedStateText;
import com.zenrolix.widgets.view.OperatorStatusView;
import com.zenrolix.widgets.view.floatingvisitorvideoview.FloatingVisitorVideoContainer;
import com.zenrolix.widgets.view.header.AppBarView;

/**
 * A view binding class for {@link AppResourceIds.layout#call_view}.
 */
public final class CallViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Guideline bottomGuideline;
    /**
     * A nested binding rather than a view; its root is the view found under the buttons_layout ID.
     */
    @NonNull
    public final CallButtonsLayoutBinding buttonsLayout;
    @NonNull
    public final View buttonsLayoutBg;
    /**
     * May be null: bind stores whatever the lookup returns without checking, so callers must test
     * it before use.
     */
    @Nullable
    public final Space buttonsTopSpace;
    @NonNull
    public final ThemedStateText callTimerView;
    @NonNull
    public final TextView companyNameView;
    @NonNull
    public final ThemedStateText connectingView;
    @NonNull
    public final TextView continueBrowsingView;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final FloatingVisitorVideoContainer floatingVisitorVideo;
    @NonNull
    public final TextView msrView;
    @NonNull
    public final ThemedStateText onHoldText;
    /**
     * Nullable for the same reason as buttonsTopSpace; the lookup result is stored unchecked.
     */
    @Nullable
    public final Barrier operatorDataBarrier;
    @NonNull
    public final ThemedStateText operatorNameView;
    @NonNull
    public final OperatorStatusView operatorStatusView;
    @NonNull
    public final FrameLayout operatorVideoContainer;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final AppBarView topAppBar;

    /**
     * Stores references only. The nullability of each parameter matches what bind checked, and the
     * two optional views may arrive as null.
     */
    private CallViewBinding(@NonNull View rootView, @NonNull Guideline bottomGuideline,
                            @NonNull CallButtonsLayoutBinding buttonsLayout, @NonNull View buttonsLayoutBg,
                            @Nullable Space buttonsTopSpace, @NonNull ThemedStateText callTimerView,
                            @NonNull TextView companyNameView, @NonNull ThemedStateText connectingView,
                            @NonNull TextView continueBrowsingView, @NonNull Guideline endGuideline,
                            @NonNull FloatingVisitorVideoContainer floatingVisitorVideo, @NonNull TextView msrView,
                            @NonNull ThemedStateText onHoldText, @Nullable Barrier operatorDataBarrier,
                            @NonNull ThemedStateText operatorNameView, @NonNull OperatorStatusView operatorStatusView,
                            @NonNull FrameLayout operatorVideoContainer, @NonNull Guideline startGuideline,
                            @NonNull AppBarView topAppBar) {
        this.rootView = rootView;
        this.bottomGuideline = bottomGuideline;
        this.buttonsLayout = buttonsLayout;
        this.buttonsLayoutBg = buttonsLayoutBg;
        this.buttonsTopSpace = buttonsTopSpace;
        this.callTimerView = callTimerView;
        this.companyNameView = companyNameView;
        this.connectingView = connectingView;
        this.continueBrowsingView = continueBrowsingView;
        this.endGuideline = endGuideline;
        this.floatingVisitorVideo = floatingVisitorVideo;
        this.msrView = msrView;
        this.onHoldText = onHoldText;
        this.operatorDataBarrier = operatorDataBarrier;
        this.operatorNameView = operatorNameView;
        this.operatorStatusView = operatorStatusView;
        this.operatorVideoContainer = operatorVideoContainer;
        this.startGuideline = startGuideline;
        this.topAppBar = topAppBar;
    }

    /**
     * Bind the view per each field.
     */
    @NonNull
    public static CallViewBinding bind(@NonNull View view) {
        int id;
        // Each required lookup sets id first, so after a break the message below the block names
        // that view. The optional lookups also overwrite id, which has no effect because no break
        // follows them.
        missingId:
        {
            id = AppResourceIds.id.bottom_guideline;
            Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = AppResourceIds.id.buttons_layout;
            // Fetched as a plain View so its presence can be checked here before it is passed to
            // the nested binder.
            View buttonsLayoutView = ViewBindings.findChildViewById(view, id);
            if (buttonsLayoutView == null) {
                break missingId;
            }
            // Delegates to the row's own binder. If one of the row's children is missing, that
            // binder throws its own NullPointerException naming the inner ID, which propagates out
            // of this method instead of reaching the error path below.
            CallButtonsLayoutBinding buttonsLayout = CallButtonsLayoutBinding.bind(buttonsLayoutView);

            id = AppResourceIds.id.buttons_layout_bg;
            View buttonsLayoutBg = ViewBindings.findChildViewById(view, id);
            if (buttonsLayoutBg == null) {
                break missingId;
            }

            id = AppResourceIds.id.buttons_top_space;
            // No null check: when this space is absent, the binding is still built and the field
            // holds null.
            Space buttonsTopSpace = ViewBindings.findChildViewById(view, id);

            id = AppResourceIds.id.call_timer_view;
            ThemedStateText callTimerView = ViewBindings.findChildViewById(view, id);
            if (callTimerView == null) {
                break missingId;
            }

            id = AppResourceIds.id.company_name_view;
            TextView companyNameView = ViewBindings.findChildViewById(view, id);
            if (companyNameView == null) {
                break missingId;
            }

            id = AppResourceIds.id.connecting_view;
            ThemedStateText connectingView = ViewBindings.findChildViewById(view, id);
            if (connectingView == null) {
                break missingId;
            }

            id = AppResourceIds.id.continue_browsing_view;
            TextView continueBrowsingView = ViewBindings.findChildViewById(view, id);
            if (continueBrowsingView == null) {
                break missingId;
            }

            id = AppResourceIds.id.end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(view, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = AppResourceIds.id.floating_visitor_video;
            FloatingVisitorVideoContainer floatingVisitorVideo = ViewBindings.findChildViewById(view, id);
            if (floatingVisitorVideo == null) {
                break missingId;
            }

            id = AppResourceIds.id.msr_view;
            TextView msrView = ViewBindings.findChildViewById(view, id);
            if (msrView == null) {
                break missingId;
            }

            id = AppResourceIds.id.on_hold_text;
            ThemedStateText onHoldText = ViewBindings.findChildViewById(view, id);
            if (onHoldText == null) {
                break missingId;
            }

            id = AppResourceIds.id.operator_data_barrier;
            // Optional like buttonsTopSpace; a null result passes straight to the constructor.
            Barrier operatorDataBarrier = ViewBindings.findChildViewById(view, id);

            id = AppResourceIds.id.operator_name_view;
            ThemedStateText operatorNameView = ViewBindings.findChildViewById(view, id);
            if (operatorNameView == null) {
                break missingId;
            }

            id = AppResourceIds.id.operator_status_view;
            OperatorStatusView operatorStatusView = ViewBindings.findChildViewById(view, id);
            if (operatorStatusView == null) {
                break missingId;
            }

            id = AppResourceIds.id.operator_video_container;
            FrameLayout operatorVideoContainer = ViewBindings.findChildViewById(view, id);
            if (operatorVideoContainer == null) {
                break missingId;
            }

            id = AppResourceIds.id.start_guideline;
            Guideline startGuideline = ViewBindings.findChildViewById(view, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = AppResourceIds.id.top_app_bar;
            AppBarView topAppBar = ViewBindings.findChildViewById(view, id);
            if (topAppBar == null) {
                break missingId;
            }

            // rootView is the passed view itself with no cast, so any View type is accepted as the
            // root.
            return new CallViewBinding(view, bottomGuideline, buttonsLayout, buttonsLayoutBg, buttonsTopSpace,
                    callTimerView, companyNameView, connectingView, continueBrowsingView, endGuideline,
                    floatingVisitorVideo, msrView, onHoldText, operatorDataBarrier, operatorNameView,
                    operatorStatusView, operatorVideoContainer, startGuideline, topAppBar);
        }
        // Reached only by a break, when id holds the required ID whose lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates a new view binding with the given LayoutInflater and parent view group.
     */
    @NonNull
    public static CallViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not checked at run time, so a null parent is rejected explicitly before
        // inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this inflate overload attaches the layout's views to it, and
        // bind then searches that parent. The root of the result is therefore the caller's parent,
        // not a new view.
        inflater.inflate(AppResourceIds.layout.call_view, parent);
        return bind(parent);
    }

    /**
     * Returns the parent passed to inflate, or the view passed to bind.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
