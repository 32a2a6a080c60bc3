package com.qualevik.face.liveness3d;

/**
 * Wrapper for generated R-class, which contains the resource id's of the
 * resources bundled into this library.
 */
public final class R {
    private R() {
    }

    /**
     * Resource id's for the string resources of this library.
     */
    public static final class string {
        /**
         * Id for the application name string resource.
         */
        public static final int app_name = 2132017293;

        private string() {
        }
    }
}
