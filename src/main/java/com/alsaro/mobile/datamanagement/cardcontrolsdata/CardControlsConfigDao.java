/*
 * Room access for the single card-controls row with _id 0: a blocking read, a LiveData read, an
 * insert that replaces any row with the same id, and an update by id.
 */
package com.alsaro.mobile.datamanagement.cardcontrolsdata;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface CardControlsConfigDao {
    @Query("SELECT * FROM tblCardControlsConfig WHERE _id = 0")
    public CardControlsConfig getCardControlsConfig();

    /**
     * Because this query re-runs when the table changes, observers see the row that
     * CardControlsConfig.populateData saves from its background thread.
     */
    @Query("SELECT * FROM tblCardControlsConfig WHERE _id = 0")
    public LiveData<CardControlsConfig> getLiveCardControlsConfig();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertCardControlsConfig(CardControlsConfig cardControlsConfig);

    /**
     * An update whose id matches no row changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateCardControlsConfig(CardControlsConfig cardControlsConfig);
}
