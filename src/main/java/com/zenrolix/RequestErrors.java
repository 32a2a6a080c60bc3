package com.zenrolix;

/**
 * Errors of requests that the SDK expects and drops without reporting.
 */
public final class RequestErrors {
    private RequestErrors() {
    }

    /**
     * A failure that is ignored where it arrives (see Glia's global RxJava error handler).
     */
    public static class IgnoredException extends RuntimeException {
        public IgnoredException(String message) {
            super(message);
        }
    }
}
