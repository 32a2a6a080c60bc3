package com.zenrolix;

import com.zenrolix.androidsdk.GliaException;

/**
 * Client exceptions.
 */
public interface ExceptionFactory2 {
    /**
     * Creates exception typed by code.
     */
    GliaException createException(String message, int code);
}
