package com.zenrolix;

/**
 * This {@link Exception} conveys the errors that the backends can throw due to resource
 * requests.
 */
public class NetworkException extends RuntimeException{

    /**
     * This holds the error category. getCause() still returns the wrapped throwable, or null for
     * the message-only constructor.
     */
    public final ErrorCause cause;

    public enum ErrorCause {
        INVALID_URL,
        CONNECTION_ERROR,
        PARSING_ERROR,
    }

    public NetworkException(ErrorCause cause, String msg) {
        super(msg);
        this.cause = cause;
    }

    public NetworkException(ErrorCause cause, String message, Throwable t) {
        super(message, t);
        this.cause = cause;
    }
}
