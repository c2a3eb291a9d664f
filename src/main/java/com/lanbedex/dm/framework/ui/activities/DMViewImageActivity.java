/*
 * Shows one image file full screen. launchActivity packs the file's URI and an encryption flag
 * into the intent, and onCreate reads both back. When the flag is set, onCreate decrypts the file
 * through CipherUtil; otherwise it loads a display-scaled bitmap straight from the file, and the
 * result goes on the image view. The screen slides up from the bottom over a fading caller, and
 * animateExit plays the mirror transition when leaving.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.io.File;

import javax.inject.Inject;

import org.raltalor.collect.android.utilities.FileUtils;

public class DMViewImageActivity extends BaseActivity {

    private static final String FILE_URI = "fileUri";
    private static final String ENCRYPTION_ENABLED = "encryptionEnabled";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Defaults to an unencrypted file, so the image is read directly from disk.
     */
    public static void launchActivity(final Context context, final File imageFile) {
        launchActivity(context, imageFile, false);
    }

    public static void launchActivity(final Context context,
                                      final File imageFile,
                                      final boolean encryptionEnabled) {
        Intent intent = new Intent(context, DMViewImageActivity.class);
        intent.putExtra(FILE_URI, Uri.fromFile(imageFile));
        intent.putExtra(ENCRYPTION_ENABLED, encryptionEnabled);
        ViewUtil.startActivity(context, intent, false);
        // A custom transition can only be applied through an Activity; with any other Context the
        // screen opens with the default transition.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(
                    R.anim.slide_in_bottom, R.anim.activity_fade_out);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(" ");
        // Injection runs after super.onCreate, so fileCacheUtil, and with it getBaseFileCacheUtil,
        // stays null until this line.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        Intent intent = getIntent();

        Uri fileUri = intent.getParcelableExtra(FILE_URI);
        ImageView imageView = findViewById(R.id.activity_view_image);
        String fileUriPath = fileUri.getPath();

        Bitmap displayImage;
        boolean encryptionEnabled = intent.getBooleanExtra(ENCRYPTION_ENABLED, false);
        if (encryptionEnabled) {
            byte[] unencryptedImageBytes = CipherUtil.getInstance().decryptFile(fileUriPath, this);
            // If decryption yields no bytes the bitmap stays null and the view is given null, so
            // no image shows instead of the screen failing.
            displayImage = (unencryptedImageBytes != null)
                    ? BaseImageUtil.getBitmapFromBytes(unencryptedImageBytes)
                    : null;
        } else {
            displayImage = FileUtils.getBitmapScaledToDisplay(this, new File(fileUriPath), 1);
        }

        imageView.setImageBitmap(displayImage);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_view_image;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return this.fileCacheUtil;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow enabled at the end of onCreate arrives as android.R.id.home and is handled
        // the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void animateExit() {
        // Reverses the entry transition: the previous screen fades back in while this one slides
        // out downward.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.slide_out_bottom);
    }

}
