/*
 * Renders a list of link groups from a JSON array inside the linksBody container, one
 * ComponentLinksGroup per element. The activity, tag and lifecycle owner pass down to each item,
 * where they set up click handling and the message badge.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner

import com.alsaro.mobile.R
import com.alsaro.mobile.activity.ActivityNavigation
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.json.JSONArray

class ComponentLinks: LinearLayout
{
	//--------------------------------
	// Constructors
	//--------------------------------
	constructor(context: Context) : super(context)
	{
		LayoutInflater.from(context).inflate(R.layout.component_links, this, true)
	}
	
	
	//--------------------------------
	// Public Methods
	//--------------------------------
	fun build(activity: ActivityNavigation, tag: Any, lifecycleOwner: LifecycleOwner, links: JSONArray)
	{
		val body = findViewById<LinearLayout>(R.id.linksBody)
		// Clipping to the outline keeps the added groups inside the body's outline shape.
		body.clipToOutline = true
		
		val groupCount = links.length()
		for (i in 0 until groupCount)
		{
			try
			{
				val item = links.getJSONObject(i)
				
				val group = ComponentLinksGroup(context)
				group.build(activity, tag, lifecycleOwner, item)
				body.addView(group)
			}
			catch (error: java.lang.Exception)
			{
				// An element that is not an object, or whose group fails to build, is logged and
				// skipped.
				FirebaseCrashlytics.getInstance().recordException(error)
			}
		}
	}
}
