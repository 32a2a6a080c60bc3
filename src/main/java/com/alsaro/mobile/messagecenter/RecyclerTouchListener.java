package com.alsaro.mobile.messagecenter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row clicks and swipe-to-reveal options for a RecyclerView. A swipe to the left slides a row's
 * foreground view over its background and stops open when it went past half of the option views'
 * width (or was flung); tapping an option view of the open row reports it with the row position.
 * Clicks go through click listeners on the rows (on their foreground view when they have one), so a
 * swipe never counts as a click.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener, OnActivityTouchListener {

    public interface OnRowClickListener {
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    private static final long ANIMATION_DURATION = 300;

    private final RecyclerView _recyclerView;
    private final int _touchSlop;
    private final int _minFlingVelocity;

    private boolean _enabled = true;
    private final List<Integer> _unSwipeableRows = new ArrayList<>();
    private final List<Integer> _unClickableRows = new ArrayList<>();
    private final List<Integer> _ignoredViewTypes = new ArrayList<>();
    private final List<Integer> _swipeOptionViews = new ArrayList<>();
    private OnRowClickListener _rowClickListener;
    private OnSwipeOptionsClickListener _swipeOptionsClickListener;
    private int _foregroundId;
    private int _backgroundId;

    // The row under the current gesture
    private int _touchedPosition = RecyclerView.NO_POSITION;
    private View _touchedForeground;
    private float _touchedOptionsWidth;
    private float _downX;
    private float _downY;
    private float _startTranslation;
    private boolean _swiping;
    private VelocityTracker _velocityTracker;

    // The row left open, if any
    private int _openPosition = RecyclerView.NO_POSITION;
    private View _openForeground;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        _recyclerView = recyclerView;
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        _touchSlop = configuration.getScaledTouchSlop();
        _minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;

        _recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                attachRow(row);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
                // A row scrolled away closes, so its recycled view does not come back open.
                if (_openForeground != null && isInside(_openForeground, row)) {
                    _openForeground.setTranslationX(0);
                    _openForeground = null;
                    _openPosition = RecyclerView.NO_POSITION;
                }
            }
        });
    }

    //
    // ==============================
    // Setup
    // ==============================
    //

    public RecyclerTouchListener setUnSwipeableRows(Integer... rows) {
        _unSwipeableRows.clear();
        _unSwipeableRows.addAll(Arrays.asList(rows));
        return this;
    }

    public RecyclerTouchListener setUnClickableRows(Integer... rows) {
        _unClickableRows.clear();
        _unClickableRows.addAll(Arrays.asList(rows));
        return this;
    }

    /**
     * Rows of these view types are neither clicked nor swiped.
     */
    public RecyclerTouchListener setIgnoredViewTypes(Integer... viewTypes) {
        _ignoredViewTypes.clear();
        _ignoredViewTypes.addAll(Arrays.asList(viewTypes));
        return this;
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        _rowClickListener = listener;
        reattachRows();
        return this;
    }

    /**
     * The ids of the option views in the background of each row; together they make the width a
     * row opens to.
     */
    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        _swipeOptionViews.clear();
        _swipeOptionViews.addAll(Arrays.asList(viewIds));
        reattachRows();
        return this;
    }

    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        _foregroundId = foregroundId;
        _backgroundId = backgroundId;
        _swipeOptionsClickListener = listener;
        return this;
    }

    /**
     * A disabled listener takes no clicks and no swipes, and closes the open row.
     */
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
        if (!enabled) {
            closeOpenRow();
            endGesture();
        }
    }

    /**
     * True while the row at position is being swiped or stands open.
     */
    public boolean getFlinging(int position) {
        return position != RecyclerView.NO_POSITION
                && ((_swiping && _touchedPosition == position) || _openPosition == position);
    }

    /**
     * Forgets the open row once the caller has slid it closed itself.
     */
    public void resetScroll() {
        _openPosition = RecyclerView.NO_POSITION;
        _openForeground = null;
        endGesture();
    }

    /**
     * Touches anywhere in the activity outside the open row close it.
     */
    @Override
    public void getTouchCoordinates(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || _openForeground == null) {
            return;
        }
        View row = _recyclerView.findContainingItemView(_openForeground);
        if (row == null) {
            return;
        }
        Rect rect = new Rect();
        row.getGlobalVisibleRect(rect);
        if (!rect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
            closeOpenRow();
        }
    }

    //
    // ==============================
    // OnItemTouchListener Override Methods
    // ==============================
    //

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!_enabled || _swipeOptionsClickListener == null) {
            return false;
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                endGesture();
                View row = rv.findChildViewUnder(e.getX(), e.getY());
                int position = row != null ? rv.getChildAdapterPosition(row) : RecyclerView.NO_POSITION;
                // A touch on another row, or outside the rows, closes the open one.
                if (_openPosition != RecyclerView.NO_POSITION && _openPosition != position) {
                    closeOpenRow();
                }
                if (position == RecyclerView.NO_POSITION || _unSwipeableRows.contains(position) || isIgnoredType(row)) {
                    return false;
                }
                View foreground = row.findViewById(_foregroundId);
                float optionsWidth = optionsWidth(row);
                if (foreground == null || optionsWidth <= 0) {
                    return false;
                }
                _touchedPosition = position;
                _touchedForeground = foreground;
                _touchedOptionsWidth = optionsWidth;
                _downX = e.getX();
                _downY = e.getY();
                _startTranslation = foreground.getTranslationX();
                _velocityTracker = VelocityTracker.obtain();
                _velocityTracker.addMovement(e);
                return false;

            case MotionEvent.ACTION_MOVE:
                if (_touchedForeground == null) {
                    return false;
                }
                _velocityTracker.addMovement(e);
                float dx = e.getX() - _downX;
                float dy = e.getY() - _downY;
                // Only a mostly sideways move past the touch slop becomes a swipe; the row's
                // children then get a cancel, so no click follows.
                if (!_swiping && Math.abs(dx) > _touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    _swiping = true;
                    rv.requestDisallowInterceptTouchEvent(true);
                }
                return _swiping;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return false;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!_swiping || _touchedForeground == null) {
            return;
        }
        _velocityTracker.addMovement(e);
        float translation = Math.max(-_touchedOptionsWidth, Math.min(0, _startTranslation + e.getX() - _downX));

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                _touchedForeground.setTranslationX(translation);
                break;

            case MotionEvent.ACTION_UP:
                _velocityTracker.computeCurrentVelocity(1000);
                float velocityX = _velocityTracker.getXVelocity();
                // Open when past half way, or flung; a fling to the right always closes.
                boolean open = velocityX <= -_minFlingVelocity
                        || (velocityX < _minFlingVelocity && translation < -_touchedOptionsWidth / 2);
                if (open) {
                    _openPosition = _touchedPosition;
                    _openForeground = _touchedForeground;
                    animateTo(_touchedForeground, -_touchedOptionsWidth);
                } else {
                    if (_openPosition == _touchedPosition) {
                        _openPosition = RecyclerView.NO_POSITION;
                        _openForeground = null;
                    }
                    animateTo(_touchedForeground, 0);
                }
                endGesture();
                break;

            case MotionEvent.ACTION_CANCEL:
                animateTo(_touchedForeground, _startTranslation);
                endGesture();
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    //
    // ==============================
    // Rows
    // ==============================
    //

    private void reattachRows() {
        for (int i = 0; i < _recyclerView.getChildCount(); i++) {
            attachRow(_recyclerView.getChildAt(i));
        }
    }

    /**
     * Gives a row on screen its click listeners, and closes it unless it is the open row.
     */
    private void attachRow(View row) {
        int position = _recyclerView.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION || isIgnoredType(row)) {
            return;
        }

        View foreground = _foregroundId != 0 ? row.findViewById(_foregroundId) : null;
        if (foreground != null && foreground != _openForeground) {
            foreground.setTranslationX(0);
        }

        // The foreground covers the row, options included, so it takes the row's clicks.
        if (_rowClickListener != null && !_unClickableRows.contains(position)) {
            (foreground != null ? foreground : row).setOnClickListener(v -> onRowClicked(row));
        }
        for (int viewId : _swipeOptionViews) {
            View option = row.findViewById(viewId);
            if (option != null) {
                option.setOnClickListener(v -> onOptionClicked(row, viewId));
            }
        }
    }

    private void onRowClicked(View row) {
        int position = _recyclerView.getChildAdapterPosition(row);
        if (!_enabled || _rowClickListener == null || position == RecyclerView.NO_POSITION
                || _unClickableRows.contains(position) || isIgnoredType(row)) {
            return;
        }
        // A tap on the open row only closes it.
        if (_openPosition == position) {
            closeOpenRow();
            return;
        }
        closeOpenRow();
        _rowClickListener.onRowClicked(position);
    }

    /**
     * Options answer only on the open row, the only one whose options can be seen.
     */
    private void onOptionClicked(View row, int viewId) {
        int position = _recyclerView.getChildAdapterPosition(row);
        if (_enabled && _swipeOptionsClickListener != null && position != RecyclerView.NO_POSITION && position == _openPosition) {
            _swipeOptionsClickListener.onSwipeOptionClicked(viewId, position);
        }
    }

    private void closeOpenRow() {
        if (_openForeground != null) {
            animateTo(_openForeground, 0);
        }
        _openForeground = null;
        _openPosition = RecyclerView.NO_POSITION;
    }

    private void endGesture() {
        _swiping = false;
        _touchedPosition = RecyclerView.NO_POSITION;
        _touchedForeground = null;
        if (_velocityTracker != null) {
            _velocityTracker.recycle();
            _velocityTracker = null;
        }
    }

    private boolean isIgnoredType(View row) {
        RecyclerView.ViewHolder holder = _recyclerView.getChildViewHolder(row);
        return holder != null && _ignoredViewTypes.contains(holder.getItemViewType());
    }

    /**
     * The width the row opens to: the option views side by side, or the background when no
     * option view is found.
     */
    private float optionsWidth(View row) {
        float width = 0;
        for (int viewId : _swipeOptionViews) {
            View option = row.findViewById(viewId);
            if (option != null && option.getVisibility() == View.VISIBLE) {
                width += option.getWidth();
            }
        }
        if (width == 0 && _backgroundId != 0) {
            View background = row.findViewById(_backgroundId);
            if (background != null) {
                width = background.getWidth();
            }
        }
        return width;
    }

    private static boolean isInside(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View)v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static void animateTo(View foreground, float translation) {
        foreground.animate().translationX(translation).setDuration(ANIMATION_DURATION).start();
    }
}
