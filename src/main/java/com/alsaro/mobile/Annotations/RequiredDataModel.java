package com.alsaro.mobile.Annotations;

import com.alsaro.mobile.datamanagement.DataModel;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredDataModel {

    /**
     * This is the list of models required for this activity.
     * @return The list of data models required for this activity.
     */
    Class<? extends DataModel>[] models();

    /**
     * This determines if we show a spinner above the current view.
     * @return True if we should show a spinner or not.  False otherwise.
     */
    boolean useSpinner() default true;

    /**
     * This determines if failed data models will allow the application to continue.
     * @return True to allow other data models to continue.  False otherwise.
     */
    boolean allowFailedModels() default false;

    /**
     * Defaults to false; both login history screens set it to true.
     */
    boolean secure() default false;

    boolean sequentialLoading() default false;
}
