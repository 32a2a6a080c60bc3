/*
 * Accepts content-view, login and sign-up events as static calls and discards them, since every
 * method body is empty.
 */
package com.alsaro.mobile.Annotations;

public final class EventLogger {

    public static void logContentView(Class<?> contentType) {
        // No-op.
    }

    public static void logLogIn(String loginMethod, boolean success) {
        // No-op.
    }

    public static void logSignUp(String signUpMethod, boolean success) {
        // No-op.
    }

}
