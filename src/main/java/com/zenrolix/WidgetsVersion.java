package com.zenrolix;

import com.zenrolix.widgets.GliaWidgets;

import java.lang.reflect.Method;

public abstract class WidgetsVersion {

        public static final String getVersion() {
            return readWidgetsVersion();
        }

        private static final String readWidgetsVersion() {
            try {
                // Touching a widgets field fails early when the widgets SDK is not present
                String uiTheme = GliaWidgets.UI_THEME;
                Method getWidgetsSdkVersion = GliaWidgets.class.getMethod("getWidgetsSdkVersion");
                // For a static method, the receiver passed to invoke is ignored.
                Object v = getWidgetsSdkVersion.invoke(GliaWidgets.class);
                // Returns null when the method returns null.
                return v == null ? null : v.toString();
            } catch (Throwable e) {
                // Under certain circumstances the class may not load or resolve
            }
            // Any Throwable, including a missing class, yields null instead of failing the caller.
            return null;
        }



}
