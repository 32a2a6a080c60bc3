/*
 * Wraps one tappable social-media icon: an inflated layout whose image view loads an SVG from a
 * URL and carries the accessibility label. Tapping the whole view opens the stored URL with an
 * ACTION_VIEW intent.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaSvgImageView

class ComponentSocialMediaIcon(context: Context) : RelativeLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_social_media_icon, this, true)
    }

    fun setClickUrl(url:String)
    {
        // Each call replaces any earlier listener. The intent is started from this view's context,
        // and the system picks the app that handles the URI.
        this.setOnClickListener{ view:View ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            context.startActivity(intent)
        }
    }

    fun setContentDescription(label:String) {
        // The label goes on the inner image view rather than on this layout, so accessibility
        // services announce it for the image.
        val imageView = this.findViewById<ImageView>(R.id.component_social_media_icon_icon)
        imageView.setContentDescription(label)
    }

    fun setImageFromUrlSvg(context: Context, url: String, placeholderResId: Int = 0) {
        val imageView = this.findViewById<CuaSvgImageView>(R.id.component_social_media_icon_icon)
        // Loading is delegated to CuaSvgImageView.loadSvg, along with the given placeholder
        // resource id.
        imageView.loadSvg(url, placeholderResId)
    }
}
