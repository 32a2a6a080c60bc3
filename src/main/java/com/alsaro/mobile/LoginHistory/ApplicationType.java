/*
 * Lists the login sources, each with display text and a string resource holding its icon glyph,
 * and maps display text back to a constant.
 */
package com.alsaro.mobile.LoginHistory;

import com.alsaro.mobile.R;

public enum ApplicationType {
    DESKTOP("Desktop Browser", R.string.font_monitor),
    MOBILE_WEB("Mobile Browser", R.string.font_tablet_iphone),
    IOS("Mobile (iOS)", R.string.font_apple),
    ANDROID("Mobile (Android)", R.string.font_tablet_android),
    LOAN_APP("Loan Application", R.string.font_picture_as_pdf),
    OTHER("Everence Portal", R.string.font_task),
    EDOC("eDoc", R.string.font_task),
    MOP_MAP("MOP MAP", R.string.font_task),;

    private final String _value;
    private final int _iconId;

    ApplicationType(String value, int iconId) {
        this._value = value;
        this._iconId = iconId;
    }

    /**
     * Matches on exact, case-sensitive display text. An unknown or null value gives null, which
     * LoginRecord stores and LoginHistoryRow shows as blank.
     */
    public static ApplicationType toApplicationType(String value) {
        for(ApplicationType applicationType : ApplicationType.values()) {
            if(applicationType.getValue().equals(value)) {
                return applicationType;
            }
        }
        return null;
    }

    public int getIconId() {
        return _iconId;
    }

    public String getValue() {
        return _value;
    }
}
