/*
 * Represents one message-center entry as a FastAdapter list item, created from a JSON summary
 * record, empty, or copied from another message. The JSON constructor fills only id, subject,
 * event type, date and read flag, clears the editing-selection flags and marks details as not
 * loaded, so text, link and account fields stay null until set later. FragmentMessageCenterDetails
 * reads these getters to fill its screen. The item overrides bind every message to the same card
 * layout and view type id.
 */
package com.alsaro.mobile.messagecenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends AbstractItem {

    //
    // ==============================
    // Data Members
    // ==============================
    //

    // Message data
    private int _id;
    private String _subject;
    private String _event_type;
    private String _date;
    private boolean _is_read;
    private boolean _is_editing;
    private boolean _is_selected;
    private boolean _mass_edit_selected;
    private String _message_text;
    private String _message_link;
    private int _account_id;
    private String _account_name;
    private boolean _is_details_loaded;

    //
    // ==============================
    // Constructors
    // ==============================
    //

    public Message(JSONObject message_json, boolean is_message_editing) {
        // If a key is missing or has the wrong type, the getter throws JSONException, which is
        // only recorded to Crashlytics; setters after the failing key are skipped, so those fields
        // keep their defaults of 0, null or false.
        try {
            // Extract data from json
            setId(message_json.getInt("Id"));
            setSubject(message_json.getString("Subject"));
            setEventType(message_json.getString("EventType"));
            setDate(message_json.getString("Date"));
            setIsRead(message_json.getBoolean("IsRead"));
            // The editing flag comes from the caller, not from the JSON record.
            setIsEditing(is_message_editing);
            setIsSelected(false);
            setMassEditSelected(false);
            // While this stays false, FragmentMessageCenterDetails shows its progress spinner and
            // hides the message panel instead of the content.
            setIsDetailsLoaded(false);
        } catch (JSONException ex) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Leaves every field at its Java default: ints 0, strings null, flags false.
     */
    public Message() {
    }

    /**
     * Copies every field, including the ones the JSON constructor never sets; passing null throws
     * NullPointerException on the first getter call.
     */
    public Message(Message message) {
        setId(message.getId());
        setSubject(message.getSubject());
        setEventType(message.getEventType());
        setDate(message.getDate());
        setMessageText(message.getMessageText());
        setMessageLink(message.getMessageLink());
        setAccountId(message.getAccountId());
        setAccountName(message.getAccountName());
        setIsRead(message.getIsRead());
        setIsEditing(message.getIsEditing());
        setIsSelected(message.getIsSelected());
        setMassEditSelected(message.getMassEditSelected());
        setIsDetailsLoaded(message.getIsDetailsLoaded());
    }

    //
    // ==============================
    // Getters and Setters
    // ==============================
    //

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getSubject() {
        return _subject;
    }

    public void setSubject(String subject) {
        _subject = subject;
    }

    public String getEventType() {
        return _event_type;
    }

    public void setEventType(String event_type) {
        _event_type = event_type;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String date) {
        _date = date;
    }

    public boolean getIsRead() {
        return _is_read;
    }

    public void setIsRead(boolean is_read) {
        _is_read = is_read;
    }

    public boolean getIsEditing() {
        return _is_editing;
    }

    public void setIsEditing(boolean is_editing) {
        _is_editing = is_editing;
    }

    public boolean getIsSelected() {
        return _is_selected;
    }

    public void setIsSelected(boolean is_selected) {
        _is_selected = is_selected;
    }

    public boolean getMassEditSelected() {
        return _mass_edit_selected;
    }

    public void setMassEditSelected(boolean mass_edit_selected) {
        _mass_edit_selected = mass_edit_selected;
    }

    public String getMessageText() {
        return _message_text;
    }

    public void setMessageText(String message_text) {
        _message_text = message_text;
    }

    public String getMessageLink() {
        return _message_link;
    }

    public void setMessageLink(String message_link) {
        _message_link = message_link;
    }

    public int getAccountId() {
        return _account_id;
    }

    public void setAccountId(int account_id) {
        _account_id = account_id;
    }

    public String getAccountName() {
        return _account_name;
    }

    /**
     * The parameter has the same name as the field, so this is needed to assign the field rather
     * than the parameter.
     */
    public void setAccountName(String _account_name) {
        this._account_name = _account_name;
    }

    public boolean getIsDetailsLoaded() {
        return _is_details_loaded;
    }

    public void setIsDetailsLoaded(boolean is_details_loaded) {
        _is_details_loaded = is_details_loaded;
    }

    //
    // ==============================
    // IItem Override Methods
    // ==============================
    //

    @Override
    public int getType() {
        // The adapter tells item kinds apart by this id, which differs from the ids MessageFilter
        // and MessageSelectAll return, so cards and panels in one list are not mixed up.
        return R.id.messsage_center_card_container;
    }

    @Override
    public int getLayoutRes() {
        // Every message renders with the same card layout; read, selected and editing states are
        // applied elsewhere, not by choosing a different layout here.
        return R.layout.message_center_card;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(@NonNull View p0) {
        return null;
    }
}
