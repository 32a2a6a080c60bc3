package com.alsaro.mobile.datamanagement.navdynamicmenu;

import androidx.lifecycle.LiveData;

/**
 * Room access for the single stored card-center menu: a one-shot read, an observable read and an
 * insert.
 */
public interface NavCardCenterMenuDao {
  NavCardCenterMenu getNavCardCenter();
  
  LiveData getLiveCardCenterMenu();
  
  void insertNavCardCenterMenu(NavCardCenterMenu navCardCenterMenu);
}
