package com.alsaro.mobile.analytics;

import org.json.JSONObject;

/**
 * Interface for classes that provide extra data as a JSON object.
 */
public interface ExtrasProvider {
	/**
	 * Returns extra data as a JSON object; the keys are up to the implementing class.
	 */
	JSONObject getExtras();
}
