/*
 * One logo row: a remote image loaded through the shared Volley image loader and tinted with a
 * fixed color, beside a paragraph of text. The two build forms read the same fields from different
 * JSON shapes.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.toolbox.NetworkImageView
import com.alsaro.mobile.R
import com.alsaro.mobile.appinit.VolleySingleton
import org.json.JSONArray
import org.json.JSONObject

class ComponentRegulatoryLogo : LinearLayout
{
    constructor ( context: Context ) : super( context )
    {
        LayoutInflater.from( context ).inflate( R.layout.component_regulatory_logo, this, true )
    }

    // Expects the image URL in element 0 and the paragraph in element 1 of the array; fewer than
    // two elements or missing keys throw.
    fun build( richText: JSONArray )
    {
        val image = findViewById<NetworkImageView>( R.id.regulatory_logo )

        image.setImageUrl( richText.getJSONObject( 0 ).getString( "image_url" ), VolleySingleton.getInstance().imageLoader )

        // The filter tints the loaded image with the white_option_1 color.
        image.setColorFilter( context.getColor( R.color.white_option_1 ) )

        val text = findViewById<TextView>( R.id.regulatory_text )

        text.text = richText.getJSONObject( 1 ).getString( "paragraph_text" )
    }

    // Reads both "image_url" and "paragraph_text" from one object; if either is missing, getString
    // throws.
    fun build( item: JSONObject )
    {
        val image = findViewById<NetworkImageView>( R.id.regulatory_logo )

        image.setImageUrl( item.getString( "image_url" ), VolleySingleton.getInstance().imageLoader )

        image.setColorFilter( context.getColor( R.color.white_option_1 ) )

        val text = findViewById<TextView>( R.id.regulatory_text )

        text.text = item.getString( "paragraph_text" )
    }
}
