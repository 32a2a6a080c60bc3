/*
 * Declares the three outcomes of an access pre-check and a callback that receives one of them when
 * the check finishes.
 */
package com.alsaro.mobile.activity;

import androidx.fragment.app.FragmentActivity;

public interface RequiresPrecheck
{

    enum Status { ALLOWED, DENIED, ERROR }

    //-------------------------------------
    // Pre-check progress
    //-------------------------------------

    static void checkForAccess(FragmentActivity context, PrecheckCallback callback)
    {
    }

    static void handleDenial(FragmentActivity context)
    {
    }

    //-------------------------------------
    // Callback
    //-------------------------------------

    interface PrecheckCallback
    {
        void onFinish(Status status);
    }

}
