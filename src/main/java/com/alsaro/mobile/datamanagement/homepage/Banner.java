/*
 * Holds one home-page banner record, which can be built three ways: from its column values, from a
 * JSON object plus a position supplied by the caller, or from a JSON object that carries its own
 * position. The static helpers reach the banner table through the shared DatabaseAccess
 * singleton's bannerDao, so each call resolves the database afresh. toJSONObject writes exactly
 * the keys that the single-argument JSON constructor reads, including app_id and position, so a
 * banner survives a round trip through JSON. The require-auth flag and the unique id are kept as
 * strings, not as a boolean or a number.
 */
package com.alsaro.mobile.datamanagement.homepage;

import androidx.lifecycle.LiveData;

import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner {

    private int _id;
    private String _imageUrl;
    private String _linkType;
    private String _linkUrl;
    private String _featureName;
    private int _position;
    private String _uniqueId;
    private String _requireAuth;
    private String _appId;

    /**
     * Used by BannerDao_Impl to rebuild a stored row; every value is kept as given, nulls
     * included, with no defaults applied.
     */
    public Banner(int id, String imageUrl, String linkType, String linkUrl,
                  String featureName, int position, String uniqueId, String requireAuth, String appId) {
        _id = id;
        _imageUrl = imageUrl;
        _linkType = linkType;
        _linkUrl = linkUrl;
        _featureName = featureName;
        _position = position;
        _uniqueId = uniqueId;
        _requireAuth = requireAuth;
        _appId = appId;
    }

    /**
     * Every key except unique_id and require_auth is required, and a missing one throws
     * JSONException before the object is complete. The position comes from the argument, not from
     * the JSON, and the app id is read from android_app_id rather than app_id.
     */
    public Banner(JSONObject data, int position) throws JSONException {
        _id = data.getInt("id");
        _imageUrl = data.getString("image_url");
        _linkType = data.getString("link_type");
        _linkUrl = data.getString("link_url");
        _featureName = data.getString("feature_name");
        _position = position;
        // Absent keys fall back to the string "0" here and "false" below, so an object without
        // them still yields a banner with non-null values for these two fields.
        if (data.has("unique_id")) {
            _uniqueId = data.getString("unique_id");
        } else {
            _uniqueId = "0";
        }
        if (data.has("require_auth")) {
            _requireAuth = data.getString("require_auth");
        } else {
            _requireAuth = "false";
        }
        _appId = data.getString("android_app_id");
    }

    /**
     * Reads the shape that toJSONObject produces: position and app_id are taken from the object
     * itself, with the same defaults for unique_id and require_auth.
     */
    public Banner(JSONObject data) throws JSONException {
        _id = data.getInt("id");
        _imageUrl = data.getString("image_url");
        _linkType = data.getString("link_type");
        _linkUrl = data.getString("link_url");
        _featureName = data.getString("feature_name");
        _position = data.getInt("position");
        if (data.has("unique_id")) {
            _uniqueId = data.getString("unique_id");
        } else {
            _uniqueId = "0";
        }
        if (data.has("require_auth")) {
            _requireAuth = data.getString("require_auth");
        } else {
            _requireAuth = "false";
        }
        _appId = data.getString("app_id");
    }

    /**
     * Blocking lookup that returns null when no row has this id, because the DAO reads only a
     * first row and yields null for an empty result.
     */
    public static Banner getBanner(int id) {
        return DatabaseAccess.getInstance().getDatabase().bannerDao().getBanner(id);
    }

    /**
     * The returned LiveData recomputes whenever tblBanner changes and holds a Banner, or null when
     * the id is absent.
     */
    public static LiveData getLiveBanner(int id) {
        return DatabaseAccess.getInstance().getDatabase().bannerDao().getLiveBanner(id);
    }

    public static LiveData getLiveBannerList() {
        return DatabaseAccess.getInstance().getDatabase().bannerDao().getLiveBannerList();
    }

    /**
     * Blocking read of every stored banner; an empty table gives an empty list.
     */
    public static List<Banner> getBannerList() {
        return DatabaseAccess.getInstance().getDatabase().bannerDao().getBannerList();
    }

    /**
     * A JSONException is recorded to Crashlytics instead of being thrown, and the object holding
     * the keys written before the failure is still returned.
     */
    public JSONObject toJSONObject() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", _id);
            data.put("image_url", _imageUrl);
            data.put("link_type", _linkType);
            data.put("link_url", _linkUrl);
            data.put("feature_name", _featureName);
            data.put("position", _position);
            data.put("unique_id", _uniqueId);
            data.put("require_auth", _requireAuth);
            data.put("app_id", _appId);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return data;
    }

    public String getAppId() {
        return _appId;
    }

    public String getFeatureName() {
        return _featureName;
    }

    public int getId() {
        return _id;
    }

    public String getImageUrl() {
        return _imageUrl;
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

    public String getRequireAuth() {
        return _requireAuth;
    }

    public String getUniqueId() {
        return _uniqueId;
    }

}
