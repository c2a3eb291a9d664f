/*
 * Runs the app once under Robolectric, as a normal launch would, so its screens can be inspected
 * without a device. The server and the driver live for the whole test, and the finally block shuts
 * them down even when a wait fails.
 */
package com.lanbedex.uploads.start;

import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.server.UploadsServer;
import com.lanbedex.uploads.ui.activities.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B test -Dtest=UploadsStart` (README). Robolectric creates the manifest's
 * UploadsApplication; this starts the server stand-in on server.url's port, launches the
 * SplashScreenActivity and runs the app until the landing screen shows, printing and
 * screenshotting each screen under target/screens. With -Duploads.flow=true it goes on through
 * an upload as a user would: disclaimer, photo tips, cover sheet, document type, a file, history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadsStart {

    @Test
    public void start() throws Exception {
        // Starts the server before any activity opens. The rules tests show that the splash screen
        // fails when the server is stopped.
        AppDriver driver = new AppDriver(AppDriver.startServer(UploadsServer.DEFAULT_PORT));
        try {
            UploadsFlow.launch(driver, null);
            driver.screenshot("splash");
            // Allows 20000 here, more than the 15000 in UploadsFlow.landing.
            driver.waitFor(LandingActivity.class, 20000);
            driver.run(500);
            driver.screenshot("landing");
            // Boolean.getBoolean is true only when the system property equals "true", ignoring
            // case. If the property is unset or holds any other value, the run stops at the
            // landing screen.
            if (Boolean.getBoolean("uploads.flow")) {
                flow(driver);
            }
        } finally {
            driver.close();
        }
    }

    private static void flow(AppDriver driver) throws Exception {
        UploadsFlow.throughTips(driver);
        driver.screenshot("cover-sheet");
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        driver.screenshot("document-categories");
        // The method is picked by its select-a-file label, so sendFile below finds the file
        // chooser intent it answers.
        UploadsFlow.chooseDocument(driver, "Identity", "Passport",
                RuntimeEnvironment.getApplication().getString(R.string.select_a_file));
        UploadsFlow.sendFile(driver, UploadsFlow.documentFile("passport.png"));
        driver.screenshot("uploading");
        UploadsFlow.finishUpload(driver);
        driver.run(500);
        driver.screenshot("document-history");
    }
}
