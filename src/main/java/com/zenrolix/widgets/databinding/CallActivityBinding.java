package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.call.CallView;

/**
 * A view binding class for {@link AppResourceIds.layout#call_activity}.
 */
public final class CallActivityBinding implements ViewBinding {
    @NonNull
    private final CallView rootView;

    @NonNull
    public final CallView callView;

    /**
     * Inflates a new view binding with the given LayoutInflater.
     */
    @NonNull
    public static CallActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new view binding with the given LayoutInflater, Parent view group, and attach to root setting.
     */
    @NonNull
    public static CallActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflated unattached so the layout params come from parent; addView throws when
        // attachToParent is true and parent is null.
        View view = inflater.inflate(AppResourceIds.layout.call_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public CallView getRoot() {
        return rootView;
    }

    private CallActivityBinding(@NonNull CallView rootView, @NonNull CallView callView) {
        this.rootView = rootView;
        this.callView = callView;
    }

    /**
     * Bind the view per each field.
     */
    @NonNull
    public static CallActivityBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // The inflated root is itself the CallView, so rootView and callView are the same object,
        // and any other root type fails this cast.
        CallView callView = (CallView) view;

        return new CallActivityBinding((CallView) view, callView);
    }
}
