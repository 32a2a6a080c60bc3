/*
 * Room data-access interface for tblCuFeature, with a REPLACE insert, an aborting update and two
 * reads of the row whose _id is 0.
 */
package com.alsaro.mobile.datamanagement.cufeature;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface CuFeatureDao {
    // A newly loaded CuFeature replaces any stored record with the same id.
    @Insert(onConflict = REPLACE)
    void insertCuFeature(CuFeature cuFeature);

    /**
     * Changes only the row matching the object's id; if there is no such row, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateCuFeature(CuFeature cuFeature);

    @SuppressWarnings("unused")
    @Query("SELECT * FROM tblCuFeature WHERE _id = 0")
    CuFeature getCuFeature();

    @Query("SELECT * FROM tblCuFeature WHERE _id = 0")
    LiveData<CuFeature> getLiveCuFeature();
}
