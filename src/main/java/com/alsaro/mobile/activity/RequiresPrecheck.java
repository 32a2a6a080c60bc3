package com.alsaro.mobile.activity;

import androidx.fragment.app.k_2;

public interface RequiresPrecheck
{

    /**
     * The outcome passed to PrecheckCallback.onFinish.
     */
    enum Status { ALLOWED, DENIED, ERROR }

    //-------------------------------------
    // Pre-check progress
    //-------------------------------------

    static void checkForAccess(k_2 context, PrecheckCallback callback)
    {
    }

    static void handleDenial(k_2 context)
    {
    }

    //-------------------------------------
    // Callback
    //-------------------------------------

    interface PrecheckCallback
    {
        /**
         * Receives the result of a pre-check.
         */
        void onFinish(Status status);
    }

}
