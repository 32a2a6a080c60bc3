/*
 * Declares the reads and writes for the single cached enrollment row.
 */
package com.alsaro.mobile.datamanagement.daonenrollment;

import androidx.lifecycle.LiveData;

public interface DaonEnrollmentDao {
    DaonEnrollment getDaonEnrollment();

    LiveData getLiveDaonEnrollment();

    void insertDaonEnrollment(DaonEnrollment dataModel);

    void updateDaonEnrollment(DaonEnrollment dataModel);
}
