/*
 * Fills one alert row with a title and a message. It shows a link row only when the alert carries
 * a URL, and a click on that row opens the URL through a view intent.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alsaro.mobile.R
import com.alsaro.mobile.mobilealerts.MobileAlert

class ComponentMobileAlertsChild : LinearLayout
{
    constructor ( context: Context ) : super( context )
    {
        LayoutInflater.from( context ).inflate( R.layout.component_mobile_alerts_child, this, true )
    }

    fun build( activity: FragmentActivity, mobileAlert: MobileAlert )
    {
        val title = findViewById<TextView>( R.id.ad_title )

        title.text = mobileAlert.title

        val message = findViewById<TextView>( R.id.ad_message )

        message.text = mobileAlert.message

        val url = findViewById<TextView>( R.id.ad_url )

        val alertUrl = mobileAlert.url

        // Both null and empty URLs hide the link row and leave it without a click listener.
        if ( !alertUrl.isNullOrEmpty() )
        {
            url.visibility = VISIBLE

            // The click starts whichever activity handles ACTION_VIEW for the parsed URI, launched
            // from the given activity.
            url.setOnClickListener {
                val intent = Intent( Intent.ACTION_VIEW, Uri.parse( alertUrl ) )
                activity.startActivity( intent )
            }
        }
        else
            url.visibility = GONE
    }
}
