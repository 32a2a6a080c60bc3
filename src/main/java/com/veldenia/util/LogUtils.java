package com.veldenia.util;

import android.content.Intent;
import android.os.Bundle;

import org.slf4j.Logger;

/**
 * Logging helpers shared by the library's services.
 */
public class LogUtils {
  /**
   * Logs an intent's action, data and extras at debug level. A null intent is logged as such.
   */
  public static void logIntent(Logger logger, Intent intent) {
    if (!logger.isDebugEnabled())
      return;
    if (intent == null) {
      logger.debug("intent: null");
      return;
    }
    logger.debug("intent: action={} data={}", intent.getAction(), intent.getDataString());
    Bundle extras = intent.getExtras();
    if (extras != null) {
      for (String key : extras.keySet())
        logger.debug("  extra {} = {}", key, extras.get(key));
    }
  }
}
