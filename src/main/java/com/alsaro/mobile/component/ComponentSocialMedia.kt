/*
 * Builds a grid of social-media icons from a JSON array, one ComponentSocialMediaRow per row and
 * one ComponentSocialMediaIcon per item. The column count comes from the screen width, and the row
 * count follows from it. The columns are then recomputed so every row except the last holds the
 * same number of icons. build must be called once after construction, because each call appends
 * rows to the rows layout and never clears it.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alsaro.mobile.R
import com.alsaro.mobile.Utils
import com.alsaro.mobile.activity.ActivityNavigation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONArray

class ComponentSocialMedia(context: Context) : RelativeLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_social_media, this, true)
    }

    fun build(activity: ActivityNavigation, items:JSONArray)
    {
        val rowsLayout = this.findViewById<LinearLayout>(R.id.component_social_media_layout_rows)

        // The width is the whole display from the system resources, not the measured width of this
        // view or its parent.
        val parentWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels
        val padding_left_PX = Utils.convertDpToPixels(activity, 64)
        val iconWidthPx = Utils.convertDpToPixels(activity, 50)
        // At most 6 icons per row, fewer if the screen is too narrow; then spread the icons evenly over the rows
        var columns = Math.min(6, (parentWidthPx - padding_left_PX) / iconWidthPx)
        val rows = Utils.divideAndRoundUp(items.length(), columns)
        columns = Utils.divideAndRoundUp(items.length(), rows)

        for(row in 0 until rows)
        {
            var beginIndex = row * columns
            val  rowView = ComponentSocialMediaRow(context)
            rowsLayout.addView(rowView)
            // The bound is clamped to the item count, so the last row stops at the end of the
            // array.
            val endIndex = Math.min(items.length(), beginIndex + columns)

            while( beginIndex < endIndex) {
                // Each item needs the string keys "svg", "url" and "label". A missing key throws
                // before the icon is added, so that item is skipped. It is reported to
                // Crashlytics, and the remaining items are still built.
                try {
                    val socialMediaLink = items.getJSONObject(beginIndex)
                    val socialMediaIconView = ComponentSocialMediaIcon(context)
                    socialMediaIconView.setImageFromUrlSvg(activity, socialMediaLink.getString("svg"), 0)
                    socialMediaIconView.setClickUrl(socialMediaLink.getString("url"))
                    socialMediaIconView.setContentDescription(socialMediaLink.getString("label"))
                    rowView.addView(socialMediaIconView)
                }
                catch(ex:Exception)
                {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
                // The index is advanced after the catch, so a failed item cannot stall the loop.
                ++beginIndex
            }
        }
    }
}
