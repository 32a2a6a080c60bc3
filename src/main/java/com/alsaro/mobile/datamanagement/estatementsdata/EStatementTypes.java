/*
 * Loads the list of available document types from the imaging API and keeps them as an ordered map
 * from type name to href. It gives the base class the request context, area code, URL and headers,
 * and the base class passes the JSON reply to populateData, which rebuilds the map. The accessors
 * read that map, so they may only be used after populateData has run; until then the map is null.
 */
package com.alsaro.mobile.datamanagement.estatementsdata;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.DataModelVolatile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EStatementTypes extends DataModelVolatile
{
    /*****************************************************************************
     * =====================
     * Overriding base-class methods
     * =====================
     ****************************************************************************/

    @Override
    protected String apiContext(@NonNull Context ctx)
    {
        return String.format("GET %s", ctx.getString(R.string.olb_id));
    }

    @Override
    protected String apiArea()
    {
        return "IMG";
    }

    @Override
    protected String apiUrl(@NonNull FragmentActivity fragment, Bundle params)
    {
        // A fixed endpoint under the configured base_url; the params bundle is not used.
        return fragment.getString(R.string.base_url) + "/imaging-api/1/documents";
    }

    @Override
    protected Map<String, String> volleyHeaders(@NonNull FragmentActivity fragment)
    {
        // Get a reference to the ViewModel
        ViewModelProvider provider = new ViewModelProvider(fragment);
        // Scoped to the given activity, so this returns the same view model instance that other
        // code using this activity gets; its session and user tokens go into the headers below.
        AuthenticateViewModel authenticateViewModel = provider.get(AuthenticateViewModel.class);

        // add the CU*answers header(s)
        Map<String, String> headers = VolleySingleton.getDefaultHeaders();
        headers.put("CU*Answers-CUID", fragment.getString(R.string.cuid));
        headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
        headers.put("CU*Answers-User", authenticateViewModel.getUserToken());
        return headers;
    }

    @Override
    protected void populateData(@NonNull JSONObject response)
            throws Exception
    {
        // Let the base-class handle the 'success' data
        super.populateData(response);

        // initialize the collection (used by the accessors below)
        _docTypeLinks = new LinkedHashMap<>();

        // extract the document types
        JSONArray jsonTypes = response.getJSONArray("document_types");
        // LinkedHashMap keeps the reply's order, so getDocTypes lists the types as the server sent
        // them. A repeated name keeps its first position but takes the later href.
        for (int i = 0; i < jsonTypes.length(); i++)
        {
            JSONObject jsonType = jsonTypes.getJSONObject(i);
            String name = jsonType.getString("name");
            String href = jsonType.getString("href");
            _docTypeLinks.put(name, href);
        }
    }

    /*****************************************************************************
     * =====================
     * Public accessors
     * =====================
     ****************************************************************************/

    public String getDocTypeHref(String typeName)
    {
        // Returns null for a name that was not in the last reply.
        return _docTypeLinks.get(typeName);
    }

    public ArrayList<String> getDocTypes()
    {
        // Each call returns a new list, so callers can change it without touching the map.
        return new ArrayList<>(_docTypeLinks.keySet());
    }


    /*****************************************************************************
     * =====================
     * Fields
     * =====================
     ****************************************************************************/

    private Map<String, String> _docTypeLinks;
}
