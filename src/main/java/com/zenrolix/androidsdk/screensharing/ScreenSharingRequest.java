package com.zenrolix.androidsdk.screensharing;

import android.app.Activity;
import android.app.Fragment;


import com.zenrolix.androidsdk.GliaException;

import java.util.function.Consumer;

/**
 * Screen sharing call back.
 * @deprecated
 */
@Deprecated
public interface ScreenSharingRequest {

    /**
     * Agrees with the operator's request to share the screen.
     * @param mode {@link ScreenSharing.Mode} sharing mode options
     * @param activity Android Activity instance from the visitor
     * @param requestCode request code used when starting the screen capture
     * @param onComplete called when request has completed
     */
    void accept(final ScreenSharing.Mode mode, final Activity activity, final int requestCode, final java.util.function.Consumer<GliaException> onComplete);

    /**
     * Agrees with the operator's request to share the screen.
     * @param mode {@link ScreenSharing.Mode} sharing mode options
     * @param activity AndroidX instance from the visitor
     * @param requestCode request code used when starting the screen capture
     * @param onComplete called when request has completed
     */
    void accept(final ScreenSharing.Mode mode, final androidx.fragment.app.Fragment activity, final int requestCode, final java.util.function.Consumer<GliaException> onComplete);

    /**
     * Agrees with the operator's request to share the screen.
     * @param mode {@link ScreenSharing.Mode} sharing mode options
     * @param fragment Android Fragment instance from the visitor
     * @param requestCode request code used when starting the screen capture
     * @param onComplete called when request has completed
     */
    void accept(final ScreenSharing.Mode mode, final Fragment fragment, final int requestCode, final java.util.function.Consumer<GliaException> onComplete);

    /**
     * Declines the operator’s request to share the screen.
     */
    void decline();

}
