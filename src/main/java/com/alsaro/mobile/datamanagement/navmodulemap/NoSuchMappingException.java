package com.alsaro.mobile.datamanagement.navmodulemap;

/**
 * Checked exception thrown when the module map has no active mapping for a key. The message is the
 * key that was asked for.
 */
public class NoSuchMappingException extends Exception {

    public NoSuchMappingException(String key) {
        super(key);
    }
}
