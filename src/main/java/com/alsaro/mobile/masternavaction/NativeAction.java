/*
 * Defines one native action that runs on an activity with a tag and display label.
 */
package com.alsaro.mobile.masternavaction;

import com.alsaro.mobile.activity.ActivityNavigation;

public interface NativeAction {
    void run(ActivityNavigation activity, Object tag, String label);
}
