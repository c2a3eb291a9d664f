package com.lanbedex.uploads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.imagepicker.ImagePickerActivity;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.lanbedex.uploads.server.UploadsServer;
import com.lanbedex.uploads.start.UploadsFlow;
import com.lanbedex.uploads.ui.activities.DocumentTypeActivity;
import com.lanbedex.uploads.ui.activities.FormActivity;
import com.lanbedex.uploads.ui.activities.PhotoActivity;
import com.lanbedex.uploads.ui.activities.SplashScreenActivity;
import com.lanbedex.uploads.ui.activities.TutorialActivity;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

/** One test a job, each from the start through the screens the app opens. */
public class UploadJobsTest extends UploadsTestBase {

    @Test
    public void j1_configurationLoadsAtStart() throws Exception {
        // landing returns only after the landing screen opens, so by then the configuration has
        // been loaded and saved.
        UploadsFlow.landing(driver, null);
        UploadsSharedPreferences preferences = new UploadsSharedPreferences(app);
        assertTrue(preferences.isConfigLoaded());
        assertEquals("Send us your documents", preferences.getInstructionsTitle());
        assertTrue(preferences.getCoverSheetDynamicScreenFields().contains("caseNumber"));
        // The count of five must match the number of document types in the configuration the
        // server returns.
        assertEquals(5, new DocumentTypeLoader().listDocumentTypes().size());
    }

    @Test
    public void j2_linkFillsTheCoverSheet() throws Exception {
        // Builds a start link from these cover-sheet answers, with null as the second argument.
        // The rules test passes "1" there to skip the cover sheet.
        throughTips(link(new JSONObject().put("firstName", "Grace").put("lastName", "Hopper"), null));
        driver.waitFor(FormActivity.class, 3000);
        // The form is filled from the link alone; nothing is typed.
        assertEquals("Grace", driver.editTexts().get(0).getText().toString());
        assertEquals("Hopper", driver.editTexts().get(1).getText().toString());
    }

    @Test
    public void j3_landingShowsTheInstructionsAndStarts() throws Exception {
        UploadsFlow.landing(driver, null);
        // describe() is searched for the instructions text, so changing the served wording breaks
        // this test.
        assertTrue(driver.describe().contains("Tell us who you are, choose the kind of document"));
        assertEquals("Send us your documents", driver.current().getTitle().toString());
        // Reaching the landing screen also marks the user as logged in. j10 and the exit test
        // check that this is cleared.
        assertTrue(new UploadsSharedPreferences(app).isLoggedIn());
    }

    @Test
    public void j4_disclaimerIsShownAndAccepted() throws Exception {
        UploadsFlow.landing(driver, null);
        driver.click(R.id.activity_landing_start_button);
        // The disclaimer text is checked straight after the click, with no waitFor in between.
        assertTrue(driver.describe().contains("Only send documents that belong to you"));
        driver.click(R.id.activity_disclaimer_accept_button);
        driver.waitFor(TutorialActivity.class, 3000);
    }

    @Test
    public void j5_photoTipsLeadToTheCoverSheet() throws Exception {
        // throughTips must end on the cover sheet form.
        assertTrue(throughTips(null) instanceof FormActivity);
    }

    @Test
    public void j6_coverSheetKeepsTheAnswers() throws Exception {
        throughTips(null);
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        DocumentTypeActivity next = driver.waitFor(DocumentTypeActivity.class, 3000);
        // The answers travel to the next screen as the coverSheet parcelable extra, keyed by field
        // name.
        CoverSheet coverSheet = next.getIntent().getParcelableExtra("coverSheet");
        assertEquals("Ada", coverSheet.getResults().get("firstName"));
        assertEquals("Lovelace", coverSheet.getResults().get("lastName"));
    }

    @Test
    public void j7_categoryTypeAndMethodAreChosen() throws Exception {
        throughTips(null);
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        driver.waitFor(DocumentTypeActivity.class, 3000);
        // Income is listed as a category before any category is chosen.
        assertTrue(driver.describe().contains("Income"));
        driver.clickText("Identity");
        // Once Identity is chosen, the list holds only its types: Birth certificate appears and
        // Pay stub does not.
        assertTrue(driver.describe().contains("Birth certificate"));
        assertFalse(driver.describe().contains("Pay stub"));
        driver.clickText("Passport");
        driver.clickText(text(R.string.select_a_file));
        PhotoActivity photo = driver.waitFor(PhotoActivity.class, 3000);
        // The upload screen takes the chosen type's label as its title.
        assertEquals("Passport", photo.getTitle().toString());
    }

