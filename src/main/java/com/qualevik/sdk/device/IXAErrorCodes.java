/*
 * Numeric failure codes that IXAFactor passes to authentication handlers; it inherits them by
 * implementing this interface.
 */
package com.qualevik.sdk.device;

public interface IXAErrorCodes {

    int ERROR_NO_CHALLENGE = 1004;
    int ERROR_NO_KEYS = 1005;
    int ERROR_KEYS_INVALIDATED = 1007;
    int ERROR_NO_PRIVATE_KEY = 1003;
    int ERROR_SIGN = 1006;
    int ERROR_USER_NOT_AUTHENTICATED = 1008;

}
