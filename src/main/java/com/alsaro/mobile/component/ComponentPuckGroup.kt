/*
 * Fills a row of up to three fixed puck slots from a JSON array, giving each slot a label, an icon
 * character and a click action from MasterNavLibrarian. Slots are found by their layout ids and
 * then given new ids derived from the entry's "key". The message-center puck gets an unread badge
 * when its attributes ask for one.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.alsaro.mobile.R
import com.alsaro.mobile.Utils
import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.masternavaction.MasterNavLibrarian
import com.alsaro.mobile.messagecenter.UnreadMessageCount
import org.json.JSONArray

class ComponentPuckGroup : LinearLayout
{
    constructor ( context: Context ) : super( context )
    {
        LayoutInflater.from( context ).inflate( R.layout.component_puck_group, this, true )
    }

    fun build( activity: ActivityNavigation, callbackTag: Any, lifecycleOwner: LifecycleOwner, pucks: JSONArray )
    {
        val puckIDs = intArrayOf(
            R.id.puck1,
            R.id.puck2,
            R.id.puck3
        )

        // Entries past the third are ignored; with two entries only puck1 and puck2 are filled and
        // made visible.
        val len = minOf( pucks.length(), puckIDs.size )

        for ( i in 0 until len )
        {
            // The slot is found by its layout id before that id is replaced below.
            val p = findViewById<ComponentPuck>( puckIDs[ i ] )
            val jo = pucks.getJSONObject( i )

            p.setTitle( jo.getString( "label" ) )
            p.setIcon( jo.getString( "icon_char" ) )

            p.setOnClickListener( MasterNavLibrarian.getInstance().createOnClickListener( activity, callbackTag, jo ) )

            p.visibility = VISIBLE

            // derive the id from the key

            if ( jo.has( "key" ) )
                // The new id is the key's String hash, so equal keys give equal ids.
                p.id = jo.getString( "key" ).hashCode()

            // need to dynamically build an unread badge on the message-center puck

            if ( jo.has( "key" ) && jo.getString( "key" ) == "message-center" )
            {
                if ( jo.has( "attributes" ) )
                {
                    // The badge is configured only when Utils.scanJSONArray reports
                    // "message-badge" in the attributes array.
                    if ( Utils.scanJSONArray( jo.getJSONArray( "attributes" ), "message-badge" ) )
                    {
                        UnreadMessageCount.configureCuaBadge( activity, callbackTag, lifecycleOwner, p );
                    }
                }
            }
        }
    }
}