    @Test
    public void j8_documentIsUploadedWithItsCoverSheet() throws Exception {
        // Must end on the Passport upload screen with the chooser opened, because sendFile answers
        // the last external intent.
        toPassportFile();
        File file = UploadsFlow.documentFile("passport.png");
        UploadsFlow.sendFile(driver, file);
        UploadsFlow.finishUpload(driver);
        UploadsServer.UploadSet set = driver.server.getUploadSets().get(0);
        assertTrue(set.completed);
        // The server receives the type as PASSPORT, not as the Passport label shown on screen.
        assertEquals("PASSPORT", set.coverSheet.getString("documentType"));
        assertEquals("Ada", set.coverSheet.getString("firstName"));
        assertEquals("Lovelace", set.coverSheet.getString("lastName"));
        assertEquals(1, set.files.size());
        assertEquals("passport.png", set.files.get(0).fileName);
        // The upload must match the picked file byte for byte and keep its name.
        assertArrayEquals(Files.readAllBytes(file.toPath()), set.files.get(0).bytes);
    }

    @Test
    public void j8_pdfFileIsSelectedAndUploaded() throws Exception {
        toPassportFile();
        File file = UploadsFlow.pdfFile("passport.pdf");
        UploadsFlow.sendFile(driver, file);
        // The upload screen counts the picked PDF as one file before the upload starts.
        assertTrue(driver.describe().contains("1 file selected"));
        assertTrue(new UploadsSharedPreferences(app).canProcessPdfCoverImage());
        UploadsFlow.finishUpload(driver);
        UploadsServer.StoredFile stored = driver.server.getUploadSets().get(0).files.get(0);
        assertEquals("application/pdf", stored.mimeType);
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored.bytes);
    }

    @Test
    public void j8_photoFromTheCameraGoesThroughTheScanner() throws Exception {
        throughTips(null);
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        UploadsFlow.chooseDocument(driver, "Identity", "Driver's license", text(R.string.take_a_photo));
        UploadsFlow.sendPhoto(driver);
        UploadsFlow.finishUpload(driver);
        UploadsServer.UploadSet set = driver.server.getUploadSets().get(0);
        assertEquals("DRIVERS_LICENSE", set.coverSheet.getString("documentType"));
        UploadsServer.StoredFile photo = set.files.get(0);
        // The scanner's photo reaches the server as JPEG. Only non-empty content is checked,
        // because the test does not fix the camera image.
        assertEquals("image/jpeg", photo.mimeType);
        assertTrue(photo.bytes.length > 0);
    }

    @Test
    public void j8_photoFromTheGalleryIsUploaded() throws Exception {
        // The image is added to the gallery before the flow starts, so the picker can list it.
        driver.gallery.add(UploadsFlow.documentFile("passport.png"));
        throughTips(null);
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        UploadsFlow.chooseDocument(driver, "Identity", "Passport", text(R.string.select_a_photo));
        driver.waitFor(ImagePickerActivity.class, 3000);
        // Gives the picker grid time to fill before a child view is read.
        driver.run(1000);
        ((RecyclerView) driver.find(com.lanbedex.citizenframeworklib.R.id.image_selector_grid)).getChildAt(1).performClick();
        UploadsFlow.usePhoto(driver);
        UploadsFlow.finishUpload(driver);
        assertEquals(1, driver.server.getUploadSets().get(0).files.size());
        // Only the image/ prefix is checked, because the test does not fix the gallery photo's
        // exact type.
        assertTrue(driver.server.getUploadSets().get(0).files.get(0).mimeType.startsWith("image/"));
    }

    @Test
    public void j9_historyListsTheDocumentAndUploadsAnother() throws Exception {
        // uploadPassport ends on the document history, which must list the passport just sent.
        uploadPassport();
        assertTrue(driver.describe().contains("Passport"));
        driver.click(R.id.activity_document_history_button);
        driver.waitFor(DocumentTypeActivity.class, 3000);
        assertTrue(driver.describe().contains("Identity"));
        UploadsFlow.chooseDocument(driver, "Identity", "Passport", text(R.string.take_a_photo));
        UploadsFlow.sendPhoto(driver);
        // Waits for two completed sets in total: the earlier passport and this photo. anyMatch is
        // used because the order of the sets is not checked.
        UploadsFlow.finishUpload(driver, 2);
        assertTrue(driver.server.getUploadSets().stream()
                .anyMatch(s -> s.files.size() == 1 && "image/jpeg".equals(s.files.get(0).mimeType)));
    }

    @Test
    public void j10_sessionTimesOutAfterItsWarning() throws Exception {
        throughTips(null);
        driver.waitFor(FormActivity.class, 3000);
        // idleFor moves the main looper's clock on by 841 seconds and runs whatever falls due,
        // which must bring up the session warning.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(841));
        assertTrue(driver.describe().contains("Your session will end in"));
        // 61 more seconds, 902 in all, pass the end of the session. The app returns to the splash
        // screen with the timeout message and logs the user out.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        driver.waitFor(SplashScreenActivity.class, 3000);
        assertTrue(driver.describe().contains(text(R.string.common_message_sessionTimedOutMessage)));
        assertFalse(new UploadsSharedPreferences(app).isLoggedIn());
    }
}
