package com.alsaro.mobile.mobilealerts;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO over tblNonPersistentAlert, which holds the ids of non-persistent alerts already shown.
 * REPLACE on insert means recording the same id twice leaves a single row. Room rejects these
 * calls on the main thread by default.
 */
@Dao
public interface NonPersistentAlertDao
{
	/**
	 * Clears the alert table.
	 */
	@Query("DELETE FROM tblNonPersistentAlert")
	void clearTable();

	/**
	 * Inserts an alert into the alert table.
	 *
	 * @param alert The non persistent alert to insert.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertNonPersistentAlert(NonPersistentAlert alert);

	/**
	 * Gets a non persistent alert from the database.
	 *
	 * @param id the unique identifier of the Non Persistent Alert.
	 * @return the Non Persistent Alert with the given ID, or null if an alert by the ID does not exist.
	 */
	@Query("SELECT * FROM tblNonPersistentAlert WHERE _id = :id")
	NonPersistentAlert getNonPersistentAlert(int id);

	/**
	 * Gets a list of all non persistent alerts in the database.
	 *
	 * @return A list of all of the non persistent alerts in the database.
	 */
	@Query("SELECT * FROM tblNonPersistentAlert")
	List<NonPersistentAlert> getNonPersistentAlertList();

	/**
	 * Checks if an alert has been shown
	 * @param id The ID of the alert to check for
	 * @return true if the alert has been shown before, false otherwise
	 */
	@Query("SELECT * FROM tblNonPersistentAlert WHERE EXISTS (SELECT _id FROM tblNonPersistentAlert WHERE _id = :id)")
	boolean hasAlertShown(int id);
}
