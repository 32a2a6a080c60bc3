/*
 * Holds shared string keys for the display mode setting.
 */
package com.alsaro.mobile.appearancesettings;

public final class AppearanceSettingsKt {
   public static final String APP_DISPLAY_MODE = "APP_DISPLAY_MODE";
   public static final String DISPLAY_MODE_KEY = "display_mode";
}
