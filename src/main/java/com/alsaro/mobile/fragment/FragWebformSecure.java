/*
 * Web form variant that its annotation marks secure while requiring no data models.
 */
package com.alsaro.mobile.fragment;

import com.alsaro.mobile.Annotations.RequiredDataModel;

@RequiredDataModel(models={},
        secure=true
)
public class FragWebformSecure extends FragWebform {
    public FragWebformSecure(){
        super();
    }
}
