/*
 * Routes the app's log messages to android.util.Log under one tag scheme and one minimum level.
 * Every public method builds the final tag with getTag, asks isLoggable whether the message's
 * level reaches the current minimum, and only then calls the matching Log method. The minimum
 * starts at INFO and changes only in init, which reads the log.level.default bootstrap property,
 * so init should run after BootstrapProperties has loaded. The logging methods are static
 * synchronized, so concurrent callers take turns on the class lock.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.util.Log;

/**
 * A Utility class that handles all aspects of logging Lanbedex-DM log messages.
 */
public class LogUtil {

    /**
     * Cap on the final tag length, matching the 23-character tag limit that Android applies on
     * older releases.
     */
    private static final int TAG_MAX_CHARACTER_COUNT = 23;
    /**
     * Process-wide minimum level. The Log constants rise with severity, VERBOSE lowest and ERROR
     * highest among those used here, so a larger value hides more messages.
     */
    private static int defaultLogLevel = Log.INFO;
    private static Context context;

    protected LogUtil() {

    }

    /**
     * Initialize the LogUtil.
     *
     * @param context the application context.
     */
    public static void init(final Context context) {
        LogUtil.context = context;

        // A missing, blank or unrecognised value leaves the minimum unchanged, which is INFO
        // unless init ran before. Matching ignores case, so "Debug" sets DEBUG.
        String baseLogLevel = BootstrapProperties.getInstance().getProperties()
                .getProperty("log.level.default");
        if (baseLogLevel != null && !baseLogLevel.trim().isEmpty()) {
            if (baseLogLevel.equalsIgnoreCase("error")) {
                LogUtil.defaultLogLevel = Log.ERROR;
            } else if (baseLogLevel.equalsIgnoreCase("warn")) {
                LogUtil.defaultLogLevel = Log.WARN;
            } else if (baseLogLevel.equalsIgnoreCase("info")) {
                LogUtil.defaultLogLevel = Log.INFO;
            } else if (baseLogLevel.equalsIgnoreCase("debug")) {
                LogUtil.defaultLogLevel = Log.DEBUG;
            } else if (baseLogLevel.equalsIgnoreCase("verbose")) {
                LogUtil.defaultLogLevel = Log.VERBOSE;
            }
        }
    }

    /**
     * Send an Error log message.
     *
     * @param tag   the tag (usually the class name) to use.
     * @param msg   message to send.
     * @param error exception to log.
     */
    public static synchronized void error(String tag, final String msg, final Throwable error) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.ERROR)) {
            Log.e(actualTag, msg, error);
        }
    }

    /**
     * Send an Error log message that's composed from a Throwable.
     *
     * @param tag   the tag (usually the class name) to use.
     * @param error exception to log.
     */
    public static synchronized void error(String tag, final Throwable error) {
        // The message comes from getLocalizedMessage and may be null. A null error throws
        // NullPointerException here, before anything is logged.
        error(tag, error.getLocalizedMessage(), error);
    }

    /**
     * Send an Error log message.
     *
     * @param tag the tag (usually the class name) to use.
     * @param msg message to send.
     */
    public static synchronized void error(String tag, final String msg) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.ERROR)) {
            Log.e(actualTag, msg);
        }
    }

    /**
     * Send a Warn log message.
     *
     * @param tag the tag (usually the class name) to use.
     * @param msg message to send.
     */
    public static synchronized void warn(String tag, final String msg) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.WARN)) {
            Log.w(actualTag, msg);
        }
    }

    /**
     * Send a Warn log message.
     *
     * @param tag the tag (usually the class name) to use.
     * @param msg message to send.
     * @param t   throwable to send.
     */
    public static synchronized void warn(String tag, final String msg, final Throwable t) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.WARN)) {
            Log.w(actualTag, msg, t);
        }
    }

    /**
     * Send an Info log message.
     *
     * @param tag the tag (usually the class name) to use.
     * @param msg message to send.
     */
    public static synchronized void info(String tag, final String msg) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.INFO)) {
            Log.i(actualTag, msg);
        }
    }

    /**
     * Send a Debug log message.
     *
     * @param tag   the tag (usually the class name) to use.
     * @param msg   message to send.
     * @param error throwable to send.
     */
    public static synchronized void debug(String tag, final String msg, final Throwable error) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.DEBUG)) {
            Log.d(actualTag, msg, error);
        }
    }

    /**
     * Send a Debug log message.
     *
     * @param tag the tag (usually the class name) to use.
     * @param msg message to send.
     */
    public static synchronized void debug(String tag, final String msg) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.DEBUG)) {
            Log.d(actualTag, msg);
        }
    }

    /**
     * Send a Verbose log message.
     *
     * @param tag the tag (usually the class name) to use.
     * @param msg message to send.
     */
    public static synchronized void verbose(String tag, final String msg) {
        String actualTag = getTag(tag);
        if (isLoggable(actualTag, Log.VERBOSE)) {
            Log.v(actualTag, msg);
        }
    }

    /**
     * Check to see if a log message is to be printed.
     *
     * @param tag      the tag (usually the class name) to use.
     * @param logLevel log level to check.
     * @return true if the message should be logged, otherwise false.
     */
    private static boolean isLoggable(final String tag, final int logLevel) {
        // Only the level decides; the tag plays no part. For example, with the minimum at WARN an
        // info call compares WARN <= INFO, which is false, so the message is dropped, while an
        // error call passes.
        return LogUtil.defaultLogLevel <= logLevel;
    }

    /**
     * Get the tag for log messages.
     *
     * @param tag the tag (usually the class name) to use.
     * @return the tag for log messages.
     */
    private static String getTag(final String tag) {
        // The "DM-" prefix is added before the limit is applied, so it counts toward the 23
        // characters.
        return StringUtil.truncateString("DM-" + tag, TAG_MAX_CHARACTER_COUNT);
    }
}
