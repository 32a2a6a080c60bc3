/*
 * Immutable message record built from one JSON object. It holds an id, a type, a title, a body
 * with its format flag, an icon URL, and two actions (affirm and dismiss), each with a URL, a
 * label and a type. The constructor reads all twelve keys with getString, so a missing key throws
 * and no partly filled object is ever built.
 */
package com.alsaro.mobile.obtaccounts;

import org.json.JSONObject;

public class MemberMessage {
    private final String _affirmLabel;
    private final String _affirmType;
    private final String _affirmUrl;

    private final String _dismissLabel;
    private final String _dismissType;
    private final String _dismissUrl;

    private final String _iconUrl;
    private final String _id;
    private final String _msg;
    private final String _msgFormat;
    private final String _title;
    private final String _type;

    /**
     * Keys are read in a fixed order, and the first missing key aborts construction. Callers must
     * catch the exception.
     */
    public MemberMessage(JSONObject DataPacket) throws Exception {
        _id = DataPacket.getString("id");
        _type = DataPacket.getString("type");
        _title = DataPacket.getString("title");
        _msg = DataPacket.getString("msg");
        // The list adapter compares this value with html to decide whether msg is rendered as
        // markup or as plain text.
        _msgFormat = DataPacket.getString("msg-format");
        _iconUrl = DataPacket.getString("icon-url");
        _affirmUrl = DataPacket.getString("affirm-url");
        _affirmLabel = DataPacket.getString("affirm-label");
        _affirmType = DataPacket.getString("affirm-type");
        _dismissUrl = DataPacket.getString("dismiss-url");
        _dismissLabel = DataPacket.getString("dismiss-label");
        _dismissType = DataPacket.getString("dismiss-type");
    }

    public String getAffirmLabel() {
        return _affirmLabel;
    }

    public String getAffirmType() {
        return _affirmType;
    }

    public String getAffirmUrl() {
        return _affirmUrl;
    }

    public String getDismissLabel() {
        return _dismissLabel;
    }

    public String getDismissType() {
        return _dismissType;
    }

    public String getDismissUrl() {
        return _dismissUrl;
    }

    public String getIconUrl() {
        return _iconUrl;
    }

    public String getId() {
        return _id;
    }

    public String getMsg() {
        return _msg;
    }

    public String getMsgFormat() {
        return _msgFormat;
    }

    public String getTitle() {
        return _title;
    }

    public String getType() {
        return _type;
    }
}
