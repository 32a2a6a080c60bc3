/*
 * Room access to the profile table: reads the row whose _id is 0, and inserts a row or replaces
 * the existing one.
 */
package com.alsaro.mobile.datamanagement.profiledata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ProfileDataDao {
    @Query("SELECT * FROM tblProfileData WHERE _id = 0")
    ProfileData getProfileData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProfileData(ProfileData profileData);
}
