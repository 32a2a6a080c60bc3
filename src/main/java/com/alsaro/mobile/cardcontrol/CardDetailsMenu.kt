/*
 * Builds a menu of grouped rows from a JSON array, one CardDetailsMenuGroup per array element, all
 * sharing a single click handler. Only the one-argument constructor inflates the layout.
 */
package com.alsaro.mobile.cardcontrol

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.alsaro.mobile.R
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.json.JSONArray

class CardDetailsMenu : LinearLayout
{
	//--------------------------------
	// Constructors
	//--------------------------------
	constructor(context: Context) : super(context)
	{
		LayoutInflater.from(context)
			.inflate(R.layout.container_card_details_menu, this, true)
	}
	
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	{
		
	}
	
	
	//--------------------------------
	// Public Methods
	//--------------------------------
	fun build(links: JSONArray, actionHandler: CardDetailsMenuFeatureActionHandler)
	{
		// Clearing first lets build be called again with new data without stacking old groups.
		removeAllViews()

		val dataCount = links.length()
		for (i in 0 until dataCount)
		{
			try
			{
				val item = links.getJSONObject(i)
				val group = CardDetailsMenuGroup(context)
				group.build(item, actionHandler)
				addView(group)
			}
			catch (error: Exception)
			{
				// An element that is not an object, or whose group throws, is logged and skipped
				// so the rest of the menu still appears.
				FirebaseCrashlytics.getInstance().recordException(error)
			}
		}
	}
}
