/*
 * Builds one titled group of links: the "heading" string goes to txtHeading and each object in
 * "items" becomes a ComponentLinksItem.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.alsaro.mobile.R
import com.alsaro.mobile.activity.ActivityNavigation
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.json.JSONException
import org.json.JSONObject

class ComponentLinksGroup: RelativeLayout
{
	//--------------------------------
	// Constructors
	//--------------------------------
	constructor(context: Context) : super(context)
	{
		LayoutInflater.from(context).inflate(R.layout.component_links_group, this, true)
	}
	
	
	//--------------------------------
	// Public Methods
	//--------------------------------
	@Throws(JSONException::class)
	fun build(activity: ActivityNavigation, tag: Any, lifecycleOwner: LifecycleOwner, group: JSONObject)
	{
		// Heading
		val txtHeading = findViewById<TextView>(R.id.txtHeading)
		// A missing heading or items array throws JSONException to ComponentLinks, which then
		// drops the whole group.
		txtHeading.text = group.getString("heading")
		
		val body = findViewById<LinearLayout>(R.id.body)
		val itemsArray = group.getJSONArray("items")
		val itemCount = itemsArray.length()
		for (i in 0 until itemCount)
		{
			try
			{
				val item = itemsArray.getJSONObject(i)
				
				val component = ComponentLinksItem(context)
				// Only the entry at index 0 is flagged first, so it alone hides its top border. If
				// that entry fails, no item in the group hides it.
				component.build(activity, tag, lifecycleOwner, item, i == 0)
				body.addView(component)
			}
			catch (error: Exception)
			{
				// A failing item is logged and the remaining items are still added.
				FirebaseCrashlytics.getInstance().recordException(error)
			}
		}
	}
}
