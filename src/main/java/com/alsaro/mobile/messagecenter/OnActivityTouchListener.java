/*
 * Callback through which raw activity touch events reach a listener.
 */
package com.alsaro.mobile.messagecenter;

import android.view.MotionEvent;

public interface OnActivityTouchListener {
    public void getTouchCoordinates(MotionEvent ev);
}
