/*
 * Opens a view of the attachments of one media file relatable, starting at a given position.
 * newIntent packs the position, relatable ID, relatable type and a not-uploaded flag into extras.
 * onCreate turns the ID, type and position into a ViewAttachmentsFragment placed in the content
 * container. Dependencies are injected in onCreate, and getBaseFileCacheUtil hands out the
 * injected cache.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.ui.fragments.ViewAttachmentsFragment;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

/**
 * Pages through the attachments of one media file relatable, starting at the chosen one.
 */
public class ViewAttachmentsActivity extends BaseActivity {

    /**
     * Start position handed to the fragment, which defaults to 0 when the extra is absent.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_RELATABLE_ID = "relatableID";
    private static final String KEY_RELATABLE_TYPE = "relatableType";
    private static final String KEY_RELATABLE_NOT_UPLOADED = "relatableNotUploaded";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    /**
     * @param relatableNotUploaded true when the relatable has no SORID yet
     */
    public static Intent newIntent(final Context context, final int position, final long relatableID,
                                   final MediaFileRelatable.RELATABLE_TYPE relatableType, final boolean relatableNotUploaded) {
        final Intent intent = new Intent(context, ViewAttachmentsActivity.class);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_RELATABLE_ID, relatableID);
        // Stored as a Serializable extra, which onCreate reads back with a cast to RELATABLE_TYPE.
        intent.putExtra(KEY_RELATABLE_TYPE, relatableType);
        intent.putExtra(KEY_RELATABLE_NOT_UPLOADED, relatableNotUploaded);
        return intent;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_view_attachments;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected after super.onCreate, so fileCacheUtil and uploadHandlerGroup are null before
        // this line runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setNavigationIconBack();

        // After recreation the fragment manager restores the pager fragment itself.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            // Missing extras fall back to -1 for the ID, null for the type and 0 for the position.
            final ViewAttachmentsFragment fragment = ViewAttachmentsFragment.getInstance(
                    intent.getLongExtra(KEY_RELATABLE_ID, -1),
                    (MediaFileRelatable.RELATABLE_TYPE) intent.getSerializableExtra(KEY_RELATABLE_TYPE),
                    intent.getIntExtra(KEY_POSITION, 0));
            // replace rather than add is used, so the container holds only this fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.view_attachments_content, fragment)
                    .commit();
        }
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
