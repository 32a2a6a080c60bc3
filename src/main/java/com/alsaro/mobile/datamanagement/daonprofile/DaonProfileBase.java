/*
 * Holds one stored profile record: a profile id, the enrolled, re-enrollment-required and locked
 * flags, and a JSON array of device ids, on top of the id and load date passed to DataModelRoom.
 * The two static getters reach that record through DatabaseAccess and its daonProfileDao, either
 * as a single read or as LiveData that follows the table. apiArea and apiContext override
 * DataModelRoom hooks with fixed labels, the context built from a string resource.
 */
package com.alsaro.mobile.datamanagement.daonprofile;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.alsaro.mobile.R;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;

import java.util.Date;

import org.json.JSONArray;

public abstract class DaonProfileBase extends DataModelRoom {
    protected String _profileId;

    protected boolean _userEnrolled;

    /**
     * Stays null after the no-argument constructor until setDeviceIds or the full constructor
     * supplies an array.
     */
    protected JSONArray _deviceIds;

    protected boolean _reenrollmentRequired;

    protected boolean _profileLocked;

    @Override
    protected String apiArea() {
        return "DAON";
    }

    @Override
    protected String apiContext(Context context) {
        return String.format("GET %s", context.getString(R.string.daon_scored_file_path));
    }

    /**
     * Appends to the existing array in place, so _deviceIds must already be set; with the
     * no-argument constructor alone it is null and put throws.
     */
    public void addDeviceId(String deviceId) {
        _deviceIds.put(deviceId);
    }

    /**
     * Runs a blocking database query on the calling thread and can return null when no matching
     * row is stored.
     */
    public static DaonProfile getDaonProfile() {
        return DatabaseAccess.getInstance().getDatabase().daonProfileDao().getDaonProfile();
    }

    public static LiveData<DaonProfile> getLiveObtData() {
        return DatabaseAccess.getInstance().getDatabase().daonProfileDao().getLiveDaonProfile();
    }

    /**
     * Returns the held array itself, so changes made through it also change this object.
     */
    public JSONArray getDeviceIds() {
        return _deviceIds;
    }

    public String getProfileId() {
        return _profileId;
    }

    public boolean getProfileLocked() {
        return _profileLocked;
    }

    public boolean getReenrollmentRequired() {
        return _reenrollmentRequired;
    }

    public boolean getUserEnrolled() {
        return _userEnrolled;
    }

    public DaonProfileBase() {
    }

    /**
     * Keeps the given deviceIds reference without copying, so later addDeviceId calls also change
     * the caller's array.
     */
    public DaonProfileBase(int id, Date loadedOnDate, String profileId, boolean userEnrolled, JSONArray deviceIds, boolean reenrollmentRequired, boolean profileLocked) {
        super(id, loadedOnDate);
        _profileId = profileId;
        _userEnrolled = userEnrolled;
        _deviceIds = deviceIds;
        _reenrollmentRequired = reenrollmentRequired;
        _profileLocked = profileLocked;
    }

    public void setDeviceIds(JSONArray deviceIds) {
        _deviceIds = deviceIds;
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

    public void setUserEnrolled(boolean userEnrolled) {
        _userEnrolled = userEnrolled;
    }
}
