/*
 * Base for the info banners. Each subclass chooses a layout through layoutId, which is inflated
 * into this RelativeLayout. The text comes from the cua_info XML attribute or from setText, so
 * every layout must contain txt_info.
 */
package com.alsaro.mobile.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.alsaro.mobile.R

abstract class CuaInfoBase : RelativeLayout {
    constructor(context: Context) : super(context) {
        // layoutId runs inside the super constructor before subclass initialisation, so overrides
        // must not depend on subclass fields.
        LayoutInflater.from(context).inflate(layoutId(), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(layoutId(), this, true)
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.cua_info,
            0, 0
        ).apply {
            try {
                // Reads the styleable's first attribute; if it is unset, getString returns null
                // and the text stays empty.
                findViewById<TextView>(R.id.txt_info).text = getString(0)
            } finally {
                recycle()
            }
        }
    }

    abstract fun layoutId(): Int

    fun setText(text: String) {
        findViewById<TextView>(R.id.txt_info).text = text
    }
}
