/*
 * Room DAO for tblRegulatoryInfo. Both reads return only the row whose _id is 0, or null when it
 * is absent: one returns it directly and one as LiveData. Insert replaces a row with the same id.
 */
package com.alsaro.mobile.datamanagement.regulatoryinfo;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface RegulatoryInfoDao
{
	@Nullable
	@Query("SELECT * FROM tblRegulatoryInfo WHERE _id = 0")
	RegulatoryInfo getRegulatoryInfo();



	@Nullable
	@Query("SELECT * FROM tblRegulatoryInfo WHERE _id = 0")
	LiveData<RegulatoryInfo> getLiveRegulatoryInfo();



	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertRegulatoryInfo(RegulatoryInfo info);
}
