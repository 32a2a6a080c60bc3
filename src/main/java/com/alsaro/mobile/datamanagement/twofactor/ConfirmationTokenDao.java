package com.alsaro.mobile.datamanagement.twofactor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Room database interaction class
 */
@Dao
public interface ConfirmationTokenDao {
    /**
     * Deletes all stored confirmation tokens
     */
    @Query("DELETE FROM tbl2faConfirmationToken")
    void clearTable();

    /**
     * Deletes a confirmation token object
     *
     * @param confirmationToken confirmation token object to delete
     * @return number of rows deleted
     */
    @Delete
    int delete(ConfirmationToken confirmationToken);

    /**
     * @return confirmation token stored in database
     */
    @Query("SELECT * FROM tbl2faConfirmationToken WHERE _id = 0")
    ConfirmationToken getConfirmationToken();

    /**
     * Inserts a confirmation token into the database
     *
     * @param confirmationToken confirmation token to store
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConfirmationToken(ConfirmationToken confirmationToken);
}
