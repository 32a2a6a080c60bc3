/*
 * Declares a single no-argument onFinish hook that implementers provide to receive a completion
 * signal.
 */
package com.alsaro.mobile.cuamodal;

public interface CuaDialogCallback {

    void onFinish();
}
