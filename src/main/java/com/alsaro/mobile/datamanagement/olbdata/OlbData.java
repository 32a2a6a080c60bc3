/*
 * Room entity for the OLB configuration row. The row holds either an API key and branch, which the
 * loan and quick-link models use, or a blocked flag with a title and text. populateData fills the
 * fields from the reply and saves this object on a background thread. requiresLoading forces a
 * fetch while the key is empty. buildOlbUrl and getOlbApiKeyString address and authorise the other
 * OLB requests, and getObtData and getLiveObtData read the stored row back.
 */
package com.alsaro.mobile.datamanagement.olbdata;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.ConverterAtomicReference;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

@Entity(
        tableName = "tblOlbData"
)

// there will only ever be one record in the OLB config table
public class OlbData extends DataModelRoom
{
    // stored in a thread-safe atomic reference
    @NonNull
    @TypeConverters({ConverterAtomicReference.class})
    @ColumnInfo(name = "olb_api_key")
    private final AtomicReference<String> _olbApiKey = new AtomicReference<String>();

    @ColumnInfo(name = "olb_api_blocked")
    private boolean _olbApiBlocked;

    @ColumnInfo(name = "olb_api_title")
    private String _olbApiTitle;

    @ColumnInfo(name = "olb_api_text")
    private String _olbApiText;

    @ColumnInfo(name = "olb_api_branch")
    private String _olbApiBranch;

    //region constructors
    @Ignore
    public OlbData() {}

    /**
     * Used when a stored row is read back. It copies the key's value into this object's own final
     * reference rather than keeping the one passed in.
     */
    public OlbData(int id,
                   Date loadedOnDate,
                   AtomicReference<String> olbApiKey,
                   boolean olbApiBlocked,
                   String olbApiTitle,
                   String olbApiText,
                   String olbApiBranch)
    {
        super(id, loadedOnDate);
        _olbApiKey.set(olbApiKey.get());
        _olbApiBlocked = olbApiBlocked;
        _olbApiTitle = olbApiTitle;
        _olbApiText = olbApiText;
        _olbApiBranch = olbApiBranch;
    }
    //endregion

    //region DatabaseAccess
    //region Dao Create/Read Methods
    public static LiveData getLiveObtData()
    {
        return DatabaseAccess.getInstance().getDatabase().olbDataDao().getLiveObtData();
    }

    public static OlbData getObtData()
    {
        return DatabaseAccess.getInstance().getDatabase().olbDataDao().getObtData();
    }
    //endregion
    //endregion

    //region DataModel overrides
    @Override
    protected String apiArea()
    {
        return "OLB";
    }

    @Override
    protected String apiContext(Context context)
    {
        return String.format("GET %s", context.getString(R.string.obt_api_get_olbdata));
    }

    @Override
    protected String apiUrl(FragmentActivity activity, Bundle bundle)
    {
        // Fills the base URI format with four resource strings in that order. The bundle is not
        // used.
        return String.format(activity.getString(R.string.obt_api_base_uri),
                activity.getString(R.string.obt_api_routine_prefix),
                activity.getString(R.string.obt_api_method_prefix),
                activity.getString(R.string.obt_api_method_name),
                activity.getString(R.string.obt_api_get_olbdata));
    }

    /**
     * Fills the base format with the branch and the method path named by methodRsId. A null or
     * empty branch, as before any load or after a blocked reply, falls back to the default branch
     * resource.
     */
    public String buildOlbUrl(Context context, int methodRsId)
    {
        String format = context.getString(R.string.olb_api_base_uri);

        String branch = _olbApiBranch;
        if (branch == null || branch.isEmpty())
            branch = context.getString(R.string.olb_api_default);
        else
            branch = _olbApiBranch;

        return String.format(format, branch, context.getString(methodRsId));
    }

    public boolean getOlbApiBlocked() {
        return _olbApiBlocked;
    }

    public String getOlbApiBranch() {
        return _olbApiBranch;
    }

    public AtomicReference<String> getOlbApiKey() {
        return _olbApiKey;
    }

    public String getOlbApiKeyString() {
        return _olbApiKey.get();
    }

    public String getOlbApiText() {
        return _olbApiText;
    }

    public String getOlbApiTitle() {
        return _olbApiTitle;
    }

    @Override
    protected void populateData(JSONObject payload) throws Exception
    {
        super.populateData(payload);

        // A missing "data", "blocked" or branch-specific key throws, and the exception reaches the
        // caller uncaught.
        JSONObject data = payload.getJSONObject("data");

        _olbApiBlocked = data.getBoolean("blocked");
        // Both branches set the key, branch, title and text, so nothing from an earlier load
        // survives. For example, a blocked reply replaces a previously stored key with "".
        if (_olbApiBlocked)
        {
            // no API key and a reason why
            _olbApiKey.set("");
            _olbApiBranch = "";
            _olbApiTitle = data.getString("blocked_title");
            _olbApiText = data.getString("blocked_text");
        } else
        {
            // store the api key for subsequent OLB network calls
            _olbApiKey.set(data.getString("obt_api_key"));
            // and the branch for OLB routine calls
            _olbApiBranch = data.getString("olb_api_branch");
            // and no reason why we're blocked
            _olbApiTitle = "";
            _olbApiText = "";
        }

        // The insert is a blocking database call, so it runs on a new thread and nothing waits for
        // it. Insert-or-replace overwrites any row with the same id.
        new Thread(() -> {
            DatabaseAccess.getInstance().getDatabase().olbDataDao().insertObtData(OlbData.this);
        }).start();
    }

    /**
     * A blocked reply stores "" as the key, so a blocked configuration counts as needing a load on
     * every check. Once a key is present, the base class decides.
     */
    @Override
    public boolean requiresLoading()
    {
        // if the obtApiKey is populated, we're already loaded, or should be
        if (_olbApiKey.get() == null || _olbApiKey.get().isEmpty())
            return true;

        return super.requiresLoading();
    }

    /**
     * Unlike the loan and quick-link requests, this one needs no session token or stored key. It
     * uses only default headers and app resources.
     */
    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity activity)
    {
        // get the volley default headers we share with all the other API calls
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();

        // add the headers unique to this call
        headers.put("Authorization", "Bearer " + activity.getString(R.string.obt_api_api_key));
        headers.put("CUPublisher-API-Version", activity.getString(R.string.obt_api_version));

        return headers;
    }
    //endregion
}
