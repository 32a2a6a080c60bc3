/*
 * Declares database access for tblHomepage: the insert overwrites a clashing row, and both queries
 * read the table, one directly and one as LiveData that refreshes on changes.
 */
package com.alsaro.mobile.datamanagement.homepage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/*
    Class (interface) that defines queries (DAO = Data Access Object)
 */
@Dao
public interface HomepageDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHomepage(Homepage homepage);

    @Query("SELECT * FROM tblHomepage")
    Homepage getHomepage();

    @Query("SELECT * FROM tblHomepage")
    LiveData<Homepage> getLiveHomepage();
}
