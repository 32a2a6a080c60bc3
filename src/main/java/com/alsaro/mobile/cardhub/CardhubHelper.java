package com.alsaro.mobile.cardhub;

import com.alsaro.mobile.appinit.App;

/**
 * The init hook has an empty body, so calling it changes nothing.
 */
public class CardhubHelper {
	/**
	 * Hook for initializing Cardhub-related elements of the app
	 * @param app the app context
	 */
	public static void init(App app){
	}
}
