// Stand-in for the module class of the recognizer library behind com.veldenia.smma (a vendor native
// engine that no registry serves). init would load and set up the native library; the stand-in's
// smmaJNI is plain Java, so init only records that it ran.
package com.veldenia.smma;

import android.content.Context;

public class smma {
  public static boolean isInitialized = false;

  public static synchronized void init(Context context) {
    isInitialized = true;
  }
}
