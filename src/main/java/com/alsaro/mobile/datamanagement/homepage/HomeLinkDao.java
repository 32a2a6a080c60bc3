/*
 * Declares the home link table operations: bulk insert, lookup by id or all rows, and clearing.
 */
package com.alsaro.mobile.datamanagement.homepage;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface HomeLinkDao {
    void insertHomeLinkList(List<HomeLink> homeLinkList);

    HomeLink getHomeLink(int id);

    LiveData getLiveHomeLink(int id);

    List<HomeLink> getHomeLinkList();

    void clearTable();
}
