/*
 * Unit tests of AnalyticsMeta.isSubmissionNeeded: a last-sent time 30 seconds old is not due, 90
 * seconds old is due, and a missing or unparseable time is due. lastSent builds a meta with only
 * the time and a device id, and secondsAgo formats a past moment with the app's analytics date
 * pattern. The last test moves the default time zone so the local clock reads about 00:15,
 * checking that an event's time uses hour 00 rather than 24 or 12.
 */
package com.alsaro.mobile.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaro.mobile.analytics.analyticsmeta.AnalyticsMeta;
import com.alsaro.mobile.analytics.event.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** When the stored events are due to be sent (more than a minute after the last batch), and how an event is stamped. */
public class AnalyticsSubmissionRulesTest {

    private static AnalyticsMeta lastSent(String time) {
        return new AnalyticsMeta(0, time, "device", null, null, null, null, null, false, null, 0);
    }

    private static String secondsAgo(int seconds) {
        // The multiplication by 1000L is done in long, so large second counts do not overflow int.
        return new SimpleDateFormat(Analytics.ANALYTICS_DATE_PATTERN, Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    @Test
    public void notDueWithinAMinuteOfTheLastBatch() {
        // A meta built with no arguments counts as not due.
        assertFalse(new AnalyticsMeta().isSubmissionNeeded());
        assertFalse(lastSent(secondsAgo(30)).isSubmissionNeeded());
    }

    @Test
    public void dueAfterAMinute() {
        assertTrue(lastSent(secondsAgo(90)).isSubmissionNeeded());
    }

    @Test
    public void dueWhenTheLastTimeIsMissingOrUnreadable() {
        assertTrue(lastSent(null).isSubmissionNeeded());
        assertTrue(lastSent("yesterday").isSubmissionNeeded());
    }

    @Test
    public void eventJustAfterMidnightIsStampedWithHourZero() {
        TimeZone zone = TimeZone.getDefault();
        // This is the number of minutes since UTC midnight; at 13:40 UTC it is 820, and an offset
        // of 15 minus 820, that is -805 minutes or UTC-13:25, makes local time 00:15.
        long minutesIntoUtcDay = System.currentTimeMillis() / 60_000 % (24 * 60);
        TimeZone.setDefault(new SimpleTimeZone((int) (15 - minutesIntoUtcDay) * 60_000, "quarter past midnight"));
        try {
            String time = new Event("screen", "Home", "").getTime();
            // The regex accepts minutes 14 to 16, so a minute boundary passed while computing the
            // offset still matches.
            assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 00:1[4-6]:\\d{2} .*"));
        } finally {
            // The default zone is restored in finally, so later tests run in the original zone
            // even after a failure.
            TimeZone.setDefault(zone);
        }
    }
}
