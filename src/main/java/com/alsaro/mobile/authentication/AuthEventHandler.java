/*
 * Single callback that AuthNudge.finish invokes when its nudge flow closes.
 */
package com.alsaro.mobile.authentication;

public interface AuthEventHandler {
    void onClose();
}
