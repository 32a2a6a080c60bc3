/*
 * Groups native actions under string keys so the navigation registry can check for a feature key
 * and run its page.
 */
package com.alsaro.mobile.masternavaction;

import com.alsaro.mobile.activity.ActivityNavigation;

import java.util.LinkedHashMap;

public abstract class NativeActionBook {
    private final LinkedHashMap<String, NativeActionPage> _pages = new LinkedHashMap<>();

    public final void addPage(final NativeActionPage page) {
        // Pages are keyed by their own getKey; adding a page with a key already present replaces
        // the earlier page.
        _pages.put(page.getKey(), page);
    }

    public final boolean containsFeatureDefinition(final String key) {
        return _pages.containsKey(key);
    }

    /**
     * Returns false without running anything when the key is absent, which lets the caller try the
     * next book.
     */
    public final boolean runNativeFeature(final ActivityNavigation activity, final Object tag, final String key, final String labelOverride) {
        if (containsFeatureDefinition(key)) {
            _pages.get(key).run(activity, tag, labelOverride);
            return true;
        }

        return false;
    }
}
