/*
 * Pairs a FragmentBase subclass with its argument Bundle, both set once in the constructor;
 * AuthenticateViewModel.setAuthFragRequest publishes instances as LiveData values.
 */
package com.alsaro.mobile.authentication;

import android.os.Bundle;

import com.alsaro.mobile.fragment.FragmentBase;

public class AuthFragRequest {
    private Class<? extends FragmentBase> _fragClass;
    private Bundle _bundle;

    public AuthFragRequest(Class<? extends FragmentBase> fragClass, Bundle bundle) {
        _fragClass = fragClass;
        _bundle = bundle;
    }

    public Bundle getBundle() {
        return _bundle;
    }

    public Class<? extends FragmentBase> getFragClass() {
        return _fragClass;
    }
}
