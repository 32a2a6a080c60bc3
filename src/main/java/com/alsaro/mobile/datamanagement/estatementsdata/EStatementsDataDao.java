/*
 * Declares Room access to the e-statements table: the row with _id 0, read once or as LiveData, an
 * insert that replaces a conflicting row, and an update.
 */
package com.alsaro.mobile.datamanagement.estatementsdata;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface EStatementsDataDao
{
    @Query("SELECT * FROM tblEStatementsData WHERE _id = 0")
    EStatementsData getEStatmentsData();

    @Query("SELECT * FROM tblEStatementsData WHERE _id = 0")
    LiveData<EStatementsData> getLiveEStatmentsData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEStatementsData(EStatementsData data);

    @Update
    void updateEStatemensData(EStatementsData data);
}
