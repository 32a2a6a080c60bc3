/*
 * Holds one home-page link record: icon font details, a label, a link target, a position in the
 * list and a unique id. An instance is built either from column values or from a JSON object plus
 * a position supplied by the caller. Static helpers reach the home link table through the
 * DatabaseAccess singleton's homeLinkDao. Unlike Banner, it has no JSON writer and no list
 * LiveData helper, and the icon codepoint and character are kept as raw strings with no
 * conversion.
 */
package com.alsaro.mobile.datamanagement.homepage;

import androidx.lifecycle.LiveData;

import com.alsaro.mobile.datamanagement.DatabaseAccess;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLink {

    private int _id;
    private String _fontFamily;
    private String _iconName;
    private String _iconCodepoint;
    private String _iconChar;
    private String _label;
    private String _linkType;
    private String _linkUrl;
    private String _featureName;
    private int _position;
    private String _uniqueId;

    /**
     * Keeps every value as passed, nulls included, so a stored row comes back unchanged.
     */
    public HomeLink(int id, String fontFamily, String iconName, String iconCodepoint,
                    String iconChar, String label, String linkType, String linkUrl,
                    String featureName, int position, String uniqueId) {
        _id = id;
        _fontFamily = fontFamily;
        _iconName = iconName;
        _iconCodepoint = iconCodepoint;
        _iconChar = iconChar;
        _label = label;
        _linkType = linkType;
        _linkUrl = linkUrl;
        _featureName = featureName;
        _position = position;
        _uniqueId = uniqueId;
    }

    /**
     * Every key except unique_id is required, and a missing one throws JSONException. The position
     * comes from the argument rather than from the JSON.
     */
    public HomeLink(JSONObject data, int position) throws JSONException {
        _id = data.getInt("id");
        _fontFamily = data.getString("font_family");
        _iconName = data.getString("icon_name");
        _iconCodepoint = data.getString("icon_codepoint");
        _iconChar = data.getString("icon_char");
        _label = data.getString("label");
        _linkType = data.getString("link_type");
        _linkUrl = data.getString("link_url");
        _featureName = data.getString("feature_name");
        _position = position;
        // When unique_id is absent, the field falls back to the string "0", so it is never left
        // null by this constructor.
        if (data.has("unique_id")) {
            _uniqueId = data.getString("unique_id");
        } else {
            _uniqueId = "0";
        }
    }

    /**
     * Blocking lookup by id; the result is whatever homeLinkDao returns for an id with no row.
     */
    public static HomeLink getHomeLink(int id) {
        return DatabaseAccess.getInstance().getDatabase().homeLinkDao().getHomeLink(id);
    }

    /**
     * Returns untyped LiveData from homeLinkDao for a single id.
     */
    public static LiveData getLiveHomeLink(int id) {
        return DatabaseAccess.getInstance().getDatabase().homeLinkDao().getLiveHomeLink(id);
    }

    /**
     * Blocking read of every stored home link through the same DAO.
     */
    public static List<HomeLink> getHomeLinkList() {
        return DatabaseAccess.getInstance().getDatabase().homeLinkDao().getHomeLinkList();
    }

    public String getFeatureName() {
        return _featureName;
    }

    public String getFontFamily() {
        return _fontFamily;
    }

    public String getIconChar() {
        return _iconChar;
    }

    public String getIconCodepoint() {
        return _iconCodepoint;
    }

    public String getIconName() {
        return _iconName;
    }

    public int getId() {
        return _id;
    }

    public String getLabel() {
        return _label;
    }

    public String getLinkType() {
        return _linkType;
    }

    public String getLinkUrl() {
        return _linkUrl;
    }

    public int getPosition() {
        return _position;
    }

    public String getUniqueId() {
        return _uniqueId;
    }

}
