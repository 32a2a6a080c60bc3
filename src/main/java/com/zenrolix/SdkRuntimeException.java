/*
 * Unchecked exception that carries an ErrorCause next to its message; toString joins both behind a
 * fixed prefix.
 */
package com.zenrolix;

public class SdkRuntimeException extends java.lang.RuntimeException {
    public enum ErrorCause {
        PERMISSIONS_DENIED,
        INTERNAL_ERROR,
        INVALID_INPUT,
        NETWORK_TIMEOUT,
    }

    public final ErrorCause cause;

    public SdkRuntimeException(String detailMessage, ErrorCause cause) {
        super(detailMessage);
        this.cause = cause;
    }

    @Override
    public String toString() {
        // cause must be non-null, or toString throws NullPointerException.
        return "MedraException:" + getMessage() + ", cause: " + cause.toString();
    }
}
