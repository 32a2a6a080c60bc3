/*
 * Room access to cached RdcData rows.
 */
package com.alsaro.mobile.datamanagement.rdc;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface RdcDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertRdcData(RdcData data);

    /**
     * Without ordering, any stored row may come back. The call is synchronous, so run it off the
     * main thread.
     */
    @Query("SELECT * FROM RdcData limit 1")
    public RdcData getRdcData();

    /**
     * Returns the row with the highest _id, observed.
     */
    @Query("SELECT * from RdcData WHERE _id = (SELECT MAX(_id) FROM RdcData) limit 1")
    public LiveData<RdcData> getLiveRdcData();
}
