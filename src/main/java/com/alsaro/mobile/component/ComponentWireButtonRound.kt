/*
 * A round "puck" button that shows an icon glyph in the bundled Material Icons Round font above a
 * label. Both constructors inflate the same layout and apply the font, so code-created and
 * XML-inflated instances look alike before build. build fills the glyph and label from JSON. It
 * attaches the navigation click listener from MasterNavLibrarian to the icon TextView only, so
 * taps on the label or the padding do nothing.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alsaro.mobile.R
import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.masternavaction.MasterNavLibrarian
import org.json.JSONObject

class ComponentWireButtonRound : LinearLayout {

    @JvmOverloads constructor(context: Context): super(context){
        LayoutInflater.from(context).inflate(R.layout.component_wire_button_puck, this, true)
        // A typeface is loaded from assets each time this constructor runs, so each instance holds
        // its own copy.
        val font = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")
        val icon = this.findViewById<TextView>(R.id.component_wire_button_icon)
        icon.setTypeface(font)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.component_wire_button_puck, this, true)
        val font = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")
        val icon = this.findViewById<TextView>(R.id.component_wire_button_icon)
        icon.setTypeface(font)
    }

    fun build(activity: ActivityNavigation, tag: Any, item: JSONObject) {
        // getString throws JSONException when "icon_char" or "label" is missing. The caller
        // catches it, and no click listener is set in that case.
        this.findViewById<TextView>(R.id.component_wire_button_icon).setText(item.getString("icon_char"))
        this.findViewById<TextView>(R.id.component_wire_button_label).setText(item.getString("label"))
        // The listener is built from the same JSON item, so the item's navigation fields decide
        // what a tap does.
        this.findViewById<TextView>(R.id.component_wire_button_icon)?.setOnClickListener(MasterNavLibrarian.getInstance().createOnClickListener(activity, tag, item))
    }
}
