/*
 * Runs a two-step photo pick: a grid fragment lists the device's images, then a crop fragment
 * edits the chosen one. Callers start it through getPhotoFromDevice, which puts the monochrome
 * flag, monochrome text and document type into the launch intent. onCreate hands the first two to
 * the grid, and showImageCropper reads the document type back from that same intent. When the crop
 * side reports a saved file through onImageSaved, the activity returns the file's Uri under
 * IMAGE_URI with RESULT_OK and finishes.
 */
package com.lanbedex.citizenframeworklib.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropContainer;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropFragment;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.io.File;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

public class ImagePickerActivity extends BaseActivity implements PhotoCropContainer {
    public static final String IMAGE_URI = "image_uri";
    public static final int STORED_IMAGE_REQUEST = 1900;
    private static final String MONOCHROME_ENABLED = "monochromeEnabled";
    private static final String MONOCHROME_TEXT = "monochromeText";
    private static final String DOCUMENT_TYPE = "documentType";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Calls the image picker process.
     *
     * @param activity        Activity object
     * @param fragment        Fragment object
     * @param image           File object
     * @param requestCode     Request code for the result
     * @param needMonochrome  True if monochrome detection enabled, false otherwise
     * @param monochromeText  The monochrome text
     */
    public static void getPhotoFromDevice(
            final FragmentActivity activity, final Fragment fragment,
            final File image, final int requestCode, final boolean needMonochrome,
            final String monochromeText, final String documentType) {
        // Any file already at the given path is removed before launching; FileUtils.deleteQuietly
        // swallows a failed delete instead of throwing.
        if (image != null && image.exists()) {
            FileUtils.deleteQuietly(image);
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(MONOCHROME_ENABLED, needMonochrome);
        intent.putExtra(MONOCHROME_TEXT, monochromeText);
        intent.putExtra(DOCUMENT_TYPE, documentType);
        // The result goes to the component that started the activity: the fragment's
        // onActivityResult when a fragment is given, otherwise the activity's.
        if (fragment == null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so fileCacheUtil and the base class fields are
        // already set when the base creation code runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication()
                .citizenComponent.inject(this);
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the grid or crop fragment that was showing,
        // so a new grid is added only on a fresh start.
        if (savedInstanceState == null) {
            Intent startIntent = getIntent();
            boolean isMonochrome = startIntent.getBooleanExtra(MONOCHROME_ENABLED, false);
            String text = startIntent.getStringExtra(MONOCHROME_TEXT);
            ImagePickerFragment selector = ImagePickerFragment.newInstance(isMonochrome, text);

            getSupportFragmentManager().beginTransaction().replace(R.id.image_picker_container, selector).commit();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.image_picker;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker, menu);
        return true;
    }

    /**
     * Replaces the grid with the crop fragment and records the swap on the back stack under
     * "crop", so back navigation returns to the grid instead of leaving the activity.
     */
    public void showImageCropper(Uri imageUri, boolean monochromeEnabled, String monochromeText) {
        PhotoCropFragment photoCrop = PhotoCropFragment.Companion.newInstance(
                imageUri, false, monochromeEnabled, monochromeText, getIntent().getStringExtra(DOCUMENT_TYPE));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.image_picker_container, photoCrop)
                .addToBackStack("crop")
                .commit();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Cancel goes through the back handling rather than finishing directly, so with the crop
        // fragment on the back stack it first returns to the grid.
        if (id == R.id.action_cancel) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onImageSaved(String imagePath) {
        Intent retrievedImage = new Intent();
        retrievedImage.putExtra(IMAGE_URI, Uri.fromFile(new File(imagePath)));
        setResult(Activity.RESULT_OK, retrievedImage);
        finish();
    }
}
