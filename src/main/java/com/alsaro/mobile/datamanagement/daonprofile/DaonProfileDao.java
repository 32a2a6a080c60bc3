/*
 * Declares insert, update, delete and two reads, one-time and LiveData, of the stored profile
 * record.
 */
package com.alsaro.mobile.datamanagement.daonprofile;

import androidx.lifecycle.LiveData;

public interface DaonProfileDao {
    void insertDaonProfile(DaonProfile daonProfile);

    void updateDaonProfile(DaonProfile daonProfile);

    void delete(DaonProfile daonProfile);

    DaonProfile getDaonProfile();

    LiveData<DaonProfile> getLiveDaonProfile();
}
