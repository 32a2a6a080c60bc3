/*
 * Fills a card with one arrow row per JSON item that MasterNavLibrarian reports as supported,
 * giving each row its label, optional description, icon glyph and click action. Message center
 * rows with the message-badge attribute are also handed to UnreadMessageCount.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.graphics.Typeface

import androidx.lifecycle.LifecycleOwner

import com.alsaro.mobile.Utils
import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.customview.CuaContainerCard
import com.alsaro.mobile.customview.CuaRowArrowExtended
import com.alsaro.mobile.masternavaction.MasterNavLibrarian
import com.alsaro.mobile.messagecenter.UnreadMessageCount
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.json.JSONArray

class ComponentList(context: Context) : CuaContainerCard(context)
{
	//--------------------------------
	// Public Methods
	//--------------------------------
	fun build(activity: ActivityNavigation, tag: Any, lifecycleOwner: LifecycleOwner, items: JSONArray)
	{
		// Clearing first lets build be rerun without duplicating rows.
		removeAllViews()
		
		val materialIcons = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")
		
		// Populate card with actions
		val dataCount = items.length()
		for (i in 0 until dataCount)
		{
			try
			{
				val item = items.getJSONObject(i)
				
				// Don't show it if it isn't supported
				if (!MasterNavLibrarian.getInstance().isFeatureSupported(item))
				{
					continue
				}
				
				// Generate the row
				val row = CuaRowArrowExtended(context)
				if (item.has("key"))
				{
					val featureToken = item.getString("key")
					// The row id is the key's hashCode, so the same key always gives the same id
					// across builds, and two items with equal keys share one id.
					row.id = featureToken.hashCode()
					
					// Set the live update to this row if it's a Message Center feature
					if (featureToken == "message-center")
					{
						if (item.has("attributes") && Utils.scanJSONArray(item.getJSONArray("attributes"), "message-badge"))
						{
							UnreadMessageCount.configureCuaBadge(activity, tag, lifecycleOwner, row)
						}
					}
				}
				
				row.setTitle(item.getString("label"))
				
				if (item.has("description"))
				{
					row.setInfo(item.getString("description"))
				}
				
				val faIcon = item.getString("icon_char")
				row.setIcon(faIcon, materialIcons)
				
				row.setOnClickListener(MasterNavLibrarian.getInstance().createOnClickListener(activity, tag, item))
				
				// Manage borders
				if (i == items.length() - 1) row.borderVisible(false)
				
				// The border check uses the array index, so when the final item is skipped or
				// fails, the row added before it keeps its border.
				addView(row)
			}
			catch (error: Exception)
			{
				// A JSON or binding error in one item is logged, and only that item is left out.
				FirebaseCrashlytics.getInstance().recordException(error)
			}
		}
	}
}
