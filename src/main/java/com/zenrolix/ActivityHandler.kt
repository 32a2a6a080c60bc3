package com.zenrolix

import android.content.Intent

interface ActivityHandler {
    /**
     * Empty default bodies let implementers override only the callbacks they need.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    fun release()

    fun setPubSub(pubSub: U3.s_2<PubSubManager>)

    fun getPubSub() : U3.s_2<PubSubManager>

    fun isActive(): Boolean
}
