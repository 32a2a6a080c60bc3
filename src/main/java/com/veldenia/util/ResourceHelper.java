package com.veldenia.util;

import android.content.res.Resources;

/**
 * Helpers for looking up resource names.
 */
public class ResourceHelper {
  /**
   * @return the entry name of each id, in the same order (android.R.id.text1 gives "text1").
   */
  public static String[] getResourceEntryName(Resources resources, int[] ids) {
    String[] names = new String[ids.length];
    for (int i = 0; i < ids.length; i++)
      names[i] = resources.getResourceEntryName(ids[i]);
    return names;
  }
}
