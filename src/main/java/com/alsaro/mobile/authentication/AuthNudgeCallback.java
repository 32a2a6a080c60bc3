/*
 * Called by AuthNudge exactly when its nudge flow ends, whatever the outcome.
 */
package com.alsaro.mobile.authentication;

public interface AuthNudgeCallback {
    void finish();
}
