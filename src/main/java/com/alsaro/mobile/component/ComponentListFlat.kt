/*
 * Fills a flat list container with one row per supported JSON item. It uses the same label,
 * description, icon and click wiring as ComponentList but has no badge handling.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.graphics.Typeface

import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.customview.CuaContainerListFlat
import com.alsaro.mobile.customview.CuaRowArrowSpecial
import com.alsaro.mobile.masternavaction.MasterNavLibrarian

import org.json.JSONArray
import org.json.JSONException

class ComponentListFlat(context: Context) : CuaContainerListFlat(context)
{
	//--------------------------------
	// Public Methods
	//--------------------------------
	@Throws(JSONException::class)
	fun build(activity: ActivityNavigation, tag: Any, items: JSONArray)
	{
		removeAllViews()
		
		val materialIcons = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")
		
		// Populate card with actions
		val dataCount = items.length()
		for (i in 0 until dataCount)
		{
			// There is no per-item catch here, so a JSONException from any item ends build early,
			// leaving only the rows added so far.
			val item = items.getJSONObject(i)
			
			// Don't show it if it isn't supported
			if (!MasterNavLibrarian.getInstance().isFeatureSupported(item))
			{
				continue
			}
			
			// Generate the row
			val row = CuaRowArrowSpecial(context)
			if (item.has("key"))
			{
				val featureToken = item.getString("key")
				// The id comes from the key's hashCode, so equal keys give equal ids.
				row.id = featureToken.hashCode()
			}
			
			row.setTitle(item.getString("label"))
			// This fixed text stays only when the item has no description.
			row.setInfo("This is the description of the button")
			if (item.has("description"))
			{
				row.setInfo(item.getString("description"))
			}
			
			val faIcon = item.getString("icon_char")
			row.setIcon(faIcon, materialIcons)
			
			row.setOnClickListener(MasterNavLibrarian.getInstance().createOnClickListener(activity, tag, item))
			
			// Manage borders
			if (i == items.length() - 1) row.borderVisible(false)
			
			addView(row)
		}
	}
}
