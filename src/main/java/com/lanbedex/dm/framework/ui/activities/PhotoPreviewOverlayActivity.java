/*
 * Shows one image full screen in an overlay. launch puts the relatable's internal ID and its type
 * into the intent. onCreate uses that pair to load the ImageRelatable, then passes it with the
 * image view and the progress bar to BaseImageUtil.getFullImage. The layout is supplied through
 * the attachContentView override.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatableDao;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

/**
 * Shows the full photo of an image relatable, downloading it when it is not cached yet.
 */
public class PhotoPreviewOverlayActivity extends DMOverlayActivity {

    /**
     * Both extras are needed, because getImageRelatable takes the type as well as the ID to find
     * the record.
     */
    private static final String KEY_IMAGE_RELATABLE_ID = "imageRelatableID";
    private static final String KEY_IMAGE_RELATABLE_TYPE = "imageRelatableType";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseImageUtil imageUtil;

    public static void launch(final Context context, final ImageRelatable imageRelatable) {
        final Intent intent = new Intent(context, PhotoPreviewOverlayActivity.class);
        intent.putExtra(KEY_IMAGE_RELATABLE_ID, imageRelatable.getInternalID());
        // The type is read back with getSerializableExtra and cast, so the value put here must be
        // Serializable.
        intent.putExtra(KEY_IMAGE_RELATABLE_TYPE, imageRelatable.getImageRelatableType());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    protected void attachContentView(final ViewGroup parent) {
        // attachToRoot is true, so the views join the parent at once and onCreate can find them by
        // ID.
        getLayoutInflater().inflate(R.layout.activity_photo_preview, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(R.string.photo_preview_title);

        final ImageRelatable imageRelatable = Transaction.get(new Transaction.Getter<ImageRelatable>() {
            @Override
            public ImageRelatable get() throws Exception {
                // A missing ID extra becomes -1, and a missing type extra becomes null.
                return ImageRelatableDao.getInstance().getImageRelatable(getIntent().getLongExtra(KEY_IMAGE_RELATABLE_ID, -1),
                        (ImageRelatable.RELATABLE_TYPE) getIntent().getSerializableExtra(KEY_IMAGE_RELATABLE_TYPE));
            }
        });
        final ImageView imageView = findViewById(R.id.photo_preview_image);
        final ProgressBar progressBar = findViewById(R.id.photo_preview_progress);
        // generic_empty is passed as the drawable getFullImage can fall back to, and the progress
        // bar lets it show loading.
        imageUtil.getFullImage(this, imageRelatable, imageView, progressBar, R.drawable.generic_empty);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
