/*
 * Once start() runs after the activity's content view has a window token, the popup shows and
 * measure() runs on each of its layout passes. Each pass subtracts the bottom of the visible frame
 * from the screen height and reports the result, with the orientation, only when it changed.
 * close() drops the observer and the listener before dismissing.
 */
package com.alsaro.mobile.keyboardheightobserver;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard: an invisible, full-height popup resizes with the keyboard, and the
 * part of the screen it no longer covers is the keyboard's height, reported to the observer.
 */
public class KeyboardHeightProvider extends PopupWindow {
    private final Activity _activity;
    private final View _popupView;
    private KeyboardHeightObserver _observer;
    /**
     * -1 means nothing was reported yet, so the first measure always notifies, even for a height
     * of 0.
     */
    private int _keyboardHeight = -1;

    /**
     * Held in a field so close() removes the same listener instance that start() added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener _layoutListener = this::measure;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        _activity = activity;
        _popupView = new View(activity);
        setContentView(_popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Starts measuring; the activity's window must be attached (call it from a posted runnable). */
    public void start() {
        View parent = _activity.findViewById(android.R.id.content);
        // Without a window token the popup cannot be shown, so start() does nothing before the
        // activity is attached; a second call while showing does nothing as well.
        if (!isShowing() && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            _popupView.getViewTreeObserver().addOnGlobalLayoutListener(_layoutListener);
        }
    }

    public void close() {
        _observer = null;
        _popupView.getViewTreeObserver().removeOnGlobalLayoutListener(_layoutListener);
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        _observer = observer;
    }

    private void measure() {
        Rect visible = new Rect();
        _popupView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = _activity.getResources().getDisplayMetrics().heightPixels;
        // A 2000-pixel screen with the visible frame ending at 1200 gives 800; the result is
        // clamped to 0.
        int height = Math.max(0, screenHeight - visible.bottom);
        if (height != _keyboardHeight) {
            _keyboardHeight = height;
            if (_observer != null) {
                _observer.onKeyboardHeightChanged(height, _activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }
}
