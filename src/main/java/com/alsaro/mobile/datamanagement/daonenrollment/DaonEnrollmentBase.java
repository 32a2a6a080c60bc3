/*
 * Holds the persisted enrollment state: four factor flags, a preferred method number, a profile ID
 * and four status flags. The DAO reads and writes these fields only through the getters and
 * setters here. The static helpers run the DAO's single-row queries against the row with _id 0.
 * apiArea and apiContext label the errors that the subclass reports.
 */
package com.alsaro.mobile.datamanagement.daonenrollment;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;

import java.util.Date;

public abstract class DaonEnrollmentBase extends DataModelRoom {
    /**
     * Set to true after an error only when the status code is 403, not 400; cleared by any
     * successful load.
     */
    protected boolean _daonServiceUnavailable;
    protected boolean _deviceEnrolledForDaon;
    protected boolean _faceEnrolled;
    protected boolean _fingerprintEnrolled;
    protected boolean _pinEnrolled;
    /**
     * Becomes 0 after a successful load that reports no factor enrolled; otherwise keeps the value
     * it was built or set with.
     */
    protected int _preferredAuthMethod;
    protected String _profileId;
    protected boolean _profileLocked;
    protected boolean _reenrollmentRequired;
    protected boolean _voiceEnrolled;

    public DaonEnrollmentBase() {}

    /**
     * The id and load date go to the parent, and the other values are copied as given.
     * _deviceEnrolledForDaon is not among them and keeps its default of false.
     */
    public DaonEnrollmentBase(int id,
                              Date loadedOnDate,
                              String profileId,
                              boolean pinEnrolled,
                              boolean faceEnrolled,
                              boolean voiceEnrolled,
                              boolean fingerprintEnrolled,
                              int preferredAuthMethod,
                              boolean daonServiceUnavailable,
                              boolean reenrollmentRequired,
                              boolean profileLocked) {
        super(id, loadedOnDate);

        _profileId = profileId;
        _pinEnrolled = pinEnrolled;
        _faceEnrolled = faceEnrolled;
        _voiceEnrolled = voiceEnrolled;
        _fingerprintEnrolled = fingerprintEnrolled;
        _preferredAuthMethod = preferredAuthMethod;
        _daonServiceUnavailable = daonServiceUnavailable;
        _reenrollmentRequired = reenrollmentRequired;
        _profileLocked = profileLocked;
    }

    // Reads the DaonEnrollment row with _id=0.
    public static DaonEnrollment getDaonEnrollment() {
        // Runs synchronously on the calling thread and returns null when no row with _id 0 exists.
        return DatabaseAccess.getInstance().getDatabase().daonEnrollmentDao().getDaonEnrollment();
    }

    // Observes the DaonEnrollment row with _id=0.
    public static LiveData getLiveDaonEnrollment() {
        // The LiveData re-queries whenever the table changes and emits null while the row is
        // absent. Its type is raw, so observers must cast the value to DaonEnrollment.
        return DatabaseAccess.getInstance().getDatabase().daonEnrollmentDao().getLiveDaonEnrollment();
    }

    @Override
    protected String apiArea() {
        // Passed to ErrorManager as the area when the subclass reports an error.
        return "DAON";
    }

    @Override
    protected String apiContext(Context context) {
        // The same fixed context string is returned whatever Context is passed.
        return "getAuthenticationFactors";
    }




    public boolean getDaonServiceUnavailable() {
        return _daonServiceUnavailable;
    }

    public boolean getDeviceEnrolledForDaon() { return _deviceEnrolledForDaon; }

    public boolean getFaceEnrolled() {
        return _faceEnrolled;
    }

    public boolean getFingerprintEnrolled() {
        return _fingerprintEnrolled;
    }

    public boolean getPinEnrolled() {
        return _pinEnrolled;
    }

    public int getPreferredAuthMethod() {
        return _preferredAuthMethod;
    }

    public String getProfileId() {
        return _profileId;
    }

    public boolean getProfileLocked() {
        return _profileLocked;
    }

    public boolean getReenrollmentRequired() { return _reenrollmentRequired; }

    public boolean getVoiceEnrolled() {
        return _voiceEnrolled;
    }

    public void setDaonServiceUnavailable(boolean daonServiceUnavailable) {
        _daonServiceUnavailable = daonServiceUnavailable;
    }

    /**
     * No constructor fills this flag, so the DAO calls this setter after building an object from a
     * row.
     */
    public void setDeviceEnrolledForDaon(boolean deviceEnrolledForDaon) {
        this._deviceEnrolledForDaon = deviceEnrolledForDaon;
    }

    public void setFaceEnrolled(boolean faceEnrolled) {
        _faceEnrolled = faceEnrolled;
    }

    public void setFingerprintEnrolled(boolean fingerprintEnrolled) {
        _fingerprintEnrolled = fingerprintEnrolled;
    }

    public void setPinEnrolled(boolean pinEnrolled) {
        _pinEnrolled = pinEnrolled;
    }

    public void setPreferredAuthMethod(int preferredAuthMethod) {
        _preferredAuthMethod = preferredAuthMethod;
    }

    public void setProfileId(String profileId) {
        _profileId = profileId;
    }

    public void setProfileLocked(boolean profileLocked) {
        _profileLocked = profileLocked;
    }

    public void setReenrollmentRequired(boolean reenrollmentRequired) {
        _reenrollmentRequired = reenrollmentRequired;
    }

    public void setVoiceEnrolled(boolean voiceEnrolled) {
        _voiceEnrolled = voiceEnrolled;
    }

    public void updateDaonEnrollment() {
        // The cast throws ClassCastException unless this object is a DaonEnrollment. The update
        // runs on the calling thread and changes nothing if no row has this id.
        DatabaseAccess.getInstance().getDatabase().daonEnrollmentDao().updateDaonEnrollment((DaonEnrollment) this);
    }
}
