/*
 * Room access contract for the home-menu row: insert, update, and a one-off or live read.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import androidx.lifecycle.LiveData;

public interface NavHomeMenuDao {
    void insertNavHomeMenu(NavHomeMenu navHomeMenu);

    void updateNavHomeMenu(NavHomeMenu navHomeMenu);

    LiveData<NavHomeMenu> getLiveNavHomeMenu();

    NavHomeMenu getNavHomeMenu();
}
