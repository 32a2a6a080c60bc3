/*
 * Holds the enabled-method bit flags, the agreement heading, content and version, and the accepted
 * version, on top of the id and load date kept by DataModelRoom. Static helpers read the stored
 * row through the DAO, either once or as LiveData. updateCuSpecificAuthMethod writes this instance
 * back and casts it, so it works only on CuSpecificAuthMethod objects.
 */
package com.alsaro.mobile.datamanagement.cuspecificauthmethod;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;

import java.util.Date;

public abstract class CuSpecificAuthMethodBase extends DataModelRoom {

    /**
     * Bit flags as set in CuSpecificAuthMethod: voice 1, pin 2, fingerprint 4, face 8.
     */
    protected int _authMethods;
    protected String _daonUserAgreementHeading;
    protected String _daonUserAgreementContent;
    protected int _daonUserAgreementVersion;
    /**
     * Compared against _daonUserAgreementVersion to decide whether acceptance is still needed.
     */
    protected int _acceptedUserAgreementVersion;

    /* ---------- init ---------- */

    public CuSpecificAuthMethodBase() { }

    public CuSpecificAuthMethodBase(int id, Date loadedOnDate, int authMethods, String daonUserAgreementHeading, String daonUserAgreementContent, int daonUserAgreementVersion, int acceptedUserAgreementVersion) {
        super(id, loadedOnDate);
        _authMethods = authMethods;
        _daonUserAgreementHeading = daonUserAgreementHeading;
        _daonUserAgreementContent = daonUserAgreementContent;
        _daonUserAgreementVersion = daonUserAgreementVersion;
        _acceptedUserAgreementVersion = acceptedUserAgreementVersion;
    }

    /**
     * Blocking read; it returns null when no row is stored, which callers must handle.
     */
    public static CuSpecificAuthMethod getCuSpecificAuthMethod() {
        return DatabaseAccess.getInstance().getDatabase().cuSpecificAuthMethodsDao().getCuSpecificAuthMethod();
    }

    /**
     * Emits the row again after each change to its table.
     */
    public static LiveData<CuSpecificAuthMethod> getLiveCuSpecificAuthMethod() {
        return DatabaseAccess.getInstance().getDatabase().cuSpecificAuthMethodsDao().getLiveCuSpecificAuthMethod();
    }

    @Override
    protected String apiArea() {
        return "CUP";
    }

    @Override
    protected String apiContext(Context context) {
        return "GET daon";
    }

    /* ---------- public methods ---------- */

    public int getAcceptedUserAgreementVersion() {
        return _acceptedUserAgreementVersion;
    }

    public int getAuthMethods() {
        return _authMethods;
    }

    public String getDaonUserAgreementContent() {
        return _daonUserAgreementContent;
    }

    public String getDaonUserAgreementHeading() {
        return _daonUserAgreementHeading;
    }

    public int getDaonUserAgreementVersion() {
        return _daonUserAgreementVersion;
    }

    /**
     * Matches the row by id; if no row has that id, nothing is written.
     */
    public void updateCuSpecificAuthMethod() {
        DatabaseAccess.getInstance().getDatabase().cuSpecificAuthMethodsDao().updateCuSpecificAuthMethod((CuSpecificAuthMethod)this);
    }
}
