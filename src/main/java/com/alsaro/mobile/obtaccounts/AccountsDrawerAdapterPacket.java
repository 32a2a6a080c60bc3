/*
 * Plain holder for one drawer row: icon glyph text and label.
 */
package com.alsaro.mobile.obtaccounts;

public class AccountsDrawerAdapterPacket {
    public String icon;
    public String title;
}
