/*
 * One horizontal row of the social-media grid; children added through it land in the inflated
 * inner content layout.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alsaro.mobile.R

class ComponentSocialMediaRow(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_social_media_row, this, true)
    }

    /**
     * Only this one-argument overload is redirected; the inflater attaches the layout through a
     * different overload.
     */
    override fun addView(child: View)
    {
        val content = findViewById<LinearLayout>(R.id.component_social_media_row_content)
        content.addView(child)
    }

}
