/*
 * Holds a fixed camera name and facing and exposes them through the CameraDevice interface.
 */
package com.zenrolix

import com.zenrolix.androidsdk.comms.CameraDevice

internal data class CameraDeviceInternal(
    private val name: String,
    private val facing: CameraDevice.Facing
) : CameraDevice {
    override fun getName() = name
    override fun getFacing() = facing
}
