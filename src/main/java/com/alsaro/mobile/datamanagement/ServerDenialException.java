/*
 * Checked exception holding only the given description, as its message.
 */
package com.alsaro.mobile.datamanagement;

public class ServerDenialException extends Exception {

        public ServerDenialException(String inErrorDescr) {
            super(inErrorDescr);
        }
}
