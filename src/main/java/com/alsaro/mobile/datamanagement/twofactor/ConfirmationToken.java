package com.alsaro.mobile.datamanagement.twofactor;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.alsaro.mobile.datamanagement.ConverterDate;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Confirmation Token model class
 */
@Entity(tableName = "tbl2faConfirmationToken")
public class ConfirmationToken {
    /**
     * Only row 0 is ever read, and the text constructor always uses 0, so with REPLACE on insert
     * the table keeps one current token.
     */
    @PrimaryKey
    @NonNull
    private int _id;

    @ColumnInfo(name = "confirmation_token")
    private String _confirmationToken;

    @ColumnInfo(name = "expiration_date")
    @TypeConverters({ConverterDate.class})
    private Date _expirationDate;

    /**
     * Creates a token from its text and an expiration date string
     *
     * @param confirmationToken confirmation token
     * @param expirationDate    expiration date
     */
    public ConfirmationToken(String confirmationToken, String expirationDate) {
        _id = 0;
        _confirmationToken = confirmationToken;
        //The date and time are separated by a 'T'
        try {
            // The incoming value has a 'T' between date and time, which is replaced with a space
            // so it matches this pattern.
            _expirationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    .parse(expirationDate.replace("T", " "));
        } catch (ParseException pe) {
            FirebaseCrashlytics.getInstance().recordException(pe);
            // If the date cannot be parsed, it falls back to the current time, so isActive returns
            // false from then on.
            _expirationDate = new Date();
        }
    }

    /**
     * Constructor used by the Room Database
     *
     * @param id                internal ID of this object
     * @param confirmationToken confirmation token
     * @param expirationDate    expiration date
     */
    public ConfirmationToken(int id, String confirmationToken, Date expirationDate) {
        _id = id;
        _confirmationToken = confirmationToken;
        _expirationDate = expirationDate;
    }

    /**
     * @return the confirmation token from the database
     */
    public static ConfirmationToken getRoomObject() {
        // Returns null when no row with _id 0 exists.
        return DatabaseAccess.getInstance().getDatabase().confirmationTokenDao().getConfirmationToken();
    }

    /**
     * Matches on _id only and returns the number of rows removed, which is 0 if the row is already
     * gone.
     */
    public int deleteRoomObject() {
        return DatabaseAccess.getInstance().getDatabase().confirmationTokenDao().delete(this);
    }

    /**
     * @return the confirmation token
     */
    public String getConfirmationToken() {
        return _confirmationToken;
    }

    /**
     * @return the token's expiration date
     */
    public Date getExpirationDate() {
        return _expirationDate;
    }

    /**
     * @return this object's unique ID
     */
    public int getId() {
        return _id;
    }

    /**
     * Inserts this object into the database
     */
    public void insertRoomObject() {
        DatabaseAccess.getInstance().getDatabase().confirmationTokenDao().insertConfirmationToken(this);
    }

    /**
     * @return if this confirmation token is still alive
     */
    public boolean isActive() {
        // A token expiring exactly now counts as inactive.
        return _expirationDate.after(new Date());
    }
}
