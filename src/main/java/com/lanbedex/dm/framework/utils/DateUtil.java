package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.lanbedex.dm.framework.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for parsing, formatting and comparing dates, plus a few instance methods for
 * navigation labels and time ranges. The ISO helpers use Locale.ENGLISH so digits stay ASCII. The
 * display helpers follow the device locale and time zone.
 */
public class DateUtil {

    /**
     * Date-only pattern. getISODateString and parseISODateString use it without setting a zone, so
     * they work in the device's default time zone.
     */
    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * The 'Z' is a quoted literal, not a zone field, so every formatter built on this pattern has
     * to be set to UTC explicitly, as the two UTC methods below do.
     */
    public static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String TIME_FORMAT = "HH:mm:ss";

    /**
     * Day threshold for the relative-date helpers. relativeDate switches to a full date at a
     * difference of 7 or more; the short and bracket formats stay relative only between -6 and 6.
     */
    public static final int RELATIVE_DATE_TRANSITION_DAYS = 7;
    private static final int MONTHS_IN_YEAR = 12;
    /**
     * The final representation of a month in a calendar. Mind the fact a calendar in Java starts with january as the first month (zero indexed)
     */
    private static final int FINAL_MONTH = MONTHS_IN_YEAR - 1;
    /**
     * Tolerance in days that calculateAge allows when comparing day-of-year values.
     */
    private static final int LEAP_YEAR_OFFSET = 3;
    private static final int SECONDS_IN_MIN = 60;
    private static final int SECONDS_IN_HOUR = 3600;
    /**
     * Values below this get a leading zero in formatRecordingTimer.
     */
    private static final int TEN = 10;
    public static final int MILLISECONDS_IN_SEC = 1000;

    /**
     * Returns the day after or before the given day.
     *
     * @param currentDay The current day.
     * @param forwardFlag {@code true} if we're navigating forward. {@code false} otherwise.
     * @return The adjacent day.
     */
    public static Date addDay(final Date currentDay, final boolean forwardFlag) {

        // The Calendar works in the default zone. Adding to DAY_OF_MONTH rolls over month and year
        // ends (Dec 31 forward gives Jan 1) and keeps the wall-clock time.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(currentDay);
        if (forwardFlag) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return cal.getTime();
    }

    /**
     * Formats a millisecond duration as minutes and seconds followed by a literal "s". Clearing to
     * UTC keeps the zone offset out of the result. Hours are not printed: 125000 ms gives
     * "02:05s", and so does 3725000 ms.
     */
    public static String formatTime(final long lDuration) {

        final Time time = new Time();
        time.clear("UTC");
        time.set(lDuration);
        return time.format("%M:%Ss");
    }

    /**
     * Gets the system formatted date.
     *
     * @param context the context
     * @param isoDateString the iso date string
     * @return the system formatted date
     */
    public static String getSystemFormattedDate(final Context context, final String isoDateString) {

        // A string that isn't yyyy-MM-dd makes parseISODateString throw a RuntimeException; it
        // does not return "".
        return getSystemFormattedDate(context, parseISODateString(isoDateString));
    }

    /**
     * Gets the system formatted date.
     *
     * @param context the context
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedDate(final Context context, final Date date) {

        // A null date yields an empty string rather than an exception.
        if (date == null) {
            return "";
        }

        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
            | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /**
     * Gets the system formatted date.
     *
     * @param context the context
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedHumanReadableDate(final Context context, final Date date) {

        if (date == null) {
            return "";
        }

        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
            | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * Gets the system formatted date.
     *
     * @param context the context
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedHumanReadableDateTime(final Context context, final Date date) {

        if (date == null) {
            return "";
        }

        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
            | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     *  returns navigation day string
     * @param context the context
     * @param date the date
     * @return the navigation day string
     */
    public String getNavigationDayString(final Context context, final Date date) {

        // Labels a date as today, yesterday or tomorrow by calendar day, otherwise as an
        // abbreviated weekday and date.
        final Calendar dayCal = Calendar.getInstance();
        dayCal.setTime(date);

        // A separate calendar is built for each reference day because add() changes the calendar
        // it is called on.
        final Calendar todayCal = getTodayCalendar();

        final Calendar tomorrowCal = getTodayCalendar();
        tomorrowCal.add(Calendar.DAY_OF_MONTH, 1);

        final Calendar yesterdayCal = getTodayCalendar();
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);

