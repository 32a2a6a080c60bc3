package com.alsaro.mobile.customview;

import com.alsaro.mobile.R;

/**
 * Public mutable data for one adapter row.
 */
public class CuaAdapterPacket {
    public int position;
    public String key;
    public String title;
    public String info;

    /** This library does its own icon tinting. Specify the icon color here. */
    public int iconColor = R.color.cuaTextPrimary;
    /** If not 0, icon will be visible. */
    public int icon;
    /**
     * Only CuaAdapterRadio reads this; disabled rows get no click handler.
     */
    public boolean enabled = true;

}
