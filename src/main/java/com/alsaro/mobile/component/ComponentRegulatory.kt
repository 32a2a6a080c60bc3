/*
 * Builds the regulatory section: a heading, then a column of logo rows and full-width buttons.
 * When the section JSON carries "regulatory_logos", the logos and then the buttons come straight
 * from it. Otherwise the content is fetched through RegulatoryInfo, and logo rows are added when
 * the load calls back. All rows share one container, so in the JSON path the logos come before the
 * buttons.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alsaro.mobile.R
import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.datamanagement.regulatoryinfo.RegulatoryInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject

class ComponentRegulatory : RelativeLayout
{
    constructor ( context: Context ) : super( context )
    {
        LayoutInflater.from( context ).inflate( R.layout.component_regulatory_logos_info, this, true )
    }

    fun build( activity: ActivityNavigation, callbackTag: Any, json: JSONObject )
    {
        val logoGroup = findViewById<LinearLayout>( R.id.regulatory_logo_group )

        // Clearing first lets build run again without duplicating rows.
        logoGroup.removeAllViews()

        val heading = findViewById<TextView>( R.id.regulatory_info_heading )

        // A missing heading shows as empty text rather than throwing.
        heading.text = json.optString( "heading", "" )

        if ( json.has( "regulatory_logos" ) )
        {
            val logos = json.getJSONArray( "regulatory_logos" )

            for ( i in 0 until logos.length() )
            {
                // Each logo is built on its own; a malformed one is recorded and skipped.
                try
                {
                    val item = logos.getJSONObject( i )

                    val row = ComponentRegulatoryLogo( context )

                    row.build( item )

                    logoGroup.addView( row )
                }
                catch ( ex: Exception )
                {
                    FirebaseCrashlytics.getInstance().recordException( ex )
                }
            }

            // build full-width buttons

            if ( json.has( "full_width_buttons" ) )
            {
                // Buttons are read only when logos are present, and each button is built and
                // recorded on failure separately.
                val fullWidthButtons = json.getJSONArray( "full_width_buttons" )

                for ( i in 0 until fullWidthButtons.length() )
                {
                    try
                    {
                        val item = fullWidthButtons.getJSONObject( i )

                        val row = ComponentRegulatoryButton( context )

                        row.build( activity, callbackTag, item )

                        logoGroup.addView( row )
                    }
                    catch ( ex: Exception )
                    {
                        FirebaseCrashlytics.getInstance().recordException( ex )
                    }
                }
            }

        }
        else
        {
            // Without inline logos the data is loaded instead, and any full-width buttons in the
            // JSON are not built.
            loadRegulatoryInfo( activity, callbackTag )
        }
    }

    // Fetches regulatory info and, in the completion callback, appends one logo row per entry of
    // richText; the callback's two arguments are ignored, and a null richText adds nothing.
    private fun loadRegulatoryInfo( activity: ActivityNavigation, callbackTag: Any )
    {
        val regulatoryInfo = RegulatoryInfo()

        regulatoryInfo.loadData( activity, callbackTag, false ) { _, _ ->
            val logoGroup = findViewById<LinearLayout>( R.id.regulatory_logo_group )

            regulatoryInfo.richText?.let {
                for ( i in 0 until it.length() )
                {
                    try
                    {
                        // Each richText entry is itself an array, so the array form of
                        // ComponentRegulatoryLogo.build is used.
                        val logo = it.getJSONArray( i )

                        val child = ComponentRegulatoryLogo( context )

                        child.build( logo )

                        logoGroup.addView( child )
                    }
                    catch ( ex: Exception )
                    {
                        FirebaseCrashlytics.getInstance().recordException( ex )
                    }
                }
            }
        }
    }
}
