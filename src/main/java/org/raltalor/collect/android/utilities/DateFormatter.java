/*
 * Formats epoch-millisecond times as localized date, time or date-time strings through Android's
 * DateUtils, and reports whether the system clock setting is 24-hour.
 */
package org.raltalor.collect.android.utilities;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateUtils;

import java.util.Date;

public final class DateFormatter {

    private static final String HOUR_24 = "24";
    /**
     * Dates show an abbreviated month, the day and the year; formatDateTime ORs in timeFlags to
     * add the time of day.
     */
    private static final int dateFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
    private static final int timeFlags = DateUtils.FORMAT_SHOW_TIME;

    /**
     * A null date yields an empty string instead of an exception; otherwise its millisecond value
     * is passed to the long overload.
     */
    public static String formatDatePickerOutput(final Context context, final Date date) {
        if (date == null) {
            return "";
        } else {
            return formatDatePickerOutput(context,  date.getTime());
        }
    }

    public static String formatDatePickerOutput(final Context context, final long date) {
        return DateUtils.formatDateTime(context, date, dateFlags);
    }

    public static String formatTimePickerOutput(final Context context, final long date) {
        return DateUtils.formatDateTime(context, date, timeFlags);
    }

    public static String formatDateTime(final Context context, final long date) {
        return DateUtils.formatDateTime(context, date, dateFlags | timeFlags);
    }


    /**
     * Are the date/times being displayed in 24-hour mode?
     * @return is it 24 hour mode?
     */
    public static boolean is24Hour(final Context context) {
        String cfg = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        // An unset TIME_12_24 setting (null) counts as 24-hour mode; any value other than "24",
        // compared case-insensitively, means 12-hour.
        return (cfg==null || cfg.equalsIgnoreCase(HOUR_24));
    }
}
