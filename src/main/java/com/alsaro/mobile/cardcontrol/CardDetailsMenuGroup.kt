/*
 * Fills one menu group with a row per entry in its "items" array. Each row shows a Material Icons
 * glyph, a label and an optional description, and tapping a row hands that entry's JSON object to
 * the shared action handler.
 */
package com.alsaro.mobile.cardcontrol

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaRowArrow
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.json.JSONException
import org.json.JSONObject

class CardDetailsMenuGroup : RelativeLayout
{
	//--------------------------------
	// Constructors
	//--------------------------------
	constructor(context: Context) : super(context)
	{
		LayoutInflater.from(context)
			.inflate(R.layout.container_card_details_menu_group, this, true)
	}
	
	
	//--------------------------------
	// Public Methods
	//--------------------------------
	@Throws(JSONException::class)
	public fun build(group: JSONObject, actionHandler: CardDetailsMenuFeatureActionHandler)
	{
		// The font is loaded once per build and shared by every row.
		val materialIcons = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")

		val body = findViewById<LinearLayout>(R.id.body)

		// A missing or non-array "items" throws JSONException out of build, and CardDetailsMenu
		// catches it.
		val itemsArray = group.getJSONArray("items")
		val dataCount = itemsArray.length()
		for (i in 0 until dataCount)
		{
			try
			{
				val item = itemsArray.getJSONObject(i)

				val row = CuaRowArrow(context)
				row.setIcon(item.getString("icon_char"), materialIcons)
				row.setTitle(item.getString("label"))
				
				if (item.has("description"))
				{
					row.setInfo(item.getString("description"))
				}
				
				row.setOnClickListener { actionHandler.onClick(item) }
				
				// Manage borders
				if (i == itemsArray.length() - 1) row.setLineVisible(false)

				// Add the row to the container
				body.addView(row)
			}
			catch (error: Exception)
			{
				// An entry lacking icon_char or label is logged and left out, and the remaining
				// rows are still added.
				FirebaseCrashlytics.getInstance().recordException(error)
			}
		}
	}
}
