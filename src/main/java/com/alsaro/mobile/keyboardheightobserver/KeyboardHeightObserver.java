package com.alsaro.mobile.keyboardheightobserver;

/**
 * Height and orientation are passed exactly as the provider reports them.
 */
public interface KeyboardHeightObserver {
    /**
     * Call this method from your KeyboardHeightProvider
     * whenever the keyboard height has changed.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