        if (dateEqual(dayCal, todayCal)) {
            return context.getString(R.string.cal_today);
        } else if (dateEqual(dayCal, yesterdayCal)) {
            return context.getString(R.string.cal_yesterday);
        } else if (dateEqual(dayCal, tomorrowCal)) {
            return context.getString(R.string.cal_tomorrow);
        } else {
            return DateUtils.formatDateTime(context, dayCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_ABBREV_ALL);
        }
    }

    /**
     *  compares two dates
     * @param calA the cal a
     * @param calB the cal b
     * @return the boolean
     */
    private boolean dateEqual(final Calendar calA, final Calendar calB) {

        // Both year and day-of-year must match; day-of-year alone would equate the same day in
        // different years.
        return calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) && calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Gets the today calendar.
     *
     * @return the today calendar
     */
    private Calendar getTodayCalendar() {

        final Calendar todayCal = Calendar.getInstance();
        final Time currentDayTime = new Time();
        currentDayTime.setToNow();
        todayCal.setTime(new Date(currentDayTime.toMillis(false)));
        return todayCal;
    }

    /**
     * Get a formatted time using the currently configured system time format.
     *
     * @param context Android context.
     * @param time the time in milliseconds
     * @return formatted time based on system configurations.
     */
    public String getFormattedTime(final Context context, final long time) {

        // A null context yields "" instead of failing in getTimeFormat.
        if (context == null) {
            return "";
        } else {
            // Follows the device's 12/24-hour setting.
            final java.text.DateFormat dateFormat = DateFormat.getTimeFormat(context);
            return dateFormat.format(time);
        }
    }

    public String getFormattedTime(final Context context, final LocalTime time) {

        // The local time is placed on today's date in the default zone to get an instant to
        // format.
        return getFormattedTime(context, time.toDateTimeToday().getMillis());
    }

    /**
     * return the date range in the format : start date end date.
     *
     * @param context application context
     * @param startTime start date time
     * @param endTime end date time
     * @return a string date range
     */
    public String getFormattedTimeRange(final Context context, final long startTime, final long endTime) {

        // The resource text must contain the literal tokens ((START_DATE)) and ((END_DATE)); a
        // missing token is simply left out. Both values are formatted as times only.
        final String dateRangeFormat = context.getString(R.string.date_range_text);

        final String formattedStartDateTime = getFormattedTime(context, startTime);
        final String formattedEndDateTime = getFormattedTime(context, endTime);

        return dateRangeFormat.replace("((START_DATE))", formattedStartDateTime).replace("((END_DATE))", formattedEndDateTime);
    }

    /**
     * Replace date tokens.
     *
     * @param tasksResponse the tasks response
     * @return the JSON object
     */
    public static JSONObject replaceDateTokens(JSONObject tasksResponse) {

        // Works on the serialized JSON text. @TODAY@ and @TODAY+n@ / @TODAY-n@ for n from 1 to 99
        // become yyyy-MM-dd dates; larger offsets stay as they are. Null input is returned as
        // null.
        if (tasksResponse != null) {

            String tasksResponseString = tasksResponse.toString();
            Date today = new Date();

            // find the tokens and replace them first
            tasksResponseString = tasksResponseString.replace("@TODAY@", DateUtil.getISODateString(today));

            // The date advances one day per pass, so in pass i it is today plus i.
            Date nextDay = today;

            // 99 replacements enough??
            for (int i = 1; i < 100; i++) {

                nextDay = addDay(nextDay, true);

                // The closing '@' keeps "@TODAY+1@" from matching inside "@TODAY+10@", so the
                // order of replacement doesn't matter.
                tasksResponseString = tasksResponseString.replace("@TODAY+" + i + "@", DateUtil.getISODateString(nextDay));

            }

            Date previousDay = today;

            for (int i = 1; i < 100; i++) {

                previousDay = addDay(previousDay, false);

                tasksResponseString = tasksResponseString.replace("@TODAY-" + i + "@", DateUtil.getISODateString(previousDay));

            }

            try {
                // If the edited text no longer parses, the error is logged and the original object
                // is returned.
                tasksResponse = new JSONObject(tasksResponseString);
            } catch (final JSONException e) {

                LogUtil.error(DateUtil.class.getSimpleName(), e);

            }

        }

        return tasksResponse;

    }

    /*
     * replace the tokens in the json response with typical human readable dates
     */

    public static JSONObject replaceDateTokensWithReadableDate(final Context context, JSONObject tasksResponse) {

        // Same token scheme as replaceDateTokens, but it inserts abbreviated dates in the device
        // locale instead of ISO dates.
        if (tasksResponse != null) {

            String tasksResponseString = tasksResponse.toString();
            Date today = new Date();

            // find the tokens and replace them first
            tasksResponseString = tasksResponseString.replace("@TODAY@", DateUtil.getSystemFormattedHumanReadableDate(context, today));

            Date nextDay = today;

            // 99 replacements enough??
            for (int i = 1; i < 100; i++) {

                nextDay = addDay(nextDay, true);

                tasksResponseString = tasksResponseString.replace("@TODAY+" + i + "@", DateUtil.getSystemFormattedHumanReadableDate(context, nextDay));

            }

            Date previousDay = today;

            for (int i = 1; i < 100; i++) {

                previousDay = addDay(previousDay, false);

                tasksResponseString = tasksResponseString.replace("@TODAY-" + i + "@", DateUtil.getSystemFormattedHumanReadableDate(context, previousDay));

            }

            try {
                tasksResponse = new JSONObject(tasksResponseString);
            } catch (final JSONException e) {

                LogUtil.error(DateUtil.class.getSimpleName(), e);

            }

        }

        return tasksResponse;

    }

    /**
     * Parses the date string and returns a Date object.
     *
     * @param dateString The date and time string in ISO 8601 date and time format, with the Z suffix for UTC.
     * @return The date and time corresponding to that string. This is always interpreted as a UTC based time.
     */
    public static Date parseUTCDateTimeString(final String dateString) {
        try {
            // A new SimpleDateFormat is built on each call, so no formatter instance is shared
            // between threads. "2014-08-17T10:30:00Z" parses to 10:30 UTC.
            final SimpleDateFormat sdf = new SimpleDateFormat(ISO_DATE_TIME_FORMAT, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.parse(dateString);
        } catch (final ParseException e) {
            // Unparseable input surfaces as an unchecked exception, so callers see no checked
            // ParseException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the date time string, in UTC, in the following ISO 8601 format "yyyy-MM-dd'T'HH:mm:ss'Z'"
     *
     * @param date The date to convert to a UTC string based on the above format.
     * @return The UTC date string with 'Z' suffix.
     */
    public static String getUTCDateTimeString(final Date date) {
        // Formats in UTC whatever the device zone, so the output matches the 'Z' suffix.
        final SimpleDateFormat sdf = new SimpleDateFormat(ISO_DATE_TIME_FORMAT, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    /**
     * Parse string as a time to it's JodaTime representation, without a Date component.
     *
     * @param timeString The time string in format "HH:mm:ss"
     * @return The time as a JodaTime LocalTime
     */
    public static LocalTime parseStringAsTime(final String timeString) {
        // parse with English locale to ensure correct numerals
        return LocalTime.parse(timeString, DateTimeFormat.forPattern(TIME_FORMAT).withLocale(Locale.ENGLISH)).withSecondOfMinute(0);
    }

    /**
     * Parse a JodaTime {@link LocalTime} as a String representation of form "HH:mm:ss".
     *
     * @param time The JodaTime LocalTime to parse as string.
     * @return The LocalTime as a string representation in format "HH:mm:ss"
     */
    public static String parseTimeAsString(final LocalTime time) {
        // format with English locale to ensure correct numerals
        return time.toString(DateTimeFormat.forPattern(TIME_FORMAT).withLocale(Locale.ENGLISH));
    }

    /**
     * Gets an ISO8601 formatted date time string from the date object, without a time component.
     *
     * @param date The date object
     * @return The ISO 8601 string.
     */
    public static String getISODateString(final Date date) {
        // Uses the default zone, so an instant near midnight UTC can produce the neighbouring day.
        final SimpleDateFormat sdf = new SimpleDateFormat(ISO_DATE_FORMAT, Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Parse the iso 8601 date string.
     *
     * @param isoDateString The ISO 8601 date string, without a time component
     * @return The date object
     */
    public static Date parseISODateString(final String isoDateString) {
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat(ISO_DATE_FORMAT, Locale.ENGLISH);
            // The result is local midnight of the given day.
            return sdf.parse(isoDateString);
        } catch (final ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * tells if given date is in future
     *
     * @param date the date
     * @return the boolean
     */
    public static boolean isDateInFuture(final Date date) {

        final Date now = new Date();
        // Compares instants, not days, and counts "now" itself as future.
        return date.getTime() >= now.getTime();
    }

    /**
     * tells if given future date is after given past date
     *
     * @param pastDate the past date
     * @param futureDate the future date
     * @return the boolean
     */
    public static boolean isFutureDateAfterPastDate(final Date pastDate, final Date futureDate) {

        // Strictly after; equal instants return false.
        return pastDate.getTime() < futureDate.getTime();
    }

    private static String relativeDate(final Date date) {

        // DAY_IN_MILLIS is the smallest unit, so the text is in whole days relative to now.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), new Date().getTime(), DateUtils.DAY_IN_MILLIS).toString();
    }

    /**
     * converts the date into relative string
     * Eg:- Today, Yesterday, Tomorrow, 2 days, Jan 4, 2014 etc..
     *
     * @param context the context
     * @param date the date
     * @return the string
     */
    public static String relativeDate(final Context context, final Date date) {
        // The branches are checked in order. getDateDiff here is today's midnight minus the date,
        // truncated toward zero, so it is positive for past dates: yesterday at 18:00 is 6 hours
        // before midnight and gives 0.
        if (DateUtils.isToday(date.getTime())) {
            return context.getString(R.string.cal_today);
        } else if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) == 0) {
            return isDateInFuture(date) ? context.getString(R.string.cal_tomorrow) : context.getString(R.string.cal_yesterday);
        } else if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) >= RELATIVE_DATE_TRANSITION_DAYS) {
            return DateUtil.getSystemFormattedHumanReadableDate(context, date);
        } else {
            return relativeDate(date);
        }
    }

    /**
     * Relative number of days
     *
     * @param context the context
     * @param date the date
     * @return the string like (Today, Tomorrow, Yesterday or No of days to a given date)
     */
    public static String relativeNumberOfDays(final Context context, final Date date) {
        // Compares the formatted count as text, so the branches match only when the formatted
        // number is exactly "0" or "1".
        final String days = calculateAbsoluteNoOfDays(date, true);
        if (days.equalsIgnoreCase("0")) {
            return context.getString(R.string.cal_today);
        } else if (days.equalsIgnoreCase("1")) {
            return isDateInFuture(date) ? context.getString(R.string.cal_tomorrow) : context.getString(R.string.cal_yesterday);
        } else {
            // The number of days comes from calendar days, while past or future is decided by the
            // instant against now.
            return isDateInFuture(date) ? String.format(context.getString(R.string.cal_in_few_days), days) : String.format(
                context.getString(R.string.cal_few_days_ago), days);
        }
    }

    /**
     * {@code relativeDateTime} generates a String made of the relative date of the given date
     * followed by its time of day.
     *
     * @param context the context
     * @param date the date time
     * @return String
     */
    public static String relativeDateTime(final Context context, final Date date) {

        final String relativeDate = relativeDate(context, date);
        final String timeRelativeToTheDay = getTimeFromDateTime(context, date);
        // The date_time resource takes the relative date first and the time second.
        return String.format(context.getString(R.string.date_time), relativeDate, timeRelativeToTheDay);
    }

    /**
     * converts the joda date time to a relative date string.
     *
     * @param dateTime the date time
     * @return the string
     */
    public static String relativeDate(final DateTime dateTime) {

        // toDate keeps the same instant, so the result is relative to now just like the Date
        // overload.
        return relativeDate(dateTime.toDate());
    }

    /**
     * generates a string of the days difference between today's date and reminder date, depending on the difference, returns the overdue days
     * message or due days message or due tomorrow or due today or overdue yesterday message.
     *
     * @param context the context
     * @param reminderDate formatted as yyyy-MM-dd
     * @return a string representation of the days difference between today's date and reminder date.
     */
    public static String getRelativeDateDifferenceForDisplay(final Context context, final String reminderDate) {
        return getRelativeDateDifferenceForDisplay(context, reminderDate, false);
    }

    /**
     * generates a string of the days difference between today's date and reminder date, depending on the difference, returns the overdue days
     * message or due days message or due tomorrow or due today or overdue yesterday message.
     *
     * @param context the context
     * @param reminderDate formatted as yyyy-MM-dd
     * @param includeFullDate if to include full date alongwith due details
     * @return a string representation of the days difference between today's date and reminder date.
     */
    public static String getRelativeDateDifferenceForDisplay(final Context context, final String reminderDate, final boolean includeFullDate) {
        // reminderDate must be yyyy-MM-dd, otherwise a RuntimeException is thrown before any text
        // is built.
        final Date reminderDateParsed = parseISODateString(reminderDate);
        final String fullDateOfReminder = getSystemFormattedHumanReadableDate(context, reminderDateParsed);

        final String absDays = calculateAbsoluteNoOfDays(reminderDateParsed, true);
        // Signed calendar-day difference, negative for past dates. With today 2014-08-17, a
        // reminder on 2014-08-14 gives -3, which is shown as overdue with absDays "3".
        final long daysDiff = calculateDifferenceInDays(reminderDateParsed);
        if (daysDiff < -1) {
            if (includeFullDate) {
                return context.getString(R.string.reminder_overdue_full, absDays, fullDateOfReminder);
            } else {
                return context.getString(R.string.days_overdue, absDays);
            }
        } else if (daysDiff == -1) {
            if (includeFullDate) {
                return context.getString(R.string.reminder_yesterday_full, fullDateOfReminder);
            } else {
                return context.getString(R.string.cal_yesterday);
            }
        } else if (daysDiff == 0) {
            if (includeFullDate) {
                return context.getString(R.string.reminder_today_full, fullDateOfReminder);
            } else {
                return context.getString(R.string.cal_today);
            }
        } else if (daysDiff == 1) {
            if (includeFullDate) {
                return context.getString(R.string.reminder_tomorrow_full, fullDateOfReminder);
            } else {
                return context.getString(R.string.cal_tomorrow);
            }
        } else {
            if (includeFullDate) {
                return context.getString(R.string.reminder_due_full, absDays, fullDateOfReminder);
            } else {
                return context.getString(R.string.days, absDays);
            }
        }
    }

    /**
     * generates a string representation of the number of days between current date and given date. i.e. if current date is 01/04/2014 and date
     * is 01/06/2014. it will generate 2 (as number of days)
     *
     * @param dateTime the date time
     * @param noOfDaysNeeded the no of days needed
     * @return a string representation of the number of days between current date and given date.
     */
    public static String calculateAbsoluteNoOfDays(final String dateTime, final boolean noOfDaysNeeded) {
        final Date date = parseISODateString(dateTime);
        long days = Math.abs(calculateDifferenceInDays(date));
        // When noOfDaysNeeded is false, one is subtracted after taking the absolute value: 3 days
        // gives "2", and the same day gives "-1".
        return StringUtil.getFormattedNumber(noOfDaysNeeded ? days : --days);
    }

    /**
     *
     * generates a string representation of the number of days between current date and given date. i.e. if current date is 01/04/2014 and date
     * is 01/06/2014. it will generate 2 (as number of days
     * @param date the date time
     * @param noOfDaysInclusive is  the number of days inclusive
     * @return the absolute no of days
     */
    public static String calculateAbsoluteNoOfDays(final Date date, final boolean noOfDaysInclusive) {
        return StringUtil.getFormattedNumber(calculateAbsoluteNoOfDaysRaw(date, noOfDaysInclusive));
    }

    /**
     * Calculate the number of days from today's date to given date
     *
     * @param date the date time
     * @param noOfDaysInclusive is  the number of days inclusive
     * @return absolute no of days
     */
    public static long calculateAbsoluteNoOfDaysRaw(final Date date, final boolean noOfDaysInclusive) {
        long days = Math.abs(calculateDifferenceInDays(date));
        // Same as above: a non-inclusive count on the same day returns -1.
        return noOfDaysInclusive ? days : --days;
    }

    /**
     * calculates the numbers of days between today and the given date.
     *
     * @param date the date
     * @return the long
     */

    private static long calculateDifferenceInDays(final Date date) {
        // Joda LocalDate values taken in the default zone; the result is positive for future
        // dates. With today Aug 17 and a date of Aug 20 it returns 3.
        final Date today = getCurrentDateWithoutTime();
        final LocalDate startDate = new LocalDate(today);
        final LocalDate endDate = new LocalDate(date);

        return Days.daysBetween(startDate, endDate).getDays();
    }

    /**
     * gets the current date with time part removed.
     *
     * @return the current date without time
     */
    public static Date getCurrentDateWithoutTime() {

        final Date currentDate = new Date();
        return getDateWithoutTime(currentDate);
    }

    /**
     * get the date without the time part
     *
     * @param dateTime the date time
     * @return the date without time
     */
    public static Date getDateWithoutTime(final Date dateTime) {
        final Calendar today = Calendar.getInstance();
        today.setTime(dateTime);
        final Calendar todayNoTime = Calendar.getInstance();
        // clear() zeroes every field, so only day, month and year are set and the result is local
        // midnight.
        todayNoTime.clear();
        todayNoTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        todayNoTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
        todayNoTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
        return todayNoTime.getTime();
    }

    /**
     * get difference between two dates
     * @param date1 the first date
     * @param date2 the second date
     * @param timeUnit the unit in which you want the diff
     * @return the long
     */
    public static long getDateDiff(final Date date1, final Date date2, final TimeUnit timeUnit) {

        // Positive when date2 is later. convert truncates toward zero: 47 hours gives 1 day and
        // -47 hours gives -1.
        final long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    /**
     * calculates the difference between two dates , with respect to calendar date ( ignores time )
     *
     * @param date1 the date1
     * @param date2 the date2
     * @return the calendar day diff
     */
    public static long getCalendarDayDiff(final Date date1, final Date date2) {

        // Both dates are reduced to local calendar days before the difference is taken.
        return Days.daysBetween(new LocalDate(date1), new LocalDate(date2)).getDays();
    }

    /**
     * the method returns date difference with respect to today in terms of day name and month. Examples : Today, Tomorrow,Yesterday, Aug 14
     *
     * @param dateString the date string
     * @param context the context
     * @return the date in day month format
     */
    public static String getDateInDayMonthFormat(final String dateString, final Context context) {

        final Date date = DateUtil.parseISODateString(dateString);

        // The difference is in calendar days, so a daylight saving change between the two
        // midnights does not shift it, and positive for future dates.
        final long today = DateUtil.getCalendarDayDiff(DateUtil.getCurrentDateWithoutTime(), date);
        if (today == 0) {
            return context.getString(R.string.cal_today);
        } else if (today == 1) {
            return context.getString(R.string.cal_tomorrow);
        } else if (today == -1) {
            return context.getString(R.string.cal_yesterday);
        } else {

            // No year is shown for dates outside the three labelled days.
            return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE);
        }
    }

    /**
     * calculates age from given date of birth to current date.
     *
     * @param dateOfBirth the date of birth
     * @return the age
     */
    public static int calculateAge(final Date dateOfBirth) {
        // Computes the year difference, then subtracts one if the birthday has not come yet this
        // year. With today 2014-08-17 and a birth date of 2000-12-01: 14, minus one because
        // December comes after August, giving 13.
        final Calendar today = Calendar.getInstance();
        final Calendar dob = Calendar.getInstance();
        dob.setTime(dateOfBirth);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if ((dob.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) > LEAP_YEAR_OFFSET)
            || (dob.get(Calendar.MONTH) > today.get(Calendar.MONTH))
            || (dob.get(Calendar.MONTH) == today.get(Calendar.MONTH) && dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))) {

            age--;
        }

        // A birth date in the future gives 0 rather than a negative age.
        return age >= 0 ? age : 0;
    }

    /**
     * Calculates age, and generates a string depicting no of months of given date of birth to present.
     *
     * @param dateOfBirth the date of birth
     * @return the string
     */
    public static String calculateAgeInMonths(final Date dateOfBirth, final Context context) {

        final int ageInMonths = getAgeInMonths(dateOfBirth);

        // ageInMonths picks the plural form and also fills the format argument.
        return context.getResources().getQuantityString(R.plurals.client_age_months, ageInMonths, ageInMonths);
    }

    public static int getAgeInMonths(final Date dateOfBirth) {
        final int ageInYear = calculateAge(dateOfBirth);
        final Calendar dob = Calendar.getInstance();
        final Calendar today = Calendar.getInstance();
        dob.setTime(dateOfBirth);

        // A birth date in the future returns 0 months.
        if (dob.after(today)) {
            return 0;
        }

        // Month difference wrapped into 0..11, then whole years are added; day of month only
        // counts when the months match. Born 2012-10-05, today 2014-08-17: 7 - 9 = -2, wrapped to 10, plus 1 year of 12
        // months gives 22.
        int ageInMonths = (today.get(Calendar.MONTH) - dob.get(Calendar.MONTH));

        if (ageInMonths < 0) {
            ageInMonths += MONTHS_IN_YEAR;
        } else if (ageInMonths == 0 && dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
            ageInMonths = FINAL_MONTH;
        }

        if (ageInYear > 0) {
            ageInMonths += ageInYear * MONTHS_IN_YEAR;
        }

        return ageInMonths;
    }

    /**
     * converts the date in Weekday, Day Month Year format (for ex: Sunday, 17 August 2014)
     *
     * @param context the context
     * @param date the date
     * @return the date in weekday day month format
     */
    public static String getDateInWeekdayDayMonthFormat(final Context context, final Date date) {
        // The order of weekday, day, month and year follows the device locale.
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
            | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * returns relative day month format. for ex : if date is today, returns "today", if date is tomorrow, returns "tomorrow", if date is
     * yesterday, returns "yesterday", otherwise returns date in weekday day month format
     *
     * @param context the context
     * @param date the date
     * @return the relative date in weekday day month format
     */
    public static String getRelativeDateInWeekdayDayMonthFormat(final Context context, final Date date) {

        // Same today/tomorrow/yesterday ladder as relativeNumberOfDays, but any other date falls
        // back to the full weekday date.
        final String days = calculateAbsoluteNoOfDays(date, true);
        if (days.equalsIgnoreCase("0")) {
            return context.getString(R.string.cal_today);
        } else if (days.equalsIgnoreCase("1")) {
            return isDateInFuture(date) ? context.getString(R.string.cal_tomorrow) : context.getString(R.string.cal_yesterday);
        } else {
            return getDateInWeekdayDayMonthFormat(context, date);
        }
    }

    /**
     * extracts time from the date time and returns the time in system time format
     * @param context the context
     * @param dateTime the date time
     * @return the string
     */
    public static String getTimeFromDateTime(final Context context, final Date dateTime) {

        // Time only, in the device's 12/24-hour style.
        return DateUtils.formatDateTime(context, dateTime.getTime(), DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * generates string in the format. for ex: Aug 17, 2013 ( Tomorrow ), if date is few days away, returns in format May 4, 2013 ( in few days
     * ) otherwise.. returns only date. For ex: May 4, 2013
     *
     * @param context the context
     * @param date the date
     * @return the date in long format with relative in brackets
     */
    public static String getDateInLongFormatWithRelativeInBrackets(final Context context, final Date date) {

        final String formattedDate = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_SHOW_YEAR);

        // Adds the bracketed relative text only when the truncated day difference is strictly
        // between -7 and 7.
        if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) < RELATIVE_DATE_TRANSITION_DAYS
            && getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) > -RELATIVE_DATE_TRANSITION_DAYS) {
            // cal_date_relative takes the formatted date first and the relative text second.
            return String.format(context.getString(R.string.cal_date_relative), formattedDate, relativeNumberOfDays(context, date));
        } else {
            return formattedDate;
        }
    }

    /**
     * converts the date into relative string in short date format.
     * Eg:- Today, Yesterday, Tomorrow, 2 days, Jan 4, 2014 etc..
     *
     * @param context the context
     * @param date the date
     * @return the string
     */
    public static String relativeDateInShortFormat(final Context context, final Date date) {
        // Same ladder as relativeDate, but the relative span is used in both directions within ±6
        // days, and the fallback date is not abbreviated.
        if (DateUtils.isToday(date.getTime())) {
            return context.getString(R.string.cal_today);
        } else if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) == 0) {
            return isDateInFuture(date) ? context.getString(R.string.cal_tomorrow) : context.getString(R.string.cal_yesterday);
        } else if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) < RELATIVE_DATE_TRANSITION_DAYS
            && getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) > -RELATIVE_DATE_TRANSITION_DAYS) {
            return relativeDate(date);
        } else {
            return getSystemFormattedHumanReadableDateInShortFormat(context, date);
        }
    }

    /**
     * generates relative date time in short date format.
     *
     * @param context the context
     * @param date the date time
     * @return String
     */
    public static String relativeDateTimeInShortFormat(final Context context, final Date date) {

        final String relativeDate = relativeDateInShortFormat(context, date);
        final String timeRelativeToTheDay = getTimeFromDateTime(context, date);
        return String.format(context.getString(R.string.date_time), relativeDate, timeRelativeToTheDay);
    }

    /**
     * Gets the system formatted date.
     *
     * @param context the context
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedHumanReadableDateInShortFormat(final Context context, final Date date) {

        // A null date yields "".
        if (date == null) {
            return "";
        }

        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * generate the recording timer string
     *
     * @param rawTime the raw time for formatting
     */
    public static String formatRecordingTimer(final int rawTime) {
        // rawTime is in seconds. 3725 gives "01:02:05"; hours of 100 or more print with three
        // digits.
        final int hour = rawTime / SECONDS_IN_HOUR;
        final int minutes = (rawTime % SECONDS_IN_HOUR) / SECONDS_IN_MIN;
        final int seconds = rawTime % SECONDS_IN_MIN;

        // pad hours, minutes and seconds below ten with a leading zero
        final String hourStr = (hour < TEN) ? "0" + hour : hour + "";
        final String minutesString = (minutes < TEN) ? "0" + minutes : minutes + "";
        final String secondsString = (seconds < TEN) ? "0" + seconds : seconds + "";

        return hourStr + ":" + minutesString + ":" + secondsString;
    }
}
