/*
 * Declares reads of the stored record, as a plain value or as LiveData, along with its insert and
 * update, which NavOpenAccountDao_Impl carries out.
 */
package com.alsaro.mobile.datamanagement.navdynamicmenu;

import androidx.lifecycle.LiveData;

public interface NavOpenAccountDao {
    NavOpenAccount getNavOpenAccount();

    LiveData getLiveNavOpenAccount();

    void insertNavOpenAccount(NavOpenAccount navOpenAccount);

    void updateNavOpenAccount(NavOpenAccount navOpenAccount);
}
