/*
 * Binds the app bar layout, which is inflated straight into a caller-supplied parent rather than
 * as a standalone tree. inflate adds the layout's views to the parent and then hands that parent
 * to bind, so the binding's root is the parent itself. bind looks up the button row, the end
 * button, the screen-sharing end button, the title and the toolbar, and throws on the first one it
 * cannot find. The constructor runs only after all five lookups succeed.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.view.header.button.GliaEndButton;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * A view binding class for {@link AppResourceIds.layout#app_bar}.
 */
public final class AppBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final GliaEndButton endButton;
    @NonNull
    public final AppCompatImageButton endScreenSharingButton;
    @NonNull
    public final TextView title;
    @NonNull
    public final MaterialToolbar toolbar;

    private AppBarBinding(@NonNull View rootView, @NonNull LinearLayout buttonLayout,
                          @NonNull GliaEndButton endButton, @NonNull AppCompatImageButton endScreenSharingButton,
                          @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.endButton = endButton;
        this.endScreenSharingButton = endScreenSharingButton;
        this.title = title;
        this.toolbar = toolbar;
    }

    /**
     * Bind the view per each field.
     */
    @NonNull
    public static AppBarBinding bind(@NonNull View view) {
        int id;
        // id tracks the lookup in progress so the exception after the block can name the first
        // missing view. The check order is button layout, end button, screen-sharing button,
        // title, toolbar.
        missingId:
        {
            id = AppResourceIds.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(view, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = AppResourceIds.id.end_button;
            GliaEndButton endButton = ViewBindings.findChildViewById(view, id);
            if (endButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.end_screen_sharing_button;
            AppCompatImageButton endScreenSharingButton = ViewBindings.findChildViewById(view, id);
            if (endScreenSharingButton == null) {
                break missingId;
            }

            id = AppResourceIds.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = AppResourceIds.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            // No cast is applied to the root, so any View is accepted as rootView, unlike the
            // bindings here whose root type is fixed.
            return new AppBarBinding(view, buttonLayout, endButton, endScreenSharingButton, title, toolbar);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates a new view binding with the given LayoutInflater and parent view group.
     */
    @NonNull
    public static AppBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
        // before inflate would use it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This two-argument inflate attaches to parent because parent is non-null, so the new
        // views become the parent's children and bind must search the parent, not a separate root.
        inflater.inflate(AppResourceIds.layout.app_bar, parent);
        return bind(parent);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
