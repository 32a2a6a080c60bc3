/*
 * Log sink taking levelled messages, or errors with a Throwable, plus string metadata.
 */
package com.zenrolix.androidsdk;

import java.util.Map;

public interface LoggingAdapter {
    void log(LogLevel level, String tag, String message, Map<String, String> metadata);

    void error(String tag, String message, Throwable error, Map<String, String> metadata);
}
