/*
 * Keeps one process-wide collector that deduplicates log calls. debug and error first record an
 * entry in a synchronized set and forward it to Logger2 only if the set did not already hold an
 * equal entry, so a repeated message is written once. Equality compares level, tag, message,
 * exception class and extras, and hashCode hashes the same parts so that equal entries share a
 * bucket.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.LogLevel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class LogCollector {

    final public Set entries = Collections.synchronizedSet(new HashSet<>());

    private static volatile LogCollector instance = null;

    LogCollector() {
    }

    public static LogCollector getInstance() {
        LogCollector local = instance;
        if (local == null) {
            synchronized (LogCollector.class) {
                // The volatile field is read once into a local, and this second read under the
                // lock stops two threads that both saw null from creating two instances.
                local = instance;
                if (local == null) {
                    local = instance = new LogCollector();
                }
            }
        }
        return local;
    }

    public void debug(String tag, String message) {
        if (addEntry(LogLevel.DEBUG, tag, message, null, null)) {
            Logger2.debug(tag, message);
        }
    }

    public void error(String tag, String message, Throwable error) {

        if (addEntry(LogLevel.ERROR, tag, message, error, null)) {
            Logger2.error(tag, message, error);
        }
    }

    /**
     * Set.add returns false for an equal existing entry, which is what suppresses the repeat; the
     * callers here always pass null extras.
     */
    private boolean addEntry(LogLevel debug, String tag, String message, Throwable throwable, Map<String, String> firebaseProperties) {
        return entries.add(new LogEntry(debug, tag, message, throwable, firebaseProperties));
    }

    static class LogEntry {
        /**
         * equals and hashCode call methods on tag and message, so both must be non-null.
         */
        public LogEntry(@NonNull LogLevel level, @NonNull String tag, @NonNull String message, @Nullable Throwable throwable, @Nullable Map<String, String> firebaseProperties) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
            extras = firebaseProperties;
        }

        LogLevel level;
        String tag;
        String message;

        Throwable throwable;

        Map extras;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LogEntry logEntry = (LogEntry) o;

            if (level != logEntry.level) return false;
            if (!tag.equals(logEntry.tag)) return false;
            if (!message.equals(logEntry.message)) return false;
            if (!StackUtils.sameExceptionClass(throwable, logEntry.throwable)) return false;
            return Objects.equals(extras, logEntry.extras);
        }

        @Override
        public int hashCode() {
            int result = level.hashCode();
            result = 31 * result + tag.hashCode();
            result = 31 * result + message.hashCode();
            // equals uses a custom matcher for exceptions which ignore some different instances
            result = 31 * result + ((throwable != null) ? throwable.getClass().hashCode() : 0);
            result = 31 * result + ((extras != null) ? extras.hashCode() : 0);
            return result;
        }
    }
}
