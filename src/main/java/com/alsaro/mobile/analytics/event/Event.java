/*
 * Models one analytics event as a type, name, id, a formatted timestamp and an uppercase random
 * UUID, plus an integer row id. The six-argument constructor rebuilds an event read back from
 * storage. The three-argument constructor creates a new event, stamping the current time and a
 * fresh UUID. toJSONObject turns an event into the JSON payload.
 */
package com.alsaro.mobile.analytics.event;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private int _id;
    private String _eventType;
    private String _eventName;
    private String _eventId;
    private String _time;
    private String _eventUuid;

    public Event(int id, String eventType, String eventName, String eventId, String time, String eventUuid) {
        this._id = id;
        this._eventType = eventType;
        this._eventName = eventName;
        this._eventId = eventId;
        this._time = time;
        this._eventUuid = eventUuid;
    }

    /**
     * The row id is left at 0 here, and the DAO's insert turns 0 into NULL, so a new event is not
     * stored under key 0.
     */
    public Event(String eventType, String eventName, String eventId) {
        this._eventType = eventType;
        this._eventName = eventName;
        this._eventId = eventId;
        Date currentDate = Calendar.getInstance().getTime();
        // HH gives hours 0 to 23, so 00:15 prints as 00:15. Locale.US keeps the digits ASCII
        // whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZZ", Locale.US);
        this._time = sdf.format(currentDate);
        // Gives a 36-character hyphenated UUID in uppercase, so hex letters appear as A-F.
        this._eventUuid = UUID.randomUUID().toString().toUpperCase();
    }

    public String getEventId() {
        return _eventId;
    }

    public String getEventName() {
        return _eventName;
    }

    public String getEventType() {
        return _eventType;
    }

    public String getEventUuid() {
        return _eventUuid;
    }

    public int getId() {
        return _id;
    }

    public String getTime() {
        return _time;
    }

    /**
     * The row id is left out, so the payload has five keys. On a JSONException the error goes to
     * Crashlytics and the partly filled object is still returned, never null.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("event_type", _eventType);
            json.put("event_name", _eventName);
            json.put("event_id", _eventId);
            json.put("time", _time);
            json.put("event_uuid", _eventUuid);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return json;
    }
}
