package com.lanbedex.dm.framework;

/**
 * String values as stored in settings. The same value ("0" or "1") recurs across groups, so only
 * compare a value against constants of its own group. Each default aliases one option: focus OFF,
 * navigation SWIPE, validation DEFER, upload AUTOMATIC, refresh EVERY_LOGIN, network ANY,
 * fingerprint ENABLED.
 */
public final class SettingsConstants {
    // Form Focus ON
    public static final String FORM_FOCUS_ON = "1";
    // Form Focus OFF
    public static final String FORM_FOCUS_OFF= "0";
    // Form Focus default value
    public static final String FORM_FOCUS_DEFAULT= FORM_FOCUS_OFF;

    // Form navigation default value
    public static final String FORM_NAVIGATION_DEFAULT = "1";
    // Swipe navigation only
    public static final String FORM_NAVIGATION_SWIPE= "1";
    // Swipe navigation and Buttons
    public static final String FORM_NAVIGATION_SWIPE_BUTTONS= "0";
    // Buttons navigation only
    public static final String FORM_NAVIGATION_BUTTONS = "2";

    // Form Validation default value
    public static final String FORM_VALIDATION_DEFAULT = "1";
    // Page validation
    public static final String FORM_VALIDATION_PAGE= "0";
    // Deferred validation
    public static final String FORM_VALIDATION_DEFER = "1";

    // Upload method default value
    public static final String UPLOAD_METHOD_DEFALT = "0";
    // Manual upload
    public static final String UPLOAD_METHOD_MANUAL= "1";
    // Autometic upload
    public static final String UPLOAD_METHOD_AUTOMATIC = "0";

    // Refresh data default value
    public static final String DATA_REFRESH_DEFAULT = "0";
    // Refresh data after every logged in
    public static final String DATA_REFRESH_EVERY_LOGIN= "0";
    // Refresh data once a day
    public static final String DATA_REFRESH_ONCE_A_DAY = "1";

    // Preferred network default value
    public static final String PREFERRED_NETWORK_DEFAULT = "0";
    // Preferred network Any
    public static final String PREFERRED_NETWORK_ANY= "0";
    // Preferred network WIFI
    public static final String PREFERRED_NETWORK_WIFI = "1";

    // Fingerprint Login default value
    public static final String FINGERPRINT_LOGIN_DEFAULT = "1";
    // Fingerprint Login Enabled
    public static final String FINGERPRINT_LOGIN_ENABLED= "1";
    // Fingerprint Login Disabled
    public static final String FINGERPRINT_LOGIN_DISABLED = "0";

    /**
     * Private so the class holds constants only and is never instantiated.
     */
    private SettingsConstants() {
        // Empty constructor
    }
}
