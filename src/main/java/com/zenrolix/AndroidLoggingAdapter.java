/*
 * Routes SDK log calls to Android's Log, adding the payload map's string form to the message when
 * a payload is given.
 */
package com.zenrolix;

import android.util.Log;

import com.zenrolix.androidsdk.LogLevel;
import com.zenrolix.androidsdk.LoggingAdapter;

import java.util.Map;

public class AndroidLoggingAdapter implements LoggingAdapter {
    /**
     * A null payload leaves the message unchanged; otherwise a space and the map's toString
     * follow, e.g. "sent" with {a=1} becomes "sent {a=1}".
     */
    private String formatMessage(String message, Map payload) {
        return payload == null ? message : message + " " + payload;
    }

    @Override
    public void error(String tag, String message, Throwable throwable, Map payload) {
        Log.e(tag, formatMessage(message, payload), throwable);
    }

    @Override
    public void log(LogLevel logLevel, String tag, String message, Map payload) {
        String msg = formatMessage(message, payload);
        // INFO is written with Log.i and WARN with Log.w, using the tag as given.
        switch (logLevel) {
            case INFO -> Log.i(tag, msg);
            case WARN -> Log.w(tag, msg);
        }
    }
}
