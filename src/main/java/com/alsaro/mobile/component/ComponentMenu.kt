/*
 * Builds a vertical menu from a JSON array of section descriptions, turning each section into one
 * child view such as a puck row, a list, an alerts block, social links, link groups, a regulatory
 * block or a support block. build walks the array, skips blacklisted types, and hands each
 * remaining section to buildComponent. buildComponent adds the view and reports the section's type
 * and item count. Required types not met in the array are then built from a bare object holding
 * only the type. The sum of the reported item counts decides whether build reports the menu as
 * worth showing.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.alsaro.mobile.R
import com.alsaro.mobile.activity.ActivityNavigation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONArray
import org.json.JSONObject

class ComponentMenu : LinearLayout
{
    // Adds the child view for one section and returns a small JSON object with "type" and "items";
    // a type that matches no branch adds nothing and returns UNKNOWN with 0 items. Missing keys
    // make the JSON getters throw, and the exception passes to the caller.
    private fun buildComponent( activity: ActivityNavigation, callbackTag: Any, lifecycleOwner: LifecycleOwner, childJSON: JSONObject ) : JSONObject
    {
        val result = JSONObject()

        // These defaults stay when the type string matches no branch, so build still gets a
        // readable result.
        result.put( "type", ComponentType.UNKNOWN )
        result.put( "items", 0 )

        if ( childJSON.getString( "type" ) == ComponentType.PUCKS.value )
        {
            val pucks = childJSON.getJSONArray( "items" )

            // An empty array adds no view, but the type is still reported, so a required entry of
            // this type counts as found.
            if ( pucks.length() > 0 )
            {
                val puckGroup = ComponentPuckGroup( context )

                puckGroup.build( activity, callbackTag, lifecycleOwner, pucks )

                addView( puckGroup )
            }

            result.put( "type", childJSON.getString( "type" ) )
            result.put( "items", pucks.length() )
        }
        else if ( childJSON.getString( "type" ) == ComponentType.LIST.value )
        {
            val items = childJSON.getJSONArray( "items" )

            if ( items.length() > 0 )
            {
                val list = ComponentList( context )

                list.build( activity, callbackTag, lifecycleOwner, items )

                addView( list )
            }

            result.put( "type", childJSON.getString( "type" ) )
            result.put( "items", items.length() )
        }
        else if ( childJSON.getString( "type" ) == ComponentType.MOBILE_ALERTS.value )
        {
            // Alerts never set "items", so this section adds 0 to the total even when it shows
            // alerts.
            val ad = ComponentMobileAlerts( context )

            ad.build( activity, childJSON )

            addView( ad )

            result.put( "type", childJSON.getString( "type" ) )
        }
        else if ( childJSON.getString( "type" ) == ComponentType.SOCIAL_MEDIA.value )
        {
            val items = childJSON.getJSONArray( "items" )

            if ( items.length() > 0 )
            {
                val list = ComponentSocialMedia( context )

                list.build( activity, items )

                addView( list )
            }

            result.put( "type", childJSON.getString( "type" ) )
            result.put( "items", items.length() )
        }
        else if ( childJSON.getString( "type" ) == ComponentType.LINKS.value )
        {
            // For links the count is the number of groups, not the number of links inside them.
            val groups = childJSON.getJSONArray( "groups" )

            if ( groups.length() > 0 )
            {
                val componentLinks = ComponentLinks( context )

                componentLinks.build( activity, callbackTag, lifecycleOwner, groups )

                addView( componentLinks )
            }

            result.put( "type", childJSON.getString( "type" ) )
            result.put( "items", groups.length() )
        }
        else if ( childJSON.getString( "type" ) == ComponentType.REGULATORY.value )
        {
            val componentRegulatory = ComponentRegulatory( context )

            componentRegulatory.build( activity, callbackTag, childJSON )

            addView( componentRegulatory )

            result.put( "type", childJSON.getString( "type" ) )
            // Counts logos plus full-width buttons, e.g. 2 logos and 1 button give 3; the view is
            // already added when these arrays are read, so a section without them throws after its
            // view is in place.
            result.put(
                "items", childJSON.getJSONArray( "regulatory_logos" ).length() +
                childJSON.getJSONArray( "full_width_buttons" ).length()
            )
        }
        else if ( childJSON.getString( "type" ) == ComponentType.SUPPORT.value )
        {
            val componentSupport = ComponentSupport( context )

            // Reads updateHandler, so it must be assigned before build meets a support section; if
            // it is unassigned, the lateinit access throws and build records it.
            componentSupport.build( activity, callbackTag, childJSON, updateHandler )

            addView( componentSupport )

            result.put( "type", childJSON.getString( "type" ) )
            result.put(
                "items", childJSON.getJSONArray( "support_buttons" ).length() +
                childJSON.getJSONArray( "support_pucks" ).length()
            )
        }

        return result
    }

    // Launcher handed on to every support section; nothing in this class assigns it.
    lateinit var updateHandler: ActivityResultLauncher<IntentSenderRequest>

    // Only this constructor inflates the menu layout into the view itself.
    constructor ( context: Context ) : super( context )
    {
        LayoutInflater.from( context ).inflate( R.layout.component_menu, this, true )
    }

    // Skips inflating, so a view made from XML attributes starts without the menu layout's
    // content.
    constructor( context: Context, attrs: AttributeSet ) : super( context, attrs )

    // Each value is the JSON "type" string; build resolves types by comparing the enum name
    // case-insensitively, so "mobile_alerts" matches MOBILE_ALERTS.
    enum class ComponentType( val value: String )
    {
        PUCKS( "pucks" ),
        LIST( "list" ),
        MOBILE_ALERTS( "mobile_alerts" ),
        SOCIAL_MEDIA( "social_media" ),
        LINKS( "links" ),
        REGULATORY( "regulatory" ),
        SUPPORT( "support" ),
        UNKNOWN( "unknown" ),
    }

    // Returns the first constant whose name equals value ignoring case, else default, e.g. "Links"
    // gives LINKS and "banner" gives null.
    private inline fun <reified T : Enum<T>> enumByNameIgnoreCase( value: String, default: T? = null ) = enumValues<T>().firstOrNull { it.name.equals( value, ignoreCase = true ) } ?: default

    // Rebuilds the menu from scratch and returns true only when the sections together report at
    // least one item. requiredComponents is changed in place: each type built from the array is
    // removed, and whatever remains is built afterwards.
    fun build( activity: ActivityNavigation, callbackTag: Any, lifecycleOwner: LifecycleOwner, structureJSON: JSONArray, requiredComponents: List<ComponentType>, blacklistComponents: List<ComponentType> ) : Boolean
    {
        // Clears views from any earlier build, so calling build again replaces the content rather
        // than appending to it.
        removeAllViews()

        var itemCount = 0

        for ( i in 0 until structureJSON.length() )
        {
            try
            {
                val childJSON = structureJSON.getJSONObject( i )
                // Type strings that match no constant become UNKNOWN, which can only be
                // blacklisted as a whole.
                val childType = enumByNameIgnoreCase<ComponentType>( childJSON.getString( "type" ) ) ?: ComponentType.UNKNOWN

                if ( childType !in blacklistComponents )
                {
                    val result = buildComponent( activity, callbackTag, lifecycleOwner, childJSON )

                    itemCount += result.getInt( "items" )

                    // The type comes back from buildComponent, so an empty pucks array still meets
                    // a required PUCKS, while an unmatched type removes UNKNOWN.
                    val componentType = enumByNameIgnoreCase<ComponentType>( result.getString( "type" ) ) ?: ComponentType.UNKNOWN

                    ( requiredComponents as MutableList<ComponentType> ).remove( componentType ) // we found one of the ones required
                }
            }
            catch ( ex: Exception )
            {
                // One bad section is recorded and skipped, and the rest of the menu still builds.
                FirebaseCrashlytics.getInstance().recordException( ex )
            }
        }

        // Required types absent from the array are built from an object holding only "type"; a
        // section whose branch reads other keys throws here and is recorded without adding to the
        // count.
        for ( i in requiredComponents.indices )
        {
            try
            {
                val requiredJSON = JSONObject()

                requiredJSON.put( "type", requiredComponents[ i ].value )

                val result = buildComponent( activity, callbackTag, lifecycleOwner, requiredJSON )

                itemCount += result.getInt( "items" )
            }
            catch ( ex: Exception )
            {
                FirebaseCrashlytics.getInstance().recordException( ex )
            }
        }

        // E.g. three pucks plus an empty list give 3 and true; a menu holding only alerts gives 0
        // and false.
        return itemCount > 0
    }
}
