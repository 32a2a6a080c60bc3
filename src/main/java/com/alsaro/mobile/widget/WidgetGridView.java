/*
 * Lays out a list of fragment classes as equally weighted vertical columns, each item in its own
 * FrameLayout whose generated id is recorded in _widgetIds. buildView calls clearWidgets first,
 * which removes the previous build's fragments by tag and drops all child views, then rebuilds the
 * columns. Pass the same FragmentManager to both calls so the tag lookups find the fragments that
 * were added.
 */
package com.alsaro.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaro.mobile.R;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class WidgetGridView extends LinearLayout
{
private final ArrayList<Integer> _widgetIds = new ArrayList<>();

public WidgetGridView(Context context, AttributeSet attributeSet)
	{
	super(context, attributeSet);
	LayoutInflater.from(context).inflate(R.layout.layout_widget_grid, this, true);
	}

public void buildView(FragmentManager fragmentManager, ArrayList<Class<? extends FragmentFullBase>> widgetClasses, int columnCount)
	{
	if (columnCount < 1)
		{
		return;
		}
	// Clears the previous build so _widgetIds holds only the ids created below.
	clearWidgets(fragmentManager);
	setWeightSum(columnCount);
	for (int ix = 0; ix < columnCount; ++ix)
		{
		LinearLayout columnView = new LinearLayout(getContext());
		columnView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		columnView.setOrientation(LinearLayout.VERTICAL);
		addView(columnView);
		// Items are dealt round-robin: column ix takes indexes ix, ix+columnCount and so on. With
		// 5 classes and 2 columns, column 0 holds 0, 2, 4 and column 1 holds 1, 3.
		for (int jx = ix; jx < widgetClasses.size(); jx += columnCount)
			{
			// The id joins a leading 1, the column and the item index as decimal digits, so column
			// 1 and item 3 give 113. The same number as a string is the fragment tag that
			// clearWidgets looks up.
			int widgetId = Integer.parseInt(String.format("1%s%s", ix, jx));
			_widgetIds.add(widgetId);
			FrameLayout widgetView = new FrameLayout(getContext());
			widgetView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			widgetView.setId(widgetId);
			columnView.addView(widgetView);
			// A class that cannot be instantiated is reported to Crashlytics and leaves its
			// container empty, while the remaining items are still built.
			try
				{
				FragmentFullBase fragment = widgetClasses.get(jx)
						.newInstance();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(0, 0, 0, 0);
				fragmentTransaction.replace(widgetId, fragment, String.valueOf(widgetId));
				fragmentTransaction.commit();
				}
			catch (Exception e1)
				{
				FirebaseCrashlytics.getInstance()
						.recordException(e1);
				}
			}
		}
	}

public void clearWidgets(FragmentManager fragmentManager)
	{
	for (Integer widgetId : _widgetIds)
		{
		// Any exception for one id is ignored, so every remaining tracked fragment is still
		// attempted.
		try
			{
			Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(widgetId));
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(0, 0, 0, 0);
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
			}
		catch (Exception e)
			{
			}
		}
	_widgetIds.clear();
	removeAllViews();
	}
}
