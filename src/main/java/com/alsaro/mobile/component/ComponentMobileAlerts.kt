/*
 * Shows a header image, a heading and a live list of mobile alerts. build fills the static header
 * from the section JSON. It then observes the alert map held by the activity's MobileAlertManager
 * and rebuilds one ComponentMobileAlertsChild per entry whenever a non-empty map arrives.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.volley.toolbox.NetworkImageView
import com.alsaro.mobile.R
import com.alsaro.mobile.appinit.VolleySingleton
import com.alsaro.mobile.mobilealerts.MobileAlert
import com.alsaro.mobile.mobilealerts.MobileAlertManager
import org.json.JSONObject

class ComponentMobileAlerts : RelativeLayout
{
    constructor ( context: Context ) : super( context )
    {
        LayoutInflater.from( context ).inflate( R.layout.component_mobile_alerts, this, true )
    }

    // Both "header_image" and "heading" must be present, because getString throws on a missing
    // key; an empty string hides the matching view instead.
    fun build( activity: FragmentActivity, structureJSON: JSONObject )
    {
        val headerImage = structureJSON.getString( "header_image" )
        val headingText = structureJSON.getString( "heading" )
        val headerImageView = findViewById<NetworkImageView>( R.id.header_image )

        if ( !headerImage.isNullOrEmpty() )
        {
            headerImageView.setImageUrl( headerImage, VolleySingleton.getInstance().imageLoader )

            // When a heading is present, it also serves as the image's accessibility description.
            if ( !headingText.isNullOrEmpty() )
                headerImageView.contentDescription = headingText
        }
        else
            headerImageView.visibility = GONE

        val headingLabel = findViewById< TextView >( R.id.heading_text )

        if ( !headingText.isNullOrEmpty() )
            headingLabel.text = headingText
        else
            headingLabel.visibility = GONE

        // The manager is scoped to the activity, so every view built for the same activity reads
        // the same alert data.
        val mobileAlertManager = ViewModelProvider( activity )[ MobileAlertManager::class.java ]

        val mobileAlerts = mobileAlertManager.getMobileAlerts()

        // Observation is tied to the activity's lifecycle; a null or empty map leaves the views as
        // they were, including the error label.
        mobileAlerts.observe( activity, Observer { it: HashMap< Int, MobileAlert? >? ->
            if ( !it.isNullOrEmpty() )
            {
                val errorLabel = findViewById< TextView >( R.id.error_label )

                errorLabel.visibility = GONE

                val children = findViewById< LinearLayout >( R.id.children )

                // Clearing first keeps repeated emissions from stacking duplicate rows.
                children.removeAllViews()

                for ( entry in it )
                {
                    val componentMobileAlertsChild = ComponentMobileAlertsChild( context )

                    // A null alert still adds a child, which keeps its unfilled layout.
                    entry.value?.let { it1 -> componentMobileAlertsChild.build( activity, it1 ) }

                    children.addView( componentMobileAlertsChild )
                }
            }
        })
    }
}
