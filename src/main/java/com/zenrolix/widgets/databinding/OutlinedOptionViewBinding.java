/*
 * Binds the outlined_option_view layout by inflating its views straight into a parent the caller
 * supplies, which then serves as the binding's root. inflate adds the layout content to parent and
 * calls bind on parent. bind finds the caption, card, guideline, icon and title views by id, and
 * throws with the name of the first missing one. Because the root is the given view, getRoot
 * returns a plain View.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.card.MaterialCardView;

public final class OutlinedOptionViewBinding implements ViewBinding {
    /**
     * The view bind was given; after inflate this is the caller's parent, not a view created from
     * the layout file.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView captionView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    private OutlinedOptionViewBinding(@NonNull View rootView, @NonNull TextView captionView, @NonNull MaterialCardView cardView, @NonNull Guideline endGuideline, @NonNull ImageView iconView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.captionView = captionView;
        this.cardView = cardView;
        this.endGuideline = endGuideline;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Checks the five ids in field order and reports only the first missing one.
     */
    @NonNull
    public static OutlinedOptionViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id is updated before each lookup. If caption_view and card_view resolve but
        // end_guideline does not, the exception names end_guideline.
        missingId: {
            id = AppResourceIds.id.caption_view;
            TextView captionView = ViewBindings.findChildViewById(rootView, id);
            if (captionView == null) {
                break missingId;
            }

            id = AppResourceIds.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = AppResourceIds.id.end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = AppResourceIds.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = AppResourceIds.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new OutlinedOptionViewBinding(rootView, captionView, cardView,
                    endGuideline, iconView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The only inflate overload here. It requires a parent because that parent becomes the
     * binding's root.
     */
    @NonNull
    public static OutlinedOptionViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected explicitly before the
        // inflater sees it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, the inflater adds the layout's views to parent,
        // so the bind call below finds them under parent.
        inflater.inflate(AppResourceIds.layout.outlined_option_view, parent);
        return bind(parent);
    }
}
