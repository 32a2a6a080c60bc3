/*
 * Converts Dates to and from strings in a fixed US-locale pattern with milliseconds. Null maps to
 * null both ways, and an unparsable string is recorded to Crashlytics and yields null.
 */
package com.alsaro.mobile.datamanagement;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConverterDate {
        /**
         * SimpleDateFormat keeps mutable state, so this one shared instance is used only inside
         * methods synchronized on the class.
         */
        private static final DateFormat df = new SimpleDateFormat("MMM-dd-yyyy HH:mm:ss.SSS", Locale.US);

        public static synchronized Date fromTimeStamp(String value) {
                if (value != null) {
                        try {
                                return df.parse(value);
                        } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                        }
                }

                return null;
        }

        public static synchronized String fromTimeStamp(Date date) {
                if (date == null) {
                        return null;
                } else {
                        return df.format(date);
                }
        }
}
