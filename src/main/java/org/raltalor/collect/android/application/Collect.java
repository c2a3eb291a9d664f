/*
 * Keeps the library's shared state in one instance that init publishes for getInstance, along with
 * static paths that init derives from the app's storage. Widgets and activities reach the form
 * controller, external data and host delegates through getInstance, so init and the setters must
 * run before any of them. Until then getInstance returns null and the paths are null. Every setter
 * replaces the previous value and accepts null.
 */
package org.raltalor.collect.android.application;

import android.content.Context;
import android.os.Environment;

import org.raltalor.collect.android.activities.DrawActivity;
import org.raltalor.collect.android.external.ExternalDataManager;
import org.raltalor.collect.android.listeners.OnHelpClickListener;
import org.raltalor.collect.android.listeners.ScanCreditCardListener;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.widgets.AddressWidget;
import org.raltalor.collect.android.widgets.ImageWidget;
import org.raltalor.collect.android.widgets.PasswordConfirmWidget;

import java.io.File;

/**
 * Process-wide state of the form library: the form being filled in, its external data, the
 * working folders, and the delegates the host application plugs in (drawing, image viewing,
 * password entry, card scanning, help, address fields). {@link #init(Context)} makes an instance
 * the current one.
 */
public class Collect {

    /**
     * Null until init runs. CACHE_PATH lies inside ODK_ROOT, and the three temporary image files
     * lie inside CACHE_PATH.
     */
    public static String ODK_ROOT;
    public static String CACHE_PATH;
    public static String TMPFILE_PATH;
    public static String TMPDRAWFILE_PATH;
    public static String TMP_CAMERA_FILE_PATH;

    /**
     * The last instance on which init ran; a second init replaces it and recomputes the paths.
     */
    private static Collect singleton;

    private FormController formController;
    private ExternalDataManager externalDataManager;
    /**
     * Created with the instance and stays closed until its open() is called.
     */
    private final ActivityLogger activityLogger = new ActivityLogger();

    private DrawActivity.DrawActivityDelegate drawActivityDelegate;
    private ImageWidget.ViewImageActivityDelagate viewImageActivityDelegate;
    private PasswordConfirmWidget.PasswordConfirmListener passwordConfirmListener;
    private ScanCreditCardListener scanCreditCardListener;
    private OnHelpClickListener onHelpClickListener;
    private AddressWidget.AddressWidgetViewFactory addressWidgetViewFactory;
    private boolean preferPortrait;

    public static Collect getInstance() {
        return singleton;
    }

    /**
     * Makes this instance the current one and lays out the working folders under the
     * application's external files folder (its internal files folder when there is none).
     */
    public void init(final Context context) {
        // Folders come from the application context, so passing an activity or the application
        // gives the same paths.
        final Context appContext = context.getApplicationContext();
        File base = appContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        if (base == null) {
            base = appContext.getFilesDir();
        }
        ODK_ROOT = new File(base, "odk").getAbsolutePath();
        CACHE_PATH = ODK_ROOT + File.separator + ".cache";
        TMPFILE_PATH = CACHE_PATH + File.separator + "tmp.jpg";
        TMPDRAWFILE_PATH = CACHE_PATH + File.separator + "tmpDraw.jpg";
        TMP_CAMERA_FILE_PATH = CACHE_PATH + File.separator + "tmpCamera.jpg";
        // The instance is published before the folders are made, so it stays current even if
        // createODKDirs throws.
        singleton = this;
        createODKDirs();
    }

    /**
     * Creates the working folders that do not exist yet.
     */
    public static void createODKDirs() {
        // Null entries are skipped, as they are before init, so an early call creates nothing.
        // ODK_ROOT comes first, and mkdirs also makes any missing parents.
        final String[] dirs = {ODK_ROOT, CACHE_PATH};
        for (String dirName : dirs) {
            if (dirName == null) {
                continue;
            }
            final File dir = new File(dirName);
            // An existing folder counts as success. A failed mkdirs for a missing folder throws
            // and ends the loop.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new RuntimeException("Cannot create directory: " + dirName);
            }
        }
    }

    public FormController getFormController() {
        return formController;
    }

    /**
     * Replaced for each form. External-data choices read its form definition, so it must be set
     * whenever external data is set.
     */
    public void setFormController(final FormController formController) {
        this.formController = formController;
    }

    public ExternalDataManager getExternalDataManager() {
        return externalDataManager;
    }

    /**
     * Null means the form has no external data, and search questions then get no choices.
     */
    public void setExternalDataManager(final ExternalDataManager externalDataManager) {
        this.externalDataManager = externalDataManager;
    }

    public ActivityLogger getActivityLogger() {
        return activityLogger;
    }

    public void setDrawActivityDelegate(final DrawActivity.DrawActivityDelegate drawActivityDelegate) {
        this.drawActivityDelegate = drawActivityDelegate;
    }

    public void setViewImageActivityDelegate(final ImageWidget.ViewImageActivityDelagate viewImageActivityDelegate) {
        this.viewImageActivityDelegate = viewImageActivityDelegate;
    }

    public PasswordConfirmWidget.PasswordConfirmListener getPasswordConfirmListener() {
        return passwordConfirmListener;
    }

    public void setPasswordConfirmListener(final PasswordConfirmWidget.PasswordConfirmListener passwordConfirmListener) {
        this.passwordConfirmListener = passwordConfirmListener;
    }

    public ScanCreditCardListener getScanCreditCardListener() {
        return scanCreditCardListener;
    }

    public void setScanCreditCardListener(final ScanCreditCardListener scanCreditCardListener) {
        this.scanCreditCardListener = scanCreditCardListener;
    }

    public void setOnHelpClickListener(final OnHelpClickListener onHelpClickListener) {
        this.onHelpClickListener = onHelpClickListener;
    }

    public AddressWidget.AddressWidgetViewFactory getAddressWidgetViewFactory() {
        return addressWidgetViewFactory;
    }

    public void setAddressWidgetViewFactory(final AddressWidget.AddressWidgetViewFactory addressWidgetViewFactory) {
        this.addressWidgetViewFactory = addressWidgetViewFactory;
    }

    public void setPreferPortrait(final boolean preferPortrait) {
        this.preferPortrait = preferPortrait;
    }
}
