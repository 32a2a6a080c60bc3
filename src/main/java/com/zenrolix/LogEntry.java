/*
 * Holds one log record (level, tag, message, and optional extras and throwable), stamped with the
 * creation time in milliseconds unless fromTimestamp sets that time. Entries compare by timestamp
 * alone. formatTimestamp renders the time as an ISO-8601 UTC string through one shared formatter.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class LogEntry implements Comparable {
    /**
     * SimpleDateFormat is not thread-safe, so this single shared instance is used only inside a
     * synchronized block; for timestamp 0 the pattern yields 1970-01-01T00:00:00.000Z.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    static {
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private LogLevel level;
    private String message;
    private Map<String, String> extras = null;
    private Throwable throwable = null;
    private String tag = null;
    /**
     * Creation time by default; the public constructors keep it, while the private one overwrites
     * it.
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Leaves level, tag and message null, so such an entry carries only a time.
     */
    private LogEntry(long timestamp) {
        this.timestamp = timestamp;
    }

    public static LogEntry fromTimestamp(long timestamp) {
        return new LogEntry(timestamp);
    }

    // Newer entries sort first.
    public int compareByTimestamp(LogEntry logEntry) {
        // Orders ascending by time: with own 2000 and other 1000 it returns 1, so this later entry
        // sorts after the earlier one; equal times give 0.
        long own = this.timestamp;
        long other = logEntry.timestamp;
        if (other < own) {
            return 1;
        }
        return other == own ? 0 : -1;
    }

    public String formatTimestamp() {
        synchronized (timestampFormat) {
            return timestampFormat.format(new Date(this.timestamp));
        }
    }

    public LogLevel getLevel() {
        return this.level;
    }

    public String getMessage() {
        return this.message;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public String getTag() {
        return this.tag;
    }

    public LogEntry(LogLevel logLevel, String tag, String message) {
        this.level = logLevel;
        this.tag = tag;
        this.message = message;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    @Override
    public int compareTo(Object obj) {
        // The cast means comparing against anything other than a LogEntry throws
        // ClassCastException.
        return compareByTimestamp((LogEntry) obj);
    }

    public LogEntry(LogLevel logLevel, String tag, String message, Map<String, String> extras) {
        this.level = logLevel;
        this.tag = tag;
        this.message = message;
        this.extras = extras;
    }

    public LogEntry(LogLevel logLevel, String tag, String message, Map<String, String> extras, Throwable throwable) {
        this.level = logLevel;
        this.tag = tag;
        this.message = message;
        this.extras = extras;
        this.throwable = throwable;
    }

    public LogEntry(LogLevel logLevel, String tag, String message, Throwable throwable) {
        this.level = logLevel;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }
}
