package com.zenrolix.widgets;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zenrolix.ActivityTracker;
import com.zenrolix.androidsdk.BuildConfig;
import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.GliaConfig;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.widgets.callvisualizer.CallVisualizer;
import com.zenrolix.widgets.helper.Logger;

/**
 * The engagement UI's entry point. It passes the app's calls on to the core ({@link Glia}); the
 * chat and call screens ({@code chat.ChatActivity}, {@code call.CallActivity}) and the visitor code
 * dialog ({@link CallVisualizer}) drive the engagement themselves.
 */
public class GliaWidgets {
    private static final String TAG = "GliaWidgets";

    /**
     * Intent extra key for a screen's UI theme. The plain screens of this layer take none.
     */
    public static final String UI_THEME = "ui_theme";

    private static GliaWidgetsConfig config;
    private static CallVisualizer callVisualizer;

    private GliaWidgets() {
    }

    /**
     * Must be called from Application.onCreate: the core checks the stack.
     */
    public static void onAppCreate(@NonNull Application application) {
        Glia.onAppCreate(application);
        callVisualizer = new CallVisualizer(new ActivityTracker(application));
    }

    public static void init(@NonNull GliaWidgetsConfig gliaWidgetsConfig) {
        Glia.init(new GliaConfig.Builder()
                .setSiteApiKey(gliaWidgetsConfig.getSiteApiKey())
                .setSiteId(gliaWidgetsConfig.getSiteId())
                .setRegion(gliaWidgetsConfig.getRegion())
                .setContext(gliaWidgetsConfig.getContext())
                .build());
        config = gliaWidgetsConfig;
    }

    public static CallVisualizer getCallVisualizer() {
        return callVisualizer;
    }

    /**
     * Ends the current engagement, if there is one.
     */
    public static void endEngagement() {
        Glia.getCurrentEngagement().ifPresent(engagement -> engagement.end(GliaWidgets::logEndError));
    }

    public static void clearVisitorSession() {
        Glia.clearVisitorSession();
    }

    /**
     * The company name given to {@link #init(GliaWidgetsConfig)}; null before it.
     */
    public static String getCompanyName() {
        return config == null ? null : config.getCompanyName();
    }

    /**
     * The widgets are built with this core and carry its version.
     */
    public static String getWidgetsSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    private static void logEndError(GliaException exception) {
        if (exception != null) {
            Logger.e(TAG, "Ending the engagement failed", exception);
        }
    }
}
