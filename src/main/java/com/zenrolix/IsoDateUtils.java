package com.zenrolix;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class IsoDateUtils {

    private static final DateFormat isoSecondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
    private static final DateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX");
    
    /**
     * Returns -1 when the input is null, empty or not parsable.
     */
    public static long parseToMillis(String isoDate) {
        Date date = parseDate(isoDate);
        return (date == null)? -1 : date.getTime();
    }

    /**
     * Output is always in UTC with milliseconds; null input or any failure gives null.
     */
    public static String formatUtc(Date date){
        if (date == null) {
            return null;
        }
        try {
            synchronized (isoMillisFormat) {
                isoMillisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                return isoMillisFormat.format(date);
            }
        } catch (Throwable t) {
            return null;
        }    
    }
    
    
    /**
     * Tries to parse date from string.
     * @param isoDate
     * date string. null and empty are accepted as non parsable input.
     * @return null if the input is null, empty or non parsable. non null value otherwise.
     */
    public static Date parseDate(String isoDate) {
        if (isoDate == null || isoDate.isEmpty()) {
            return null;
        }
        try {
            // A dot selects the milliseconds pattern. X accepts "Z" or a numeric offset.
            if(isoDate.contains(".")) {
                synchronized (isoMillisFormat) {
                    return isoMillisFormat.parse(isoDate);
                }
            } else {
                synchronized (isoSecondsFormat) {
                    return isoSecondsFormat.parse(isoDate);
                }
            }
        }catch (Throwable t) {
            return null;
        }
    }
    
}
