/*
 * Room access contract for the move-money row: insert, update, and a one-off or live read.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import androidx.lifecycle.LiveData;

public interface NavMoveMoneyDao {
    void insertNavMoveMoney(NavMoveMoney navMoveMoney);

    void updateNavMoveMoney(NavMoveMoney navMoveMoney);

    LiveData<NavMoveMoney> getLiveNavMoveMoney();

    NavMoveMoney getNavMoveMoney();
}
