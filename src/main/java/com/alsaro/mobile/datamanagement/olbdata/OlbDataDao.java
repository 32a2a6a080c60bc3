/*
 * DAO for tblOlbData. Insert replaces a row with the same key, update aborts on conflict, and both
 * queries read only the row whose _id is 0, one as LiveData and one synchronously.
 */
package com.alsaro.mobile.datamanagement.olbdata;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface OlbDataDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertObtData(OlbData olbData);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateObtData(OlbData olbData);

    @Query("SELECT * FROM tblOlbData WHERE _id = 0")
    public LiveData getLiveObtData();

    @Query("SELECT * FROM tblOlbData WHERE _id = 0")
    public OlbData getObtData();
}
