/*
 * Holds one phone number with its label; the no-argument constructor leaves both as empty strings.
 */
package com.alsaro.mobile.datamanagement.members;

public class PhoneNumber {
    private String _number = "";
    private String _label = "";

    public PhoneNumber() {}

    public PhoneNumber(String number, String label) {
        this._number = number;
        this._label = label;
    }

    public String getNumber() {
        return _number;
    }

    public String getLabel() {
        return _label;
    }
}
