/*
 * Declares reading, observing, inserting and updating the stored navigation widgets row.
 */
package com.alsaro.mobile.datamanagement.navwidgets;

import androidx.lifecycle.LiveData;

public interface NavWidgetsDao {
    LiveData getLiveNavWidgets();

    NavWidgets getNavWidgets();

    void insertNavWidget(NavWidgets value);

    void updateNavWidget(NavWidgets value);
}
