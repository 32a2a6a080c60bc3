/*
 * Success info banner that only supplies the cua_info_success layout to CuaInfoBase, which handles
 * all inflation and text.
 */
package com.alsaro.mobile.customview

import android.content.Context
import android.util.AttributeSet

import com.alsaro.mobile.R

class CuaInfoSuccess : CuaInfoBase {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutId(): Int {
        return R.layout.cua_info_success
    }
}
