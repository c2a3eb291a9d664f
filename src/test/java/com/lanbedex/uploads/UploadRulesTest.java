package com.lanbedex.uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.lanbedex.uploads.data.CompletedDocumentLoader;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.lanbedex.uploads.start.UploadsFlow;
import com.lanbedex.uploads.ui.activities.DocumentTypeActivity;
import com.lanbedex.uploads.ui.activities.FormActivity;
import com.lanbedex.uploads.ui.activities.LandingActivity;
import com.lanbedex.uploads.ui.activities.PhotoActivity;
import com.lanbedex.uploads.ui.activities.SplashScreenActivity;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules and error paths that the jobs rest on. */
public class UploadRulesTest extends UploadsTestBase {

    @Test
    public void offlineStartShowsRetryThatLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept before it is cleared so that the same state can be put
        // back later, without building one by hand.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UploadsFlow.launch(driver, null);
        // 1500 ms is 60 steps of 25 ms, enough for the splash screen to find no network and show
        // its retry button.
        driver.run(1500);
        assertTrue(driver.describe().contains(text(R.string.common_message_checkConnectionMessage)));
        assertEquals(View.VISIBLE, driver.find(R.id.activity_splash_screen_button).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        driver.click(R.id.activity_splash_screen_button);
        // waitFor checks the screen before each 25 ms step, so 15000 ms allows up to 600 checks
        // before it fails with the texts shown.
        driver.waitFor(LandingActivity.class, 15000);
    }

    @Test
    public void unsupportedAppVersionEndsOnItsMessage() throws Exception {
        // The largest int as the minimum release; the test then expects the splash screen to stay,
        // show the unsupported message and store no configuration.
        driver.server.setMinimumAppReleaseNum(Integer.MAX_VALUE);
        UploadsFlow.launch(driver, null);
        driver.run(2500);
        assertTrue(driver.current() instanceof SplashScreenActivity);
        assertTrue(driver.describe().contains("This version of the app is no longer supported"));
        assertFalse(new UploadsSharedPreferences(app).isConfigLoaded());
    }

    @Test
    public void serverDownEndsOnAnErrorText() throws Exception {
        // The server stops before launch, so the app's HTTP calls reach nothing and only the
        // splash screen's error text is left.
        driver.server.stop();
        UploadsFlow.launch(driver, null);
        driver.run(2500);
        assertTrue(driver.current() instanceof SplashScreenActivity);
        assertEquals(View.VISIBLE, driver.find(R.id.activity_splash_screen_error_text).getVisibility());
    }

    @Test
    public void appExpiryShowsTheUpdateNotice() throws Exception {
        // The served expiry value must appear as it is in the notice, next to the update button's
        // text.
        serveConfigWith("appExpiry", "2030-01-31");
        UploadsFlow.landing(driver, null);
        driver.run(300);
        assertTrue(driver.describe().contains("2030-01-31"));
        assertTrue(driver.describe().contains(text(R.string.app_expires_dialog_update)));
    }

    @Test
    public void aConfigurationWithoutGeneralSettingsStillLoads() throws Exception {
        // The configuration is served with its config entry set to null, and loading must still
        // mark it loaded.
        serveConfigWith("config", null);
        UploadsFlow.landing(driver, null);
        assertTrue(new UploadsSharedPreferences(app).isConfigLoaded());
    }

    @Test
    public void emptyRequiredFieldOrWrongFormatIsRefused() throws Exception {
        throughTips(null);
        UploadsFlow.coverSheet(driver, "", "Lovelace");
        assertTrue(driver.current() instanceof FormActivity);
        // An empty first name keeps the form open with the required-field error.
        assertTrue(driver.describe().contains(text(R.string.form_field_required_error)));
        // editTexts lists the visible fields in depth-first view order: index 0 takes the first
        // name, and index 2 gets three digits to trip the format rule.
        driver.editTexts().get(0).setText("Ada");
        driver.editTexts().get(2).setText("123");
        driver.click(R.id.activity_form_next_button);
        assertTrue(driver.current() instanceof FormActivity);
        assertTrue(driver.describe().contains("A case number has 8 digits."));
    }

