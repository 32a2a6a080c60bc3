/*
 * Room access contract for the more-menu row: insert, update, and a one-off or live read.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import androidx.lifecycle.LiveData;

public interface NavMoreMenuDao {
    void insertNavMoreMenu(NavMoreMenu navMoreMenu);

    void updateNavMoreMenu(NavMoreMenu navMoreMenu);

    LiveData<NavMoreMenu> getLiveNavMoreMenu();

    NavMoreMenu getNavMoreMenu();
}
