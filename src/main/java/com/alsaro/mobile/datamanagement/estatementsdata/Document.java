/*
 * Turns one JSON document record into a fixed title and link. The constructor copies the link
 * straight from the record and builds the title in getDocName, which parses a date and pairs it
 * with an optional document name. A missing key or an unparsable date makes construction fail with
 * the thrown exception.
 */
package com.alsaro.mobile.datamanagement.estatementsdata;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Document
{
    private final String _title;
    private final String _href;

    public Document(@NonNull JSONObject jsonDoc)
            throws ParseException, JSONException
    {
        _title = getDocName(jsonDoc);
        // Uses the href of the first links entry; an absent or empty array throws JSONException.
        _href = jsonDoc.getJSONArray("links").getJSONObject(0).getString("href");
    }

    /*****************************************************************************
     * =====================
     * Internal methods
     * =====================
     ****************************************************************************/

    private String getDocName(@NonNull JSONObject jsonDoc)
            throws ParseException, JSONException
    {
        // If there's no on-date--use created-date instead
        String sOnDate = jsonDoc.getString("_on_date");
        DateFormat yyyyMMDF = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        // With no on-date, the creation date is parsed instead, and the date-only title also shows
        // the day.
        if (sOnDate.isEmpty())
        {
            sOnDate = jsonDoc.getString("_created_on");
            yyyyMMDF = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);

        }
        // A value like yyyy-MM-ddTHH:mm:ss becomes yyyy/MM/dd HH:mm:ss; parse reads only the
        // leading date and ignores the rest.
        sOnDate = sOnDate.replace("T", " ").replace("-","/");
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date onDate = sdf.parse(sOnDate);

        // Prefer the _doc_name if it's set
        String docName = jsonDoc.getString("_doc_name");
        if ((docName != null) && (!docName.isEmpty()))
        {
            // A non-empty name gives a title of the year, a dash and the name.
            sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            return String.format("%s - %s", sdf.format(onDate), docName);
        }

        // else use the date
        return yyyyMMDF.format(onDate);
    }

    /*****************************************************************************
     * =====================
     * Public accessors
     * =====================
     ****************************************************************************/

    public String getHref()
    {
        return _href;
    }

    public String getTitle()
    {
        return _title;
    }
}
