package com.zenrolix.androidsdk.engagement;

/**
 * What the engagement supports with the operator.
 */
public interface Capabilities {
    /**
     * @return Whether text chat is supported.
     */
    boolean isText();
}
