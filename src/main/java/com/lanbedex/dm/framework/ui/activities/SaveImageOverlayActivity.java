/*
 * Handles the save menu item by packing the trimmed title and the incoming image path into a
 * result intent, setting RESULT_OK and closing. Other items go to the superclass.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.view.MenuItem;

import com.lanbedex.dm.framework.R;

/**
 * Names a photo before it is kept. The name typed, or the default one, is returned with the
 * image path under "mediaTitle" and IMAGE.
 */
public class SaveImageOverlayActivity extends SaveMediaOverlayActivity {

    /**
     * SaveVideoOverlayActivity uses this key too, so both media screens return the title under the
     * same key.
     */
    public static final String KEY_MEDIA_TITLE = "mediaTitle";

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.save_media_default_image_title);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Trimming makes a title of only spaces count as empty: "  " gets the default title,
            // and " Roof " becomes "Roof".
            final String typed = titleView.getText().toString().trim();
            final Intent result = new Intent();
            result.putExtra(KEY_MEDIA_TITLE, typed.isEmpty() ? getDefaultTitle() : typed);
            // The path is copied unchanged from the launching intent; if that extra was absent,
            // the result extra is null.
            result.putExtra(IMAGE, getIntent().getStringExtra(IMAGE));
            setResult(RESULT_OK, result);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
