/*
 * Base for Robolectric tests that drive the whole app. Before each test it starts an UploadsServer
 * on the default config, wraps it in an AppDriver and stores the server's URL as the app's server
 * override; after each test it closes that driver. Calling serve again during a test swaps in a
 * new server. The flow helpers nest: throughTips runs inside toPassportFile, which runs inside
 * uploadPassport, so each longer path replays the shorter one from the app's start.
 */
package com.lanbedex.uploads;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.server.UploadsServer;
import com.lanbedex.uploads.start.AppDriver;
import com.lanbedex.uploads.start.UploadsFlow;
import com.lanbedex.uploads.ui.activities.DocumentHistoryActivity;
import com.lanbedex.uploads.ui.activities.PhotoActivity;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app from its start against the server stand-in on a free port, which the app's own
 * server.url.override preference points at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class UploadsTestBase {

    /**
     * The path is relative, so it resolves against the working directory the tests run in;
     * serveConfigWith also reads it as the base for its changed copies.
     */
    protected static final Path CONFIG = Paths.get("stubs/uploads-server/config.json");

    protected final Application app = RuntimeEnvironment.getApplication();
    protected AppDriver driver;

    @Before
    public void startServer() throws Exception {
        serve(CONFIG);
    }

    @After
    public void endRun() throws Exception {
        driver.close();
    }

    /** Serves this configuration data file. */
    protected void serve(Path config) throws Exception {
        // On a second call within one test, the old server is stopped before the new one starts,
        // and the old driver is replaced without being closed.
        if (driver != null) {
            driver.server.stop();
        }
        driver = new AppDriver(new UploadsServer(0, config).start());
        new UploadsSharedPreferences(app).setServerUrlOverride(driver.server.getUrl());
    }

    /** Serves the configuration with one top-level key changed. */
    protected void serveConfigWith(String key, Object value) throws Exception {
        // put replaces the key if present or adds it. For example, serveConfigWith("k", false)
        // gives the base config with k set to false. Nested keys can't be reached this way.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8)).put(key, value);
        File file = File.createTempFile("config", ".json");
        // Each call makes a new temporary file, which is removed only when the JVM exits, not
        // after the test.
        file.deleteOnExit();
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        serve(file.toPath());
    }

    protected String text(int id) {
        return app.getString(id);
    }

    /** A start link whose last path segment is Base64 JSON of cover sheet answers. */
    protected static Uri link(JSONObject answers, String skip) {
        // NO_WRAP keeps the encoding on one line, and appendPath percent-encodes the segment, so a
        // '/' or '+' from standard Base64 stays inside the single path segment.
        Uri.Builder builder = new Uri.Builder().scheme("lanbedexuploads").authority("start")
                .appendPath(Base64.encodeToString(answers.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return (skip == null ? builder : builder.appendQueryParameter("skip", skip)).build();
    }

    /** From the start (through a link, if given) past the photo tips. */
    protected Activity throughTips(Uri link) throws Exception {
        UploadsFlow.landing(driver, link);
        return UploadsFlow.throughTips(driver);
    }

    /** From the start to the upload screen of a passport, to be sent as a file. */
    protected PhotoActivity toPassportFile() throws Exception {
        throughTips(null);
        UploadsFlow.coverSheet(driver, "Ada", "Lovelace");
        return UploadsFlow.chooseDocument(driver, "Identity", "Passport", text(R.string.select_a_file));
    }

    /** The whole upload of a passport file, ending on the document history. */
    protected DocumentHistoryActivity uploadPassport() throws Exception {
        toPassportFile();
        UploadsFlow.sendFile(driver, UploadsFlow.documentFile("passport.png"));
        return UploadsFlow.finishUpload(driver);
    }
}
