/*
 * Callback interface reporting whether authentication succeeded, along with any result data.
 */
package com.alsaro.mobile.authentication;

public interface DaonAuthCallback {
    void authFinish(boolean success, Object data);
}
