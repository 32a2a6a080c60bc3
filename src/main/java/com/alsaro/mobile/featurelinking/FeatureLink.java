/*
 * Holds one step of a feature-link path: the id of a view to find and click, and the fragment
 * class on whose screen it sits. A null class means the step may run from any screen.
 */
package com.alsaro.mobile.featurelinking;

import com.alsaro.mobile.fragment.FragmentBase;

public class FeatureLink {
    private int _viewId;
    private Class<? extends FragmentBase> _fragClass;

    public FeatureLink(Class<? extends FragmentBase> fragClass, int viewId){
        _fragClass = fragClass;
        _viewId = viewId;
    }

    public Class<? extends FragmentBase> getFragClass(){return _fragClass;}

    public int getViewId(){return _viewId;}
}
