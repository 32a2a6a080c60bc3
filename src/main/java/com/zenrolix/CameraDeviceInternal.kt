package com.zenrolix

import com.zenrolix.androidsdk.comms.CameraDevice

/**
 * Equality and hashCode come from name and facing only.
 */
internal data class CameraDeviceInternal(
    override val name: String,
    override val facing: CameraDevice.Facing
) : CameraDevice
