package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;

import java.util.Locale;

/**
 * Device's singleton util
 **/
public class DeviceUtil {
    /**
     * Holds the application context, never an Activity, because init always passes
     * getApplicationContext().
     */
    private static final String TAG = "DeviceUtil";
    private final Context applicationContext;
    private static DeviceUtil instance;

    /**
     * Callers reach the shared instance through init and getInstance instead of constructing one.
     */
    protected DeviceUtil(final Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Returns an instance of the {@link DeviceUtil}.
     *
     * Requires a call to {@link #init(Context)} upon application start.
     *
     * @return Instance.
     */
    public static DeviceUtil getInstance() {
        // Throws instead of returning null, so a missing init fails at the first access.
        if(instance == null) {
            throw new RuntimeException("Device util accessed before initialization.");
        }
        return instance;
    }

    public static void init(final Context applicationContext) {
        // Only the first call has any effect. Later calls with another context keep the original
        // instance.
        if(instance == null) {
            instance = new DeviceUtil(applicationContext.getApplicationContext());
        }
    }

    /**
     * Get the screen dimensions of the set android device
     *
     * @return {@link Point} representing the width and height of the device
     */
    public Point getScreenDimensions() {
        final WindowManager windowManager = (WindowManager) this.applicationContext.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();
        // getSize fills the Point in place. x is the width and y is the height, in pixels.
        display.getSize(size);
        return size;
    }

    /**
     * Returns API version SDK.
     * @return  {@link Build.VERSION#SDK_INT}
     */
    public int getAPIVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * @return {@code true} if the device is in an interactive state, {@code false} otherwise
     */
    public boolean isScreenOn() {
        final PowerManager powerManager = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * Static, but it still goes through getInstance, so it throws if init has not run.
     */
    public static boolean isRTL() {
        return DeviceUtil.getInstance().getAPIVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                    TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public String getAppVersionName() {
        // Returns an empty string when the app's own package cannot be found.
        String versionName = "";
        try {
            String packageName = applicationContext.getPackageName();
            PackageInfo info = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {

        }
        return versionName;
    }

    public int getAppVersionCode() {
        // 0 is returned when the package lookup fails.
        int versionCode = 0;
        try {
            String packageName = applicationContext.getPackageName();
            PackageInfo info = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {

        }
        return versionCode;
    }

    /**
     * Toggle the soft input method. If there is no way to determine a focused view, this method will
     * generate a dummy view an use it as in {@link #toggleKeyboard(boolean, View)}.
     *
     * Always make sure to pass in a valid activity.
     *
     * @param show          Whether or not the keyboard should be shown.
     * @param activity      The activity on which to toggle the keyboard.
     */
    public static void toggleKeyboard(final boolean show, final Activity activity) {
        if(!ViewUtil.isValidActivity(activity)) {
            LogUtil.debug(TAG, "Invalid Activity.");
            return;
        }

        // When nothing has focus, a new View created from the activity is used so the overload
        // still has a view to work with.
        View targetView = activity.getCurrentFocus();
        if(targetView == null) {
            targetView = new View(activity);
        }

        toggleKeyboard(show, targetView);
    }

    /**
     * Toggle the soft input method. Always use a valid view to get the service.
     *
     * @param show              Whether or not the keyboard should be shown.
     * @param targetView        The view on which to toggle the keyboard.
     */
    public static void toggleKeyboard(final boolean show, final View targetView) {
        // A null view is ignored without logging.
        if(targetView == null) {
            return;
        }

        final InputMethodManager imm = (InputMethodManager)targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            // Flags 0 request neither a forced nor an implicit show.
            imm.showSoftInput(targetView, 0);
        } else {
            // Hiding goes by window token, so it targets whatever window the view is attached to.
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }
    }

    /**
     * Returns the Android ID of the device.
     * @return the Android ID
     */
    public String getUUID() {
        // The Android ID string from Settings.Secure, returned as is.
        return Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDevicePhoneNumber() {
        // Any of the three telephony features counts as a phone. Without one, or without a
        // TelephonyManager, the result is null.
        if (applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                || applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)
                || applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) {
            //We have a telephone
            TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                //It's a phone with no tm
                return null;
            } else {
                return tm.getLine1Number();
            }
        }

        return null;
    }

    /**
     * Check if the device supports fingerprint sensing.
     *
     * @return True if the device has a fingerprint scanner and the device is new enough for its SDK.
     */
    public static boolean hasFingerPrintSensor(Context context) {
        boolean hasFingerPrintSensor = false;
        // FingerprintManager needs API 23 (M). On older versions, without USE_FINGERPRINT granted,
        // or without the service, the result is false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(context.FINGERPRINT_SERVICE);
                if (fingerprintManager != null) {
                    hasFingerPrintSensor = fingerprintManager.isHardwareDetected();
                }
            }
        }
        return hasFingerPrintSensor;
    }

    /**
     * Enables transitions for detail activities.
     *
     * @return  Whether or not the transition should be enabled.
     */
    public static boolean isTransitionEnabled() {
        // True from API 21 (Lollipop) onward.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Return whether the device is a small screen. Can be configured on a per-layer basis.
     *
     * @return Whether the current screen is considered small.
     */
    public boolean isSmallScreen() {
        // Read from a boolean resource, so resource qualifiers for the current configuration
        // decide the value.
        return applicationContext.getResources().getBoolean(R.bool.smallScreen);
    }

    /**
     * Return whether the device shows a multi-pane layout. Can be configured on a per-layer basis.
     *
     * @return Whether the current screen is considered multi-pane.
     */
    public boolean isMultiPane() {
        // Comes from a resource like isSmallScreen, so each configuration or layer can override
        // it.
        return applicationContext.getResources().getBoolean(R.bool.isMultiPane);
    }

    /**
     * Launch-helper for Chrome custom tab.
     * @param context           The context for which to generate the intent.
     * @param customTabURL      The url.
     */
    public static void launchCustomTab(final Context context, final String customTabURL) {
        // The toolbar takes the app's primary colour. Sharing is turned off, and slide animations
        // run on both entry and exit.
        final int colorPrimary = ContextCompat.getColor(context, R.color.primary);
        final CustomTabColorSchemeParams colorSchemeParams = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(colorPrimary)
                .build();
        final CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(colorSchemeParams)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
                .build();
        intent.launchUrl(context, Uri.parse(customTabURL));
    }
}
