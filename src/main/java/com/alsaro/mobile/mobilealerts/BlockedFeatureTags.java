package com.alsaro.mobile.mobilealerts;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Used on class declaration or function definition to denote which features are blocked
 * by that class or function.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BlockedFeatureTags
{
	BlockedFeature[] tags();
}
