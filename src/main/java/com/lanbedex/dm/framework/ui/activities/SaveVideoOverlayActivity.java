/*
 * Keeps the recorded video only when the save item is tapped. That branch returns the title and
 * the file path as RESULT_OK and sets a flag. completeFinish() deletes the file whenever the flag
 * is still false. The title shares its key with the image screen.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.io.File;

import javax.inject.Inject;

/**
 * Names a recorded video before it is kept. The preview shows the frame in IMAGE; the video in
 * "videoFile" is returned with the name under "mediaTitle", or deleted when the screen is
 * cancelled.
 */
public class SaveVideoOverlayActivity extends SaveMediaOverlayActivity {

    public static final String KEY_VIDEO_FILE = "videoFile";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Only the save branch sets this flag, and it is the only thing that stops completeFinish()
     * from deleting the file.
     */
    private boolean saved;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate returns, so fileCacheUtil is still null while the
        // superclass sets up.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.save_media_default_video_title);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            final String typed = titleView.getText().toString().trim();
            final Intent result = new Intent();
            result.putExtra(SaveImageOverlayActivity.KEY_MEDIA_TITLE, typed.isEmpty() ? getDefaultTitle() : typed);
            result.putExtra(KEY_VIDEO_FILE, getIntent().getStringExtra(KEY_VIDEO_FILE));
            setResult(RESULT_OK, result);
            // Set before finish(), so a later completeFinish() sees the video as kept.
            saved = true;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void completeFinish() {
        final String videoFile = getIntent().getStringExtra(KEY_VIDEO_FILE);
        // A missing extra skips the delete. The boolean result of delete() is ignored, so a failed
        // delete goes unnoticed.
        if (!saved && videoFile != null) {
            //noinspection ResultOfMethodCallIgnored
            new File(videoFile).delete();
        }
        super.completeFinish();
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
