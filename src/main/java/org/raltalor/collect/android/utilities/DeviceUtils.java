/*
 * Small device queries: whether any activity can handle an intent, the display height in pixels,
 * and which date picker dialog theme to use depending on night mode.
 */
package org.raltalor.collect.android.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.raltalor.collect.android.R;

public class DeviceUtils {

    public static boolean hasAppForIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        return intent.resolveActivity(packageManager) != null;
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the height comes from
     * the default display's metrics.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Returning 0 means no explicit theme, so the dialog keeps its default; the custom theme
     * applies only when night mode is on and the resources mark dark mode as supported.
     */
    public static int getDatePickerDialogTheme(Context context) {
        if (isDarkModeEnabled(context)) {
            return R.style.DatePickerTheme;
        } else {
            return 0;
        }
    }

    private static boolean isDarkModeEnabled(Context context) {
        Resources resources = context.getResources();
        boolean isNightMode = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        boolean isDarkModeSupported = resources.getBoolean(R.bool.dark_mode_supported);

        return isNightMode && isDarkModeSupported;
    }
}
