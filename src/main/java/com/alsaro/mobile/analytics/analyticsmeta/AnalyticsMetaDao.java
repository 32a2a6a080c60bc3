/*
 * Stores the single metadata row: insert replaces any row that shares its key, and the read
 * returns the row keyed 0, or null.
 */
package com.alsaro.mobile.analytics.analyticsmeta;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface AnalyticsMetaDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertAnalyticsMeta(AnalyticsMeta analyticsMeta);

	@Query("SELECT * FROM tblAnalyticsMeta WHERE _id = 0")
	AnalyticsMeta getAnalyticsMeta();
}
