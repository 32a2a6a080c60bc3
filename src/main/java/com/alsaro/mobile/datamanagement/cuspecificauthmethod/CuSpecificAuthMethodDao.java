/*
 * Declares a one-off read, a LiveData read, an insert and an update for CuSpecificAuthMethod rows
 * in a Room database.
 */
package com.alsaro.mobile.datamanagement.cuspecificauthmethod;

import androidx.lifecycle.LiveData;

public interface CuSpecificAuthMethodDao {

    CuSpecificAuthMethod getCuSpecificAuthMethod();

    LiveData<CuSpecificAuthMethod> getLiveCuSpecificAuthMethod();

    void insertCuSpecificAuthMethod(CuSpecificAuthMethod cuSpecificAuthMethod);

    void updateCuSpecificAuthMethod(CuSpecificAuthMethod cuSpecificAuthMethod);
}
