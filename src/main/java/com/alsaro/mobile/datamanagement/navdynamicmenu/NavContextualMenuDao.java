package com.alsaro.mobile.datamanagement.navdynamicmenu;

import androidx.lifecycle.LiveData;

/**
 * Room access for the single stored contextual menu: a one-shot read, an observable read, an
 * insert, and an update of an existing row.
 */
public interface NavContextualMenuDao {
  NavContextualMenu getNavContextualMenu();
  
  LiveData getLiveNavContextualMenu();
  
  void insertNavContextualMenu(NavContextualMenu navContextualMenu);
  
  void updateNavContextualMenu(NavContextualMenu navContextualMenu);
}
