/*
 * Runs a full-screen drawing screen that loads an optional savepoint image and background into a
 * DrawView, lets the user draw, and returns the result to the caller through setResult. onCreate
 * reads the intent extras to pick the mode ("draw", "signature" or "annotate") and to resolve the
 * reference, background, savepoint and output files. It then posts reset(), which decodes those
 * images (decrypting them when the ENCRYPTION_ENABLED extra is set) and fixes the canvas size. The
 * back key, Alt+D-pad and toolbar navigation all lead to createQuitDrawDialog, which cancels or
 * offers to save. saveAndClose writes files on an I/O thread and hands the result back on the main
 * looper. Subclasses can override saveOverlay and useBackgroundImageDimensions.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

import org.raltalor.collect.android.adapters.DrawModeAdapter;
import org.raltalor.collect.android.adapters.DrawSizeAdapter;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.dialogs.RequestTextDialog;
import org.raltalor.collect.android.utilities.DrawPreferences;
import org.raltalor.collect.android.utilities.FileUtils;
import org.raltalor.collect.android.views.DynamicWidthSpinner;
import org.raltalor.collect.android.views.colorpicker.ColorPickerDialog;
import org.raltalor.collect.android.views.drawing.DrawView;
import org.raltalor.collect.android.views.drawing.DrawingCapture;
import org.raltalor.collect.android.views.drawing.DrawingMode;
import org.raltalor.collect.android.views.drawing.DrawingTool;

public class DMDrawActivity extends BaseActivity implements DrawView.DrawViewContainer {

    /**
     * Compression quality passed to BaseFileCacheUtil.saveImageToFile for both the JPEG result and
     * the PNG overlay, on Bitmap.compress's 0 to 100 scale.
     */
    private static final int DRAWING_QUALITY = 80;
    /**
     * Stroke width that onCreate sets when the controls are hidden, together with a black pen
     * stroke in DRAW mode.
     */
    private static final int SIGNATURE_DRAW_WIDTH = 15;
    /**
     * Result extras that the caller reads after RESULT_OK.
     */
    public static final String OVERLAY_IMAGE_PATH = "overlayImagePath";
    public static final String MERGED_IMAGE_PATH = "mergedImagePath";
    /**
     * Request extras: onCreate reads SHOW_CONTROLS and IGNORE_SESSION_TIMER, and
     * isEncryptionEnabled reads ENCRYPTION_ENABLED.
     */
    public static final String SHOW_CONTROLS = "showControls";
    public static final String IGNORE_SESSION_TIMER = "ignoreSessionTimer";
    public static final String ENCRYPTION_ENABLED = "encryptionEnabled";

    // save option incoming value
    private String loadOption = null;

    private File refImage = null; // reference image (to be edited)
    private File refBackground = null; // optional background image (to be visually used as background)
    /**
     * File that saveAndClose writes the JPEG to; it comes from the "output" Uri extra, or
     * Collect.TMPFILE_PATH when that extra is absent.
     */
    private File output = null;
    /**
     * Image that reset loads as the editable drawing; when no path is given it is the fixed
     * Collect.TMPDRAWFILE_PATH, which is cleared on start.
     */
    private File savepointImage = null;
    private AlertDialog alertDialog;
    private DrawView drawView;
    private MenuItem undoItem;
    private MenuItem redoItem;
    /**
     * Stay 0 until reset decodes an image; while they are 0, getCanvasWidth and getCanvasHeight
     * fall back to the sizes stored in sharedPreferences.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    private DrawPreferences drawPreferences;
    private ImageView colorButton;
    /**
     * Chosen in onCreate from loadOption and used as the quit dialog's title.
     */
    private String alertTitleString;

    private static final String ORIENTATION = "orientation";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Registered inside onCreate's posted block; it keeps the undo/redo menu items and the color
     * swatch in step with the view.
     */
    private final DrawView.OnDrawViewListener onDrawViewListener = new DrawView.OnDrawViewListener() {
        @Override
        public void onAllMovesPainted() {

        }

        @Override
        public void onStartDrawing() {

        }

        @Override
        public void onEndDrawing() {
            setUndoRedo();
        }

        @Override
        public void onClearDrawing() {
            setUndoRedo();
        }

        @Override
        public void onRequestText() {
            // On confirm, the size and typeface are set on the view before the text is passed in;
            // on cancel the view is left unchanged.
            RequestTextDialog requestTextDialog = RequestTextDialog.newInstance();
            requestTextDialog.setOnRequestTextListener(new RequestTextDialog.OnRequestTextListener() {
                @Override
                public void onRequestTextConfirmed(final String requestedText, float textSize, Typeface typeface) {
                    drawView.setFontSize(textSize);
                    drawView.setFontFamily(typeface);
                    drawView.refreshLastText(requestedText);
                }

                @Override
                public void onRequestTextCancelled() {
                }
            });
            requestTextDialog.show(getSupportFragmentManager(), null);
        }

        @Override
        public void onDrawColorChanged(final int drawColor) {
            // The color button shows the current draw color as a solid swatch.
            colorButton.setImageDrawable(new ColorDrawable(drawColor));
        }
    };

    /**
     * A null orientation leaves the extra out, so onCreate keeps the default orientation;
     * showControls false gives the fixed signature pen setup.
     */
    public static Intent newIntent(Context context, boolean showControls, boolean ignoreSessionTimer,
                                   Integer orientation) {
        Intent intent = new Intent(context, DMDrawActivity.class);
        intent.putExtra(SHOW_CONTROLS, showControls);
        intent.putExtra(IGNORE_SESSION_TIMER, ignoreSessionTimer);
        if (orientation != null) {
            intent.putExtra(ORIENTATION, orientation);
        }
        return intent;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.draw_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads sharedPreferences or fileCacheUtil, for example
        // getCanvasWidth or saveAndClose.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        final Intent intent = getIntent();
        if (intent.getBooleanExtra(IGNORE_SESSION_TIMER, false)) {
            stopSessionTimer();
        }

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (intent.hasExtra(ORIENTATION)) {
            // The FULL_SENSOR default is never used, because hasExtra has already been checked.
            setRequestedOrientation(intent.getIntExtra(ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR));
        }

        drawPreferences = new DrawPreferences(this);

        drawView = findViewById(R.id.draw_view);

        View bottomPanel = findViewById(R.id.bottom_panel);

        // Controls are shown by default; hiding them also fixes the pen settings below and turns
        // zoom off.
        boolean show = intent.getBooleanExtra(SHOW_CONTROLS, true);
        if (show) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            bottomPanel.setVisibility(View.GONE);
            drawView.setDrawColor(Color.BLACK, false);
            drawView.setPaintStyle(Paint.Style.STROKE, false);
            drawView.setDrawingMode(DrawingMode.DRAW, false);
            drawView.setDrawWidth(SIGNATURE_DRAW_WIDTH);
            drawView.setDrawingTool(DrawingTool.PEN, false);
        }

        drawView.setZoomEnabled(show);

        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationContentDescription(R.string.nav_button_back);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        DrawModeAdapter drawModeAdapter = new DrawModeAdapter(this, drawView);
        DynamicWidthSpinner modeSpinner = findViewById(R.id.mode_spinner);
        modeSpinner.setAdapter(drawModeAdapter);
        modeSpinner.setOnItemSelectedListener(drawModeAdapter);

        colorButton = findViewById(R.id.color);
        colorButton.setOnClickListener(v -> color());

        Spinner drawWidthSpinner = findViewById(R.id.size_spinner);
        DrawSizeAdapter drawSizeAdapter = new DrawSizeAdapter(this, drawView);
        drawWidthSpinner.setAdapter(drawSizeAdapter);
        // The size position is restored from drawPreferences before the listener is attached.
        drawWidthSpinner.setSelection(drawPreferences.getDrawWidthPosition());
        drawWidthSpinner.setOnItemSelectedListener(drawSizeAdapter);

        String savepointImagePath;
        Uri target, output;
        Bundle extras = intent.getExtras();
        // With no extras at all, the screen draws from scratch, uses the temp savepoint and writes
        // to TMPFILE_PATH.
        if (extras == null) {
            loadOption = "draw";
            this.refImage = null;
            savepointImage = new File(Collect.TMPDRAWFILE_PATH);
            // The temp path is shared between sessions, so it is deleted so that reset does not
            // load an earlier drawing.
            savepointImage.delete();
            this.output = new File(Collect.TMPFILE_PATH);
        } else {
            loadOption = extras.getString("option");
            if (loadOption == null) {
                loadOption = "draw";
            }

            // Each Uri extra is turned into a File from its path; a missing extra leaves the field
            // null.
            target = (Uri) extras.get("refImage");
            if (target != null) {
                refImage = new File(target.getPath());
            }

            final Uri bg = (Uri) extras.get("backgroundImage");
            if (bg != null) {
                refBackground = new File(bg.getPath());
            }

            savepointImagePath = extras.getString("savepointImage");
            // get savepoint image (if any)
            if (savepointImagePath != null) {
                // A given savepoint that already exists is kept, so earlier work resumes; a
                // missing one is seeded from the reference image when that image exists.
                savepointImage = new File(savepointImagePath);
                // if original exists but savepoint doesn't, create a savepoint
                // image from
                // original.
                if (!savepointImage.exists()) {
                    if (refImage != null && refImage.exists()) {
                        FileUtils.copyFile(refImage, savepointImage);
                    }
                }
            } else {
                // savepoint doesn't exist and never existed. Since filename is
                // constant, delete!
                savepointImage = new File(Collect.TMPDRAWFILE_PATH);
                // The temp savepoint is cleared and then seeded from refImage, if there is one, so
                // the user edits a copy and not the reference.
                savepointImage.delete();
                if (refImage != null && refImage.exists()) {
                    FileUtils.copyFile(refImage, savepointImage);
                }
            }

            output = (Uri) extras.get("output");
            if (output != null) {
                this.output = new File(output.getPath());
            } else {
                this.output = new File(Collect.TMPFILE_PATH);
            }
        }

        // loadOption only picks the quit dialog's title here; any value other than "signature" or
        // "annotate" gets the draw title.
        if ("signature".equals(loadOption)) {
            alertTitleString = getString(R.string.exit_signature);
        } else if ("annotate".equals(loadOption)) {
            alertTitleString = getString(R.string.quit_application, getString(R.string.markup_image));
        } else {
            alertTitleString = getString(R.string.quit_application, getString(R.string.draw_image));
        }

        setTitle(" ");

        // Runs on the UI thread after onCreate returns, once the view has been laid out; reset
        // comes last, so images load after the listener, color and mode are set.
        drawView.post(() -> {
            setUndoRedo();
            drawView.addOnDrawViewListener(onDrawViewListener);

            if (show) {
                // Replays the stored color through the picker callback, the same path that a
                // user's pick takes.
                colorPickerCallback.onColorPicked(drawPreferences.getDrawColor(), null);
                drawModeAdapter.setLastSelection(modeSpinner);
            }

            reset();
        });
    }

    private void color() {
        // Opens with the stored color preselected; a pick goes through colorPickerCallback.
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(this, drawPreferences.getDrawColor());
        colorPickerDialog.setOnColorPickedListener(colorPickerCallback);
        colorPickerDialog.show();
    }

    private final ColorPickerDialog.OnColorPickedListener colorPickerCallback = new ColorPickerDialog.OnColorPickedListener() {
        @Override
        public void onColorPicked(int color, String hex) {
            drawView.setDrawColor(color, true);
        }
    };

    private void saveAndClose() {
        // Handler on the main looper, so that building the result and calling finish run on the UI
        // thread after the I/O work.
        final Handler handler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            try {
                // A blank canvas deletes the output file instead of writing it, and IMAGE_CLEARED
                // reports this to the caller.
                boolean clearImage = drawView.isBlankImage();
                if (clearImage) {
                    org.apache.commons.io.FileUtils.deleteQuietly(output);
                } else {
                    saveFile(output, Bitmap.CompressFormat.JPEG);
                }

                // The merged copy gets a random UUID name from fileCacheUtil and holds whatever
                // the output file holds.
                File merged = fileCacheUtil.saveInternalFile(null,
                        UUID.randomUUID().toString(), null, true);
                FileUtils.copyFile(output, merged);

                String overlayImagePath = null;
                // The overlay is saved only when a subclass enables it and the overlay is not
                // blank; it is written as PNG.
                if (saveOverlay() && !drawView.isBlankOverlay()) {
                    Bitmap overlayImage = drawView.getContentBitmap();
                    File overlay = fileCacheUtil.saveInternalFile(null,
                            UUID.randomUUID().toString(), null, true);
                    saveImageToFile(overlay, overlayImage, Bitmap.CompressFormat.PNG);
                    overlayImagePath = overlay.getAbsolutePath();
                }
                // Effectively final copy, so the posted lambda can capture it.
                final String path = overlayImagePath;
                handler.post(() -> {
                    Intent intent = new Intent();
                    intent.putExtra(MERGED_IMAGE_PATH, merged.getAbsolutePath());
                    intent.putExtra("IMAGE_CLEARED", clearImage);
                    if (path != null) {
                        intent.putExtra(OVERLAY_IMAGE_PATH, path);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                });

            } catch (FileNotFoundException e) {
                // A FileNotFoundException from saving ends the screen with RESULT_CANCELED and no
                // result extras.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void saveFile(File f, Bitmap.CompressFormat format) throws FileNotFoundException {
        // With a zero-size view, it logs and writes nothing, so the file keeps its previous state.
        if (drawView.getWidth() == 0 || drawView.getHeight() == 0) {
            LogUtil.error(getClass().getSimpleName(), "view has zero width or zero height");
            return;
        }
        // createCapture returns an array; for DrawingCapture.BITMAP its first element is the
        // Bitmap.
        Bitmap b = (Bitmap) drawView.createCapture(DrawingCapture.BITMAP)[0];
        saveImageToFile(f, b, format);
    }

    private void saveImageToFile(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws FileNotFoundException {
        // Encryption follows the intent flag, so files are written in the same form that
        // loadBitmap expects to read.
        BaseFileCacheUtil.saveImageToFile(file, bitmap, DRAWING_QUALITY, isEncryptionEnabled(), format);
    }

    /**
     * Reset the background and/or foreground image.
     */
    private void reset() {
        // The savepoint is as onCreate left it: a given savepoint that exists is kept, else it is a
        // copy of the reference, or is absent. Canvas size comes from the savepoint first. The
        // background overrides it only when useBackgroundImageDimensions is true: for example, a
        // 800x600 savepoint with a 1024x768 background gives 1024x768. The decoded files must be
        // valid images.
        try {
            // if savepoint exists -- replace drawView foreground
            if (savepointImage != null && savepointImage.exists()) {
                // The savepoint's size becomes the canvas size, for example 800x600.
                Bitmap bitmap = loadBitmap(savepointImage.getAbsolutePath());
                maxWidth = bitmap.getWidth();
                maxHeight = bitmap.getHeight();
                drawView.setInitialBitmap(bitmap);
            }
            // if background image exists -- replace drawView bg image
            if (refBackground != null && refBackground.exists()) {
                Bitmap bitmap = loadBitmap(refBackground.getAbsolutePath());
                if (useBackgroundImageDimensions()) {
                    maxHeight = bitmap.getHeight();
                    maxWidth = bitmap.getWidth();
                }
                drawView.setBackgroundImage(bitmap);
            } else {
                // set background to nothing...
                drawView.setBackgroundImage(null);
            }
        } catch (InvalidKeySpecException | InvalidAlgorithmParameterException |
                 NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException |
                 FileNotFoundException e) {
            // Decryption setup and file errors are rethrown unchecked from the posted block.
            throw new RuntimeException(e);
        }
    }

    private Bitmap loadBitmap(String bitmapPath) throws InvalidKeySpecException,
            InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchPaddingException, FileNotFoundException {
        // When encryption is on, the file is streamed through a CipherInputStream built with
        // CipherUtil's cipher, and BitmapFactory decodes the plaintext as it reads.
        if (isEncryptionEnabled()) {
            File src = new File(bitmapPath);
            FileInputStream fis = new FileInputStream(src);
            Cipher cipher = CipherUtil.getInstance().getCipher(false);
            CipherInputStream cis = new CipherInputStream(fis, cipher);
            return BitmapFactory.decodeStream(cis);
        } else {
            return BitmapFactory.decodeFile(bitmapPath);
        }
    }

    /**
     * Delete the savepoint and recreate it from the reference image, if any
     */
    private void deleteImageFile() {
        // Same seeding as the no-savepoint branch of onCreate.
        savepointImage.delete();
        if (refImage != null && refImage.exists()) {
            FileUtils.copyFile(refImage, savepointImage);
        }
    }

    /**
     * Just close the activity without saving
     */
    private void cancelAndClose() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Alt+Right/Left all open the quit flow and consume the key; other keys get the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Collect.getInstance().getActivityLogger()
                        .logInstanceAction(this, "onKeyDown.KEYCODE_BACK", "quit");
                createQuitDrawDialog();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.isAltPressed()) {
                    Collect.getInstance()
                            .getActivityLogger()
                            .logInstanceAction(this,
                                    "onKeyDown.KEYCODE_DPAD_RIGHT", "showNext");
                    createQuitDrawDialog();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.isAltPressed()) {
                    Collect.getInstance()
                            .getActivityLogger()
                            .logInstanceAction(this,
                                    "onKeyDown.KEYCODE_DPAD_LEFT", "showPrevious");
                    createQuitDrawDialog();
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        createQuitDrawDialog();
    }

    private void createQuitDrawDialog() {
        // An unchanged drawing closes at once with RESULT_CANCELED and no dialog; the neutral
        // button only dismisses the dialog.
        if (drawView.hasChanged()) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(alertTitleString)
                    .setNeutralButton(getString(R.string.do_not_exit), (dialog, id) -> dialog.cancel())
                    .setPositiveButton(R.string.keep_changes, (dialog, id) -> saveAndClose())
                    .setNegativeButton(R.string.do_not_save, (dialog, id) -> cancelAndClose())
                    .create();
            alertDialog.show();
        } else {
            cancelAndClose();
        }
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        // Hands the injected cache helper to the DrawView through the container interface.
        return fileCacheUtil;
    }

    /**
     * Set through the inject call in onCreate.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.draw_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The items are looked up each time the menu is prepared; until then they are null, and
        // setMenuItemEnabled skips them.
        undoItem = menu.findItem(R.id.draw_undo);
        redoItem = menu.findItem(R.id.draw_redo);
        setUndoRedo();
        return true;
    }

    private void setUndoRedo() {
        // drawView is null until onCreate finds it, and listener callbacks may call this before
        // then.
        if (drawView != null) {
            setMenuItemEnabled(undoItem, drawView.canUndo());
            setMenuItemEnabled(redoItem, drawView.canRedo());
        }
    }

    private void save() {
        saveAndClose();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.draw_clear) {
            drawView.restartDrawing();
            return true;
        }
        if (i == R.id.draw_undo) {
            // Undo runs only when the view allows it, but the menu state is refreshed either way.
            if (drawView.canUndo()) {
                drawView.undo();
            }
            setUndoRedo();
            return true;
        }
        if (i == R.id.draw_redo) {
            if (drawView.canRedo()) {
                drawView.redo();
            }
            setUndoRedo();
            return true;
        }
        // The save item skips the quit dialog and saves at once.
        if (i == R.id.draw_save) {
            save();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setMenuItemEnabled(final MenuItem menuItem, final boolean enabled) {
        if (menuItem == null) {
            return;
        }

        menuItem.setEnabled(enabled);
        // Despite its name, "alpha" is a color: white when enabled and gray when disabled. SRC_IN
        // tints the icon within its own shape, and mutate keeps the tint off other users of the
        // same drawable.
        final int alpha = enabled ? Color.WHITE : Color.GRAY;
        final Drawable icon = menuItem.getIcon();
        icon.mutate().setColorFilter(alpha, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getCanvasHeight() {
        // For example, before any image loads this returns the stored height; after an 800x600
        // savepoint it returns 600.
        return maxHeight == 0 ? sharedPreferences.getDrawingCanvasHeight() : maxHeight;
    }

    @Override
    public int getCanvasWidth() {
        return maxWidth == 0 ? sharedPreferences.getDrawingCanvasWidth() : maxWidth;
    }

    protected boolean isEncryptionEnabled() {
        // Read fresh from the intent on each call; it defaults to false.
        return getIntent().getBooleanExtra(ENCRYPTION_ENABLED, false);
    }

    /**
     * Hook for subclasses; false here, so saveAndClose writes no overlay.
     */
    protected boolean saveOverlay() {
        return false;
    }

    /**
     * Hook for subclasses; false here, so the savepoint's size is kept over the background's.
     */
    protected boolean useBackgroundImageDimensions() {
        return false;
    }
}
