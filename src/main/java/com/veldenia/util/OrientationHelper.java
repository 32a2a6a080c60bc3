package com.veldenia.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Reads the current display rotation and turns it into degrees or a screen orientation.
 */
public class OrientationHelper {
  /**
   * @return how far the display is rotated from the device's natural orientation: 0, 90, 180
   * or 270 degrees.
   */
  public static int getRotationDegrees(Context context) {
    switch (getDisplay(context).getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      default:
        return 0;
    }
  }

  /**
   * @return one of ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, _LANDSCAPE, _REVERSE_PORTRAIT or
   * _REVERSE_LANDSCAPE for the screen as it is now. The natural orientation of the device is
   * judged from the display size and rotation, so tablets (natural landscape) map correctly.
   */
  public static int getScreenOrientation(Context context) {
    Display display = getDisplay(context);
    int rotation = display.getRotation();
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);
    int width = dm.widthPixels;
    int height = dm.heightPixels;

    boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    // natural portrait: taller than wide at 0/180, or wider than tall at 90/270
    boolean naturalPortrait = rotated ? width > height : height >= width;

    if (naturalPortrait) {
      switch (rotation) {
        case Surface.ROTATION_90:
          return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        case Surface.ROTATION_180:
          return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        case Surface.ROTATION_270:
          return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        default:
          return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      }
    } else {
      switch (rotation) {
        case Surface.ROTATION_90:
          return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        case Surface.ROTATION_180:
          return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        case Surface.ROTATION_270:
          return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        default:
          return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      }
    }
  }

  protected static Display getDisplay(Context context) {
    return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
  }
}
