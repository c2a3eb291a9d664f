package com.lanbedex.uploads.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbedex.uploads.device.GalleryProvider;
import com.lanbedex.uploads.server.UploadsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric as a device would: the manifest's application is already created
 * by Robolectric, this starts the launcher screen, lets the main looper, the background threads
 * and the HTTP calls to the server stand-in run, and opens each screen that the app starts.
 */
public class AppDriver {

    private static final long STEP_MS = 25;

    /** The singletons that the app sets up once per process (its onCreate keeps the first one). */
    private static final String[] PROCESS_SINGLETONS = {
        "com.lanbedex.dm.framework.InjectionWrapper", "com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper",
        "com.lanbedex.uploads.di.UploadsInjectionWrapper", "com.lanbedex.dm.framework.utils.BootstrapProperties",
        "com.lanbedex.dm.framework.utils.DeviceUtil", "com.lanbedex.dm.framework.HeartBeatService",
        "com.lanbedex.dm.framework.utils.SecurityUtil", "com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil",
        "com.lanbedex.uploads.data.db.UploadsDatabaseHelper", "org.raltalor.collect.android.application.Collect#singleton"};

    public final UploadsServer server;
    /** Intents for other apps (file chooser...): nothing here opens them, a test answers them. */
    public final List<Intent> externalIntents = new ArrayList<>();
    /** The device's gallery, which the run puts photos in. */
    public final GalleryProvider gallery = Robolectric.setupContentProvider(GalleryProvider.class, "media");
    private ActivityController<? extends Activity> controller;
    /** The screens under the current one, which come back when it finishes. */
    private final Deque<ActivityController<? extends Activity>> backStack = new ArrayDeque<>();
    private int screenshots;
    /** The frame that the display draws the window shown into, and its canvas. */
    private Bitmap frame;
    private final Canvas display = new Canvas();

    /** The user allows the permissions that the app asks for. */
    public AppDriver(UploadsServer server) {
        this.server = server;
        ShadowChoreographer.setPaused(true); // frames come as time passes, as on a display, and do not move the clock
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Ends the run as the end of the app's process does: stops the server and drops the app's
     * process-wide singletons, so that the next run in this JVM starts from a fresh process.
     */
    public void close() throws ReflectiveOperationException {
        server.stop();
        for (String name : PROCESS_SINGLETONS) {
            String[] parts = (name + "#instance").split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The server stand-in on a free port, serving the configuration data file. */
    public static UploadsServer startServer(int port) throws IOException {
        return new UploadsServer(port, Paths.get("stubs/uploads-server/config.json")).start();
    }

    public Activity current() {
        return controller == null ? null : controller.get();
    }

    /** Starts the screen of the intent, as the system does for startActivity. */
    public Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (controller != null && controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        } else if (controller != null) {
            controller.pause().stop();
            backStack.push(controller);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!backStack.isEmpty()) {
                backStack.pop().destroy();
            }
        }
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Turns the device: the system makes the screen shown again from its saved state. */
    public Activity rotate() throws Exception {
        Activity shown = current();
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(shown.getClass(), shown.getIntent()).setup(state);
        run(100);
        return current();
    }

    /** Lets time pass for ms: the main looper runs its due messages, background threads run for real. */
    public void run(long ms) throws Exception {
        for (long passed = 0; passed < ms; passed += STEP_MS) {
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            follow();
            draw();
        }
    }

    /** Draws the window shown on a white frame of its size, as the display does each frame. */
    private void draw() {
        View window = current().getWindow().getDecorView();
        if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
            frame = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                    Bitmap.Config.ARGB_8888);
            display.setBitmap(frame);
        }
        display.drawColor(Color.WHITE);
        window.draw(display);
    }

    /** Runs until the screen shown is of the given type, or fails after timeoutMs. */
    public <T extends Activity> T waitFor(Class<T> type, long timeoutMs) throws Exception {
        for (long passed = 0; passed < timeoutMs; passed += STEP_MS) {
            if (type.isInstance(current())) {
                return type.cast(current());
            }
            run(STEP_MS);
        }
        throw new AssertionError("Expected " + type.getSimpleName() + " but the screen is "
                + (current() == null ? "none" : current().getClass().getSimpleName()) + ": " + describe());
    }

    /** Runs until the screen (or its dialog) shows the text, or fails after timeoutMs. */
    public void waitForText(String text, long timeoutMs) throws Exception {
        for (long passed = 0; !describe().contains(text); passed += STEP_MS) {
            if (passed >= timeoutMs) {
                throw new AssertionError("No \"" + text + "\" on: " + describe());
            }
            run(STEP_MS);
        }
    }

    /** Opens the screen that the app asked for, if any, or goes back from a finished one with its result. */
    private void follow() throws ClassNotFoundException {
        if (controller != null && controller.get().isFinishing() && !backStack.isEmpty()) {
            Activity finished = controller.get();
            controller.pause().stop().destroy();
            do {
                controller = backStack.pop();
            } while (controller.get().isFinishing() && !backStack.isEmpty());
            controller.restart();
            try {
                shadowOf(controller.get()).receiveResult(finished.getIntent(),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (NullPointerException startedWithoutResult) {
                // started by startActivity, not for a result: there is none to hand back
            }
            controller.resume();
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        } else if (next != null) {
            externalIntents.add(next);
        }
    }

    /** The view of that id in the dialog shown, else on the screen. */
    public View find(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        return view != null ? view : current().findViewById(id);
    }

    public void click(int id) throws Exception {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("No view " + id + " on: " + describe());
        }
        view.performClick();
        run(100);
    }

    /** Clicks the visible text (in the dialog shown, else on the screen), or the row that holds it. */
    public void clickText(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        view = view != null ? view : findText(current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on: " + describe());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        run(100);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text fields of the screen, in their order. */
    public List<EditText> editTexts() {
        List<EditText> fields = new ArrayList<>();
        collectEditTexts(current().getWindow().getDecorView(), fields);
        return fields;
    }

    private static void collectEditTexts(View view, List<EditText> fields) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** The visible texts of the screen and of a dialog that it shows. */
    public String describe() {
        StringBuilder text = new StringBuilder();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append(" [dialog:");
            collect(dialog.getWindow().getDecorView(), text);
            text.append(" ]");
        }
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Writes what the screen shows to target/screens/NN-name.png and prints its texts. */
    public File screenshot(String name) throws IOException {
        draw();
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screenshots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] " + current().getClass().getSimpleName() + ": " + describe()
                + "\n         -> " + file);
        return file;
    }
}
