/*
 * Room access for tblAuthenticatedDevice treated as one row with _id 0: read that row, insert or
 * replace it, or update it by id.
 */
package com.alsaro.mobile.datamanagement.authenticateddevice;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface AuthenticatedDeviceDao {

    /**
     * Returns null when no row has _id 0.
     */
    @Query("SELECT * FROM tblAuthenticatedDevice WHERE _id = 0")
    public AuthenticatedDevice getAuthenticatedDevice();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAuthenticatedDevice(AuthenticatedDevice currentAuthenticatedDevice);

    /**
     * An update whose id matches no row changes nothing and raises no error.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateAuthenticatedDevice(AuthenticatedDevice currentAuthenticatedDevice);

}