    @Test
    public void linkWithSkipGoesPastTheCoverSheet() throws Exception {
        throughTips(link(new JSONObject().put("firstName", "Grace").put("lastName", "Hopper"), "1"));
        DocumentTypeActivity next = driver.waitFor(DocumentTypeActivity.class, 3000);
        CoverSheet coverSheet = next.getIntent().getParcelableExtra("coverSheet");
        assertEquals("Grace", coverSheet.getResults().get("firstName"));
    }

    @Test
    public void aLinkThatIsNotBase64OpensThePlainLanding() throws Exception {
        // The link part holds a character outside the Base64 alphabet, so the landing must open
        // with no skip flag set.
        UploadsFlow.landing(driver, Uri.parse("lanbedexuploads://start/Grace!"));
        assertFalse(new UploadsSharedPreferences(app).isSkipCoverSheet());
    }

    @Test
    public void exitFromTheHistoryEndsTheSession() throws Exception {
        uploadPassport();
        driver.current().onBackPressed();
        driver.run(100);
        // find looks in the dialog shown first, so this clicks the dialog's positive button and
        // confirms the exit.
        driver.click(android.R.id.button1);
        SplashScreenActivity splash = driver.waitFor(SplashScreenActivity.class, 3000);
        assertTrue(splash.getIntent().getBooleanExtra("exit", false));
        assertTrue(splash.isFinishing());
        assertFalse(new UploadsSharedPreferences(app).isLoggedIn());
    }

    @Test
    public void aSingleDocumentTypeSkipsTheTypeChoice() throws Exception {
        // Only the first document type of the configuration file is served, which must take the
        // user straight to the photo screen for it.
        JSONArray types = new JSONObject(new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8))
                .getJSONArray("documentTypes");
        serveConfigWith("documentTypes", new JSONArray().put(types.getJSONObject(0)));
        throughTips(null);
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        driver.clickText(text(R.string.select_a_file));
        assertEquals("Passport", driver.waitFor(PhotoActivity.class, 3000).getTitle().toString());
    }

    @Test
    public void theChosenTypeOutlastsATurnOfTheDevice() throws Exception {
        throughTips(null);
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        driver.waitFor(DocumentTypeActivity.class, 3000);
        driver.clickText("Identity");
        driver.clickText("Passport");
        // rotate saves the screen's state, destroys it and rebuilds it from that bundle, so the
        // chosen type must survive in saved state.
        driver.rotate();
        driver.clickText(text(R.string.select_a_file));
        assertEquals("Passport", driver.waitFor(PhotoActivity.class, 3000).getTitle().toString());
    }

    @Test
    public void leavingThePhotoScreenAtOnceOpensNoPicker() throws Exception {
        // The driver files intents with no component under externalIntents, so an empty list after
        // 300 ms means no picker was started.
        toPassportFile().getOnBackPressedDispatcher().onBackPressed();
        driver.waitFor(DocumentTypeActivity.class, 3000);
        driver.run(300);
        assertTrue(driver.externalIntents.isEmpty());
    }

    @Test
    public void anUploadTheServerNeverAnswersIsNotRecorded() throws Exception {
        toPassportFile();
        // The server stops only after the photo screen is reached, so the upload call itself fails
        // while the screen stays and nothing is listed as completed.
        driver.server.stop();
        UploadsFlow.sendFile(driver, UploadsFlow.documentFile("passport.png"));
        driver.waitForText(text(com.lanbedex.citizenframeworklib.R.string.uploadOverlay_message_uploadFailureMessage), 5000);
        assertTrue(driver.current() instanceof PhotoActivity);
        assertTrue(new CompletedDocumentLoader().list().isEmpty());
    }
}
