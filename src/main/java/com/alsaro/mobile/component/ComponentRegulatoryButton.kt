/*
 * A full-width button with a text label; a click runs the navigation action that
 * MasterNavLibrarian builds from the same JSON object.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alsaro.mobile.R
import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.masternavaction.MasterNavLibrarian
import org.json.JSONObject

class ComponentRegulatoryButton : LinearLayout
{
    constructor ( context: Context ) : super( context )
    {
        LayoutInflater.from( context ).inflate( R.layout.component_regulatory_button, this, true )
    }

    fun build( activity: ActivityNavigation, callbackTag: Any, data: JSONObject )
    {
        val labelText = findViewById< TextView >( R.id.label_text )

        // A missing "label" throws, and ComponentRegulatory records the exception and skips this
        // button.
        labelText.text = data.getString( "label" )

        setOnClickListener( MasterNavLibrarian.getInstance().createOnClickListener( activity, callbackTag, data ) )
    }
}
