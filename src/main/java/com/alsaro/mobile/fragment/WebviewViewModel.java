/*
 * Keeps Views by string key in a ViewModel, so they survive fragment recreation within its scope.
 * Adding an existing key replaces its view, and getView returns null for unknown keys.
 */
package com.alsaro.mobile.fragment;

import android.view.View;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class WebviewViewModel extends ViewModel {
    private Map<String, View> _viewList = new HashMap<>();

    public void addView(String key, View view) {
        _viewList.put(key, view);
    }

    public View getView(String key) {
        return _viewList.get(key);
    }

    public boolean hasView(String key) {
        return _viewList.containsKey(key);
    }

    public void removeView(String key) {
        _viewList.remove(key);
    }
}
