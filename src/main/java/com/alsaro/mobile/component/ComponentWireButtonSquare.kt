/*
 * A square button with an icon glyph and a label. When inflated from XML, it takes both texts from
 * styled attributes. When configured from JSON, build sets the icon font, the glyph and the label,
 * and makes the whole view clickable through a listener from MasterNavLibrarian. The one-argument
 * constructor only inflates the layout, so such an instance shows no glyph font until build is
 * called.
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

class ComponentWireButtonSquare : LinearLayout {

    @JvmOverloads constructor(context: Context): super(context){
        LayoutInflater.from(context).inflate(R.layout.component_wire_button, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.component_wire_button, this, true)
        // Indexes 0 and 1 follow the order of the attributes in the component_wire_button
        // styleable: first the icon text, then the label. An unset attribute yields null, which
        // sets empty text.
        val attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.component_wire_button, 0, 0)
        try {
            val font = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")
            val icon = this.findViewById<TextView>(R.id.component_wire_button_icon)
            icon.setTypeface(font)
            icon.setText(attributes.getString(0))
            this.findViewById<TextView>(R.id.component_wire_button_label).setText(attributes.getString(1))
        } finally {
            // Recycling in finally returns the TypedArray even when loading the font or setting
            // the text throws.
            attributes.recycle()
        }
    }

    fun build(activity: ActivityNavigation, tag: Any, item: JSONObject) {
        // The font is applied again here because an instance created in code never received it in
        // a constructor.
        val font = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")
        val icon = this.findViewById<TextView>(R.id.component_wire_button_icon)
        icon.setTypeface(font)
        icon.setText(item.getString("icon_char"))
        this.findViewById<TextView>(R.id.component_wire_button_label).setText(item.getString("label"))
        // The listener goes on this whole view, unlike the round button, so a tap anywhere on the
        // square triggers navigation.
        this.setOnClickListener(MasterNavLibrarian.getInstance().createOnClickListener(activity, tag, item))
    }
}
