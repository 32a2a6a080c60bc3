/*
 * Web fragment with a titled header whose action button leaves the form.
 */
package com.alsaro.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaHeader;

public class FragWebform extends FragWebBase {

    public FragWebform(){
        super();
    }

    /**
     * Back always leaves the form at once rather than stepping through the page history.
     */
    @Override
    public boolean allowNativeBack() {
        return true;
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_form, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CuaHeader labelTitle =  view.findViewById(R.id.labelTitle);
        // The title is changed only when the arguments carry one; otherwise the layout's default
        // title stays.
        if(getArguments().containsKey(BUNDLE_ID_TITLE)){
            labelTitle.setTitle(getArguments().getString(BUNDLE_ID_TITLE));
        }

        // The header's action sets the force-back flag and then asks the activity to go back.
        labelTitle.setCustomAction(v->{
            _forceBack = true;
            getActivityNav().onBackPressed();
        });

    }

}
