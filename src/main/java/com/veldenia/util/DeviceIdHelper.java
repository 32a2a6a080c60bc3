package com.veldenia.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies the device for support and about screens.
 */
public class DeviceIdHelper {
  /**
   * @return the device's ANDROID_ID (per app signing key and user), or null if it has none.
   */
  public static String getDeviceId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
