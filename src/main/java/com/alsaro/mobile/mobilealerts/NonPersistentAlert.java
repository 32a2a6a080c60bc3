/*
 * Holds one alert ID, written to the _id column of tblNonPersistentAlert.
 */
package com.alsaro.mobile.mobilealerts;

public class NonPersistentAlert
{
	private final int _id;
	public NonPersistentAlert(int id)
	{
		_id = id;
	}
	public int getId()
	{
		return _id;
	}
}
