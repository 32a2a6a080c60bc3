/*
 * Binds one link row from a JSON item: icon glyph, label, description, click action and, for the
 * message center entry, an unread count badge. As a CuaBadge it can be handed to
 * UnreadMessageCount, and setBadgeText turns a count into the badge text.
 */
package com.alsaro.mobile.component

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.alsaro.mobile.R
import com.alsaro.mobile.Utils
import com.alsaro.mobile.activity.ActivityNavigation
import com.alsaro.mobile.customview.CuaBadge
import com.alsaro.mobile.masternavaction.MasterNavLibrarian
import com.alsaro.mobile.messagecenter.UnreadMessageCount

import org.json.JSONException
import org.json.JSONObject

class ComponentLinksItem(context: Context) : ConstraintLayout(context), CuaBadge
{
	//--------------------------------
	// Constructors
	//--------------------------------
	init
	{
		LayoutInflater.from(context).inflate(R.layout.component_links_item, this, true)
	}
	
	
	//--------------------------------
	// Public Methods
	//--------------------------------
	@Throws(JSONException::class)
	fun build(activity: ActivityNavigation, tag: Any, lifecycleOwner: LifecycleOwner, item: JSONObject, first: Boolean)
	{
		// ComponentLinksGroup passes first only for the entry at index 0.
		if (first)
		{
			// Hide top border of first menu item
			findViewById<View>(R.id.borderTop).visibility = View.GONE
		}
		
		// Icon
		val materialIcons = Typeface.createFromAsset(context.assets, "fonts/MaterialIconsRound-Regular.otf")
		val txtIcon = findViewById<TextView>(R.id.txtIcon)
		txtIcon.typeface = materialIcons
		txtIcon.text = item.getString("icon_char")
		
		// Label
		findViewById<TextView>(R.id.txtTitle).text = item.getString("label")
		
		// Description
		val txtDescription: TextView = findViewById<TextView>(R.id.txtDescription)
		// getString requires the description key, so an item without it throws. An empty
		// description hides the view instead.
		txtDescription.text = item.getString("description")
		txtDescription.visibility = if (txtDescription.text.isNotEmpty()) View.VISIBLE else View.GONE
		
		// Message center - show badge if the message-badge attribute is set
		if (item.has("key") && item.getString("key") == "message-center")
		{
			// The badge is only wired when the key equals "message-center" and scanJSONArray finds
			// "message-badge" in the attributes array.
			if (item.has("attributes") && Utils.scanJSONArray(item.getJSONArray("attributes"), "message-badge"))
			{
				// Listen for update to message badge count
				UnreadMessageCount.configureCuaBadge(activity, tag, lifecycleOwner, this)
			}
		}
		
		// Click events
		setOnClickListener(MasterNavLibrarian.getInstance().createOnClickListener(activity, tag, item))
	}
	
	// Null, zero or negative counts hide the badge. Counts from 1 to 99 show the number, and
	// anything higher is capped, so 150 shows "99+".
	override fun setBadgeText(value: Int?)
	{
		// MessageBadge
		val txtMessageBadge = findViewById<TextView>(R.id.txtMessageBadge)

		if (value != null && value > 0)
		{
			if (value > 99)
			{
				txtMessageBadge.text = "99+"
				txtMessageBadge.visibility = View.VISIBLE
			}
			else
			{
				txtMessageBadge.text = value.toString()
				txtMessageBadge.visibility = View.VISIBLE
			}
		}
		else
		{
			txtMessageBadge.visibility = View.GONE
		}
	}
}
