/*
 * Drives the app through its screens with simulated taps and typed text, for both the start run
 * and the tests. Each step waits for the screen it expects, acts on it through the AppDriver, and
 * leaves the app on the next screen. Steps must follow the app's own order: launch or landing,
 * throughTips, coverSheet, chooseDocument, then a file or a photo, then finishUpload. The file
 * helpers write documents into the app's external files directory, where the chooser or the
 * gallery hands them back.
 */
package com.lanbedex.uploads.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.ui.activities.DisclaimerActivity;
import com.lanbedex.uploads.ui.activities.DocumentHistoryActivity;
import com.lanbedex.uploads.ui.activities.DocumentTypeActivity;
import com.lanbedex.uploads.ui.activities.FormActivity;
import com.lanbedex.uploads.ui.activities.LandingActivity;
import com.lanbedex.uploads.ui.activities.PhotoActivity;
import com.lanbedex.uploads.ui.activities.SplashScreenActivity;
import com.lanbedex.uploads.ui.activities.TutorialActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.RuntimeEnvironment;

/** The user's steps through the upload flow, each ending on the screen that the app opens. */
public final class UploadsFlow {

    /**
     * The private constructor means only the static steps are used.
     */
    private UploadsFlow() {
    }

    /** The launcher screen, opened as the system opens it (from a link, if given). */
    public static SplashScreenActivity launch(AppDriver driver, Uri link) throws Exception {
        // An explicit intent to the launcher activity. With a null link the intent carries no
        // data, which gives the plain start.
        Activity splash = driver.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .setData(link));
        // Lets the splash screen start its work before the caller screenshots it or waits on it.
        driver.run(300);
        return (SplashScreenActivity) splash;
    }

    public static LandingActivity landing(AppDriver driver, Uri link) throws Exception {
        launch(driver, link);
        // Allows 15000 for the landing screen, including the startup load. The start run allows
        // 20000.
        return driver.waitFor(LandingActivity.class, 15000);
    }

    /** From the landing screen: Start, accept the disclaimer, read the photo tips. */
    public static Activity throughTips(AppDriver driver) throws Exception {
        driver.click(R.id.activity_landing_start_button);
        driver.waitFor(DisclaimerActivity.class, 3000);
        driver.click(R.id.activity_disclaimer_accept_button);
        driver.waitFor(TutorialActivity.class, 3000);
        driver.click(R.id.fragment_tutorial_next_button);
        // The tutorial's next button leaves a screen change pending. This run lets the change
        // happen, so current() returns the next screen, which is the cover sheet form in j5.
        driver.run(300);
        return driver.current();
    }

    /** Fills the cover sheet's first two fields and goes on. */
    public static void coverSheet(AppDriver driver, String firstName, String lastName) throws Exception {
        driver.waitFor(FormActivity.class, 3000);
        // Fields are found by position, so index 0 and index 1 must stay the first and last name.
        // j6 checks them against the cover sheet's firstName and lastName results.
        driver.editTexts().get(0).setText(firstName);
        driver.editTexts().get(1).setText(lastName);
        // No wait follows, because a refused form stays on FormActivity. Callers wait for the next
        // screen themselves.
        driver.click(R.id.activity_form_next_button);
    }

    /** Picks the category, the document type and the upload method by their labels. */
    public static PhotoActivity chooseDocument(AppDriver driver, String category, String type, String method)
            throws Exception {
        driver.waitFor(DocumentTypeActivity.class, 3000);
        // Labels are clicked in the screen's order. j7 shows that the listed types change with the
        // chosen category.
        driver.clickText(category);
        driver.clickText(type);
        driver.clickText(method);
        return driver.waitFor(PhotoActivity.class, 3000);
    }

    /** A PNG image of a one-page document in the device's storage, as a user would pick it. */
    public static File documentFile(String name) throws Exception {
        // A 600 by 800 bitmap filled with one colour gives a fixed, non-empty image. PNG is
        // lossless, so the quality of 100 has no effect, and the file's bytes are what j8 compares
        // with the upload.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        // Reusing a name overwrites the earlier file, because FileOutputStream truncates it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // The stream is closed before returning, so the whole PNG is on disk when the app reads
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A one-page PDF document (US Letter, blank) in the device's storage, as a user would pick it. */
    public static File pdfFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // try-with-resources closes the document only after save has written the file.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
        return file;
    }

    /** Picks the file in the file chooser that the upload screen opened, then uploads and confirms. */
    public static void sendFile(AppDriver driver, File file) throws Exception {
        driver.run(500);
        // Takes the most recent intent the app sent out, which must be the chooser the upload
        // screen opened. An empty list gives index -1, and the get fails.
        Intent chooser = driver.externalIntents.get(driver.externalIntents.size() - 1);
        // Answers that intent the way the chooser would, with RESULT_OK and a file: URI. The
        // result goes to the current activity.
        shadowOf(driver.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Gives the upload screen time to take in the picked file before the upload button is
        // tapped.
        driver.run(1000);
        driver.click(R.id.activity_photo_upload_button);
        // button1 is the dialog's positive button, which confirms the upload.
        driver.click(android.R.id.button1);
    }

    /** Takes a photo with the scanner that the upload screen opened, then uses, uploads and confirms it. */
    public static void sendPhoto(AppDriver driver) throws Exception {
        driver.waitFor(DocumentScannerActivity.class, 3000);
        // The scanner's camera button takes the picture, and the crop screen then shows its
        // use-photo label.
        driver.click(com.lanbedex.citizenframeworklib.R.id.camera_button);
        usePhoto(driver);
    }

    /** On the crop screen: uses the photo, waits for the upload screen to list it, then uploads and confirms. */
    public static void usePhoto(AppDriver driver) throws Exception {
        String usePhoto = RuntimeEnvironment.getApplication().getString(R.string.crop_use_photo);
        // The label is read from the app's resources, so the wait and the click match the button
        // text exactly.
        driver.waitForText(usePhoto, 5000);
        driver.clickText(usePhoto);
        // The single-photo message, formatted with 1, confirms that the upload screen lists
        // exactly one photo before the upload starts.
        driver.waitForText(RuntimeEnvironment.getApplication().getString(R.string.coversheet_message_singlePhoto, 1), 5000);
        driver.click(R.id.activity_photo_upload_button);
        driver.click(android.R.id.button1);
    }

    /** Waits for the upload set to be closed on the server, then leaves the result with OK. */
    public static DocumentHistoryActivity finishUpload(AppDriver driver) throws Exception {
        return finishUpload(driver, 1);
    }

    /** Waits until that many upload sets are closed on the server, then leaves the result with OK. */
    public static DocumentHistoryActivity finishUpload(AppDriver driver, int sets) throws Exception {
        // Polls in steps of 100 up to 15000, at most 150 runs, until the server reports at least
        // `sets` completed upload sets. On timeout the loop ends without error, so a missing set
        // shows up only in the steps and assertions that follow.
        for (int waited = 0; waited < 15000
                && driver.server.getUploadSets().stream().filter(s -> s.completed).count() < sets; waited += 100) {
            driver.run(100);
        }
        // Lets the progress dialog show its OK button before the button is clicked.
        driver.run(500);
        driver.click(R.id.dialog_upload_progress_ok);
        return driver.waitFor(DocumentHistoryActivity.class, 3000);
    }
}
