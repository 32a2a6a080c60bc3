/*
 * Holds the e-statements feature content (logo URL, banner image, heading and description) fetched
 * from a remote API and kept as a Room table row. The base class asks for the request context,
 * area, URL and headers, then passes the JSON reply to populateData. populateData copies four
 * strings from the reply's data object and writes this whole object to the database on a new
 * thread. The DAO reads the row back through the six-argument constructor, and the getters feed
 * its insert and update bindings.
 */
package com.alsaro.mobile.datamanagement.estatementsdata;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.room.Entity;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Rows live in tblEStatementsData; the DAO queries only the row with _id 0, so an object is read
 * back only when its id is 0.
 */
@Entity(tableName = "tblEStatementsData")
public class EStatementsData extends DataModelRoom
{
    /*****************************************************************************
     * =====================
     * Ctors/initializers/dtors
     * =====================
     ****************************************************************************/

    public EStatementsData()
    {
    }

    /**
     * Used when rebuilding a row from the database; the id and load date go to the base class.
     */
    public EStatementsData(int id, Date onDate,
                    String eStatementsLogoUrl,
                    String featureBannerImg,
                    String featureHeading,
                    String eStatementsFeatureDesc)
    {
        super(id, onDate);
        _eStatementsLogoUrl = eStatementsLogoUrl;
        _featureBannerImg = featureBannerImg;
        _featureHeading = featureHeading;
        _eStatementsFeatureDesc = eStatementsFeatureDesc;
    }

    /*****************************************************************************
     * =====================
     * Overriding base-class methods
     * =====================
     ****************************************************************************/

    @Override
    protected String apiContext(Context ctx)
    {
        return "GET estatements";
    }

    @Override
    protected String apiArea()
    {
        return "CUP";
    }

    @Override
    protected String apiUrl(@NonNull FragmentActivity fragment, Bundle params)
    {
        // The estatements_data_url resource is a format string whose placeholders are filled, in
        // order, with the base URL, cuid, branding id and site id.
        return String.format(fragment.getString(R.string.estatements_data_url),
                             fragment.getString(R.string.cu_publisher_base_url),
                             fragment.getString(R.string.cuid),
                             fragment.getString(R.string.cu_branding_id),
                             fragment.getString(R.string.site_id));
    }

    @Override
    protected Map<String, String> volleyHeaders(@NonNull FragmentActivity fragment)
    {
        // add the CUPublisher header(s)
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("Authorization",
                    "Bearer " + fragment.getString(R.string.cu_publisher_api_key));
        headers.put("CUPublisher-API-Version",
                    fragment.getString(R.string.cu_publisher_api_version));
        // Sends only the device locale's language code, such as en, not the region.
        headers.put("Accept-Language",
                    Locale.getDefault().getLanguage());
        return headers;
    }

    /**
     * Runs after the base class has processed the reply. The insert runs off the calling thread
     * and replaces any stored row with the same key, so it does not block the caller, and it
     * finishes at some later, unknown time.
     */
    @Override
    protected void populateData(@NonNull JSONObject success)
            throws Exception
    {
        // Let the base-class handle the 'success' data
        super.populateData(success);

        // get references to the 'data' object
        JSONObject jsonData = success.getJSONObject("data");

        // Keys are read one at a time with getString, so a missing key throws after the earlier
        // fields have already been overwritten.
        _eStatementsLogoUrl = jsonData.getString("logo"); // NON-NLS
        _featureBannerImg = jsonData.getString("feature_banner_image"); // NON-NLS
        _featureHeading = jsonData.getString("feature_heading"); // NON-NLS
        _eStatementsFeatureDesc = jsonData.getString("feature_description"); // NON-NLS

        // Kick this off on another thread
        new Thread(() ->
                           ((PrimaryDatabase) DatabaseAccess.getInstance()
                           .getDatabase())
                           .eStatementsDataDao()
                           .insertEStatementsData(EStatementsData.this)).start();
    }

    /*****************************************************************************
     * =====================
     * Public getters/setters
     * =====================
     ****************************************************************************/

    public String getEStatementsFeatureDesc()
    {
        return _eStatementsFeatureDesc;
    }

    public String getEStatementsLogoUrl()
    {
        return _eStatementsLogoUrl;
    }

    public String getFeatureBannerImg()
    {
        return _featureBannerImg;
    }

    public String getFeatureHeading()
    {
        return _featureHeading;
    }

    /*****************************************************************************
     * =====================
     * Fields
     * =====================
     ****************************************************************************/

    private String _eStatementsLogoUrl;
    private String _featureBannerImg;
    private String _featureHeading;
    private String _eStatementsFeatureDesc;
}
