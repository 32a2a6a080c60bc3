/*
 * Pairs a string key with a NativeAction; run forwards the navigation host, data and description
 * to that action unchanged.
 */
package com.alsaro.mobile.masternavaction;

import com.alsaro.mobile.activity.ActivityNavigation;

public class NativeActionPage {
    private final String _key;
    private final NativeAction _action;

    public NativeActionPage(final String pKey, final NativeAction pAction){
        _key = pKey;
        _action = pAction;
    }

    public String getKey(){
        return _key;
    }

    public void run(ActivityNavigation nav, Object data, String desc){
        _action.run(nav, data, desc);
    }
}
