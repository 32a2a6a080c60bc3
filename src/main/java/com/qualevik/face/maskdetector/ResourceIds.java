package com.qualevik.face.maskdetector;

/**
 * String resource ids of the module.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class string {
        /**
         * Hard-coded id; com.qualevik.face.quality.ResourceIds uses the same value.
         */
        public static final int app_name = 2132017293;

        private string() {
        }
    }
}
