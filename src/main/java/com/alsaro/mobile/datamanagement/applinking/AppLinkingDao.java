/*
 * Saves the app-linking record and reads it once or as LiveData.
 */
package com.alsaro.mobile.datamanagement.applinking;

import androidx.lifecycle.LiveData;

public interface AppLinkingDao {
  void insertAppLinking(AppLinking model);

  AppLinking getAppLinking();

  LiveData getLiveAppLInking();
}
