package com.alsaro.mobile.datamanagement.enabledfeatures;

import androidx.lifecycle.LiveData;

/**
 * EnabledFeaturesDao is the data access object interface for the `EnabledFeatures` class
 */

public interface EnabledFeaturesDao {

    /**
     * insertEnabledFeatures inserts an instance of `EnabledFeatures` into the local database.
     *
     * @param enabledFeatures A populated instance of `EnabledFeatures` to be committed to database
     *
     * @see EnabledFeatures
     */

    void insertEnabledFeatures(EnabledFeatures enabledFeatures);

    /**
     * updateEnabledFeatures persists changed values of an instance of `EnabledFeatures` to the local database.
     *
     * @param enabledFeatures A populated instance of `EnabledFeatures` to be committed to database
     *
     * @see EnabledFeatures
     */

    void updateEnabledFeatures(EnabledFeatures enabledFeatures);

    /**
     * getEnabledFeatures is getter method to retrieve the stored EnabledFeatures table entry
     *
     * @return A populated instance of EnabledFeatures
     */

    EnabledFeatures getEnabledFeatures();

    /**
     * getLiveEnabledFeatures is a version of the getter method that returns a LiveData instance rather than the raw object.
     *
     * @return A LiveData instance of `EnabledFeatures`
     */

    LiveData<EnabledFeatures> getLiveEnabledFeatures();

}
