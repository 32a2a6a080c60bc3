/*
 * Wraps a paging message RecyclerView with a dot page indicator and animated expand and collapse.
 * The constructor places the dots bottom-left in landscape or on screens up to 800 pixels wide,
 * and top-right otherwise. It also attaches a snap helper so each fling settles on one item.
 * expand grows the view from one pixel to its measured height; collapse shrinks it and then hides
 * it. Both run at a duration tied to screen density. Callers supply the adapter and layout manager
 * through the setters.
 */
package com.alsaro.mobile.obtaccounts;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;

public class MemberMessageRecyclerView extends LinearLayout {

    public MemberMessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_member_message_list, this, true);

        int dotsColorPrimary = ContextCompat.getColor(context, R.color.cu_dark_blue);
        int dotsColorInactive = ContextCompat.getColor(context, R.color.cu_gray_6);
        DotPagerIndicatorDecoration.Position position;

        if (getResources().getBoolean(R.bool.mode_landscape)) {
            position = DotPagerIndicatorDecoration.Position.BOTTOM_LEFT;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The threshold is in raw pixels, not dp, so the same device can land on either side
            // depending on its density.
            if (displayMetrics.widthPixels <= 800) {
                position = DotPagerIndicatorDecoration.Position.BOTTOM_LEFT;
            } else {
                position = DotPagerIndicatorDecoration.Position.TOP_RIGHT;
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The third size is converted from 36dp to pixels; the two numbers before it are passed as
        // they are.
        recyclerView.addItemDecoration(new DotPagerIndicatorDecoration(7, 36, Utils.convertDpToPixels(getContext(), 36), dotsColorInactive, dotsColorPrimary, position));
        // Attaching a snap helper to a RecyclerView that already has a fling listener throws, so
        // the helper is attached only when none is set.
        if (recyclerView.getOnFlingListener() == null) {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void collapse() {
        // Collapsing happens only when the adapter has no items; while any message is left, the
        // view stays as it is. An adapter must already be set.
        if (((RecyclerView) findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0) {
            return;
        }
        // The start height is read once. For example, 300px at density 2.0 gives a 150 ms
        // animation.
        final int initialHeight = getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being set to zero height, so
                // its layout params keep the last height computed.
                if (interpolatedTime == 1) {
                    setVisibility(GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // Height shrinks linearly; for example, 300px at time 0.25 becomes 300 - 75 =
                    // 225.
                    layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / getContext().getResources().getDisplayMetrics().density));
        startAnimation(a);
    }

    public void expand() {
        // Measures the content first so the animation knows the height it grows to.
        measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int targetHeight = getMeasuredHeight();

        // The height starts at one pixel before the view becomes visible, so it doesn't appear at
        // full size before the animation begins.
        getLayoutParams().height = 1;
        setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the height goes back to WRAP_CONTENT, so later content changes still
                // resize the view. Before that it grows linearly; for example, 0.5 of 400px is
                // 200.
                getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / getContext().getResources().getDisplayMetrics().density));
        startAnimation(a);
    }

    /**
     * Looked up by id on each call; the setters below do the same.
     */
    public RecyclerView getRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    public void setAdapter(@Nullable MemberMessageListAdapter adapter) {
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        ((RecyclerView) findViewById(R.id.recycler_view)).setLayoutManager(layout);
    }
}
