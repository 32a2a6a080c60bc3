/*
 * Display data for one drawer row: an icon string and a title.
 */
package com.alsaro.mobile.obtaccounts;

public class OpenAccountDrawerAdapterPacket {
    public String icon;
    public String title;
}
