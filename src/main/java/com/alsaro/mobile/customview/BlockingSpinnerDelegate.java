/*
 * Declares the hook that BlockingSpinner calls after its slide-down animation ends.
 */
package com.alsaro.mobile.customview;

public interface BlockingSpinnerDelegate {
    void onFinish();
}
