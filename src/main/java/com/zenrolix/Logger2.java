package com.zenrolix;

import com.zenrolix.androidsdk.LogLevel;
import com.zenrolix.androidsdk.LoggingAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's logger. Every entry goes to each registered adapter (logcat first, then the remote
 * adapter once Glia is initialized) with the global metadata merged into its own.
 */
public class Logger2 {
    private static final List<LoggingAdapter> adapters = new CopyOnWriteArrayList<>(
            Collections.singletonList(new AndroidLoggingAdapter()));
    private static volatile Map<String, String> globalMetadata = Collections.emptyMap();

    public static List<LoggingAdapter> getLoggingAdapters() {
        return adapters;
    }

    public static void addRemoteAdapter(LoggingAdapter adapter) {
        adapters.add(adapter);
    }

    public static void setGlobalMetadata(Map<String, String> metadata) {
        globalMetadata = new HashMap<>(metadata);
    }

    private static Map<String, String> withGlobal(Map<String, ?> metadata) {
        if (metadata == null || metadata.isEmpty()) return globalMetadata;
        Map<String, String> merged = new HashMap<>(globalMetadata);
        metadata.forEach((key, value) -> merged.put(key, String.valueOf(value)));
        return merged;
    }

    private static void dispatch(LogLevel level, String tag, String message, Map<String, ?> metadata) {
        Map<String, String> all = withGlobal(metadata);
        for (LoggingAdapter adapter : adapters) {
            adapter.log(level, tag, message, all);
        }
    }

    public static void debug(String tag, String message) {
        dispatch(LogLevel.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message, Map<String, ?> metadata) {
        dispatch(LogLevel.DEBUG, tag, message, metadata);
    }

    public static void info(String tag, String message) {
        dispatch(LogLevel.INFO, tag, message, null);
    }

    public static void info(String tag, String message, Throwable error) {
        dispatch(LogLevel.INFO, tag, error == null ? message : message + " " + error, null);
    }

    public static void warn(String tag, String message) {
        dispatch(LogLevel.WARN, tag, message, null);
    }

    public static void warn(String tag, String message, Map<String, ?> metadata) {
        dispatch(LogLevel.WARN, tag, message, metadata);
    }

    public static void warning(String tag, String message) {
        warn(tag, message);
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable error) {
        Map<String, String> all = withGlobal(null);
        for (LoggingAdapter adapter : adapters) {
            adapter.error(tag, message, error, all);
        }
    }

    /**
     * Debug entry; any further arguments are appended to the message.
     */
    public static void log(String tag, String message, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        debug(tag, text.toString());
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void b(String tag, String message) {
        info(tag, message);
    }

    public static void s(String tag, String message) {
        info(tag, message);
    }

    public static void s(String tag, String message, Throwable error) {
        info(tag, message, error);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        error(tag, message, error);
    }

    public static void exception(String tag, String message, Throwable error) {
        error(tag, message, error);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logException(String tag, String message, Throwable error) {
        error(tag, message, error);
    }

    public static void logMethodUse(String tag, String method) {
        debug(tag, method);
    }

    public static void logDeprecatedMethodUse(String tag, String method) {
        warn(tag, "Deprecated method used: " + method);
    }

    public static void logDeprecatedClassUse(String tag) {
        warn(tag, "Deprecated class used");
    }
}
