/*
 * Singleton task helper that force-merges, through the given DAO, the request index for the day
 * before today in the default time zone. The name is built as "request-yyyy-MM-dd" with month and
 * day padded to two digits, the same form getLatestRequestIndex produces.
 */
package com.adobe.pms.utils;

import com.adobe.pms.dao.ElasticSettingsDao;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 
 * Helper class to support background task related to index maintenance and
 * others.
 * 
 */
public enum TaskUtil {

    INSTANCE;

    /**
     * Optimizes the previous day's request index by force merging it.
     */
    public void optimizeOlderIndex(final ElasticSettingsDao elasticSettingsDao) {

        try {
            final long currentTime = System.currentTimeMillis();
            final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(currentTime);
            // Subtracting one day rolls over month and year, so on the first of a month the last
            // day of the previous month is used.
            calendar.add(Calendar.DAY_OF_MONTH, -1);

            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH) + 1; // January starts with 0
            final int previousDate = calendar.get(Calendar.DAY_OF_MONTH);
            String previousDateString = Integer.toString(previousDate);
            if (previousDate < 10) {
                previousDateString = "0" + previousDateString;
            }
            String previousMonthString = Integer.toString(month);
            if (month < 10) {
                previousMonthString = "0" + previousMonthString;
            }
            String previousYearString = Integer.toString(year);

            // Anything thrown while building the name or merging, even an Error, ends in the catch
            // below and never reaches the caller.
            elasticSettingsDao.forceMergeIndex(
                    "request-" + previousYearString + "-" + previousMonthString + "-" + previousDateString);

        } catch (final Throwable e) {
            // failures are ignored
        }

    }
}
