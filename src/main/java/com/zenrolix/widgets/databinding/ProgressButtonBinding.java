/*
 * Binds the progress_button layout, which holds a circular progress indicator and a text view. It
 * inflates the layout into a caller's parent and treats that parent as the root. bind finds the
 * two children by id and throws a NullPointerException naming whichever one is missing first.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class ProgressButtonBinding implements ViewBinding {
    /**
     * Holds the view passed to bind; when created through inflate, that is the parent itself.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final CircularProgressIndicator progressBar;

    @NonNull
    public final MaterialTextView titleBtn;

    private ProgressButtonBinding(@NonNull View rootView,
            @NonNull CircularProgressIndicator progressBar, @NonNull MaterialTextView titleBtn) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.titleBtn = titleBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressButtonBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // If progress_bar is found but title_btn is not, id is left as title_btn and that name is
        // reported.
        missingId: {
            id = AppResourceIds.id.progress_bar;
            CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = AppResourceIds.id.title_btn;
            MaterialTextView titleBtn = ViewBindings.findChildViewById(rootView, id);
            if (titleBtn == null) {
                break missingId;
            }

            return new ProgressButtonBinding(rootView, progressBar, titleBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A runtime guard, since the @NonNull annotation does not reject null by itself.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The inflated views are added into parent, so bind(parent) can look them up there.
        inflater.inflate(AppResourceIds.layout.progress_button, parent);
        return bind(parent);
    }
}
