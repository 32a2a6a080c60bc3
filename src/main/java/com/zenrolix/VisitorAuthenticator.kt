/*
 * Handles OkHttp authentication challenges for visitor requests. It always logs the failure, and
 * once the SDK is initialized it also de-authenticates the visitor and shows a long toast.
 */
package com.zenrolix

import android.widget.Toast
import com.zenrolix.androidsdk.Glia
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class VisitorAuthenticator(
    private val toastManager: Toaster,
    private val deAuthenticateVisitorCallback: Runnable
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        Logger2.debug(
            className(),
            "Request for authenticated visitor failed. Access token is expired: " + response.message
        )
        if (Glia.isInitialized()) {
            deAuthenticateVisitorCallback.run()
            toastManager.showToast(
                "Please restart the app and log in again. There is an authentication issue.",
                Toast.LENGTH_LONG
            )
        }
        // Returning null tells OkHttp not to retry, so the failed response goes back to the caller
        // unchanged.
        return null
    }
}
