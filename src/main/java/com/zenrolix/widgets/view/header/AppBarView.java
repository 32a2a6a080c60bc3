package com.zenrolix.widgets.view.header;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The top bar of the engagement screens; app_bar is inflated into it.
 */
public class AppBarView extends AppBarLayout {
    public AppBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
