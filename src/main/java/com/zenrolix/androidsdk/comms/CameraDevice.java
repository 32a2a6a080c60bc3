package com.zenrolix.androidsdk.comms;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * An interface for the camera device.
 */
public interface CameraDevice {
    /**
     * @return The name of the camera device.
     */
    String getName();

    /**
     * @return The camera device's facing position.
     */
    Facing getFacing();

    /**
     * Possible camera facing positions.
     */
    enum Facing {
        /**
         * Order matters wherever entries are read by position, since values() lists constants in
         * declaration order.
         */
        FRONT,
        BACK,
        EXTERNAL;

        // All facing values, built once.
        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

        /**
         * Every call returns the same shared instance.
         */
        public static EnumEntries getEntries() {
            return entries;
        }
    }
}
