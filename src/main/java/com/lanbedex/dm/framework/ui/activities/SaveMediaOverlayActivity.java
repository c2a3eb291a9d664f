/*
 * Base for overlay screens that show a preview of an image file and ask for a title. onCreate
 * loads the bitmap from the file path in the launching intent and shows it in the preview. It sets
 * the title field's hint from the abstract getDefaultTitle, restores a title typed before
 * recreation, and labels the field as required with a red superscript asterisk. attachContentView
 * supplies the activity_media_save layout, and the options menu comes from the media_save menu
 * resource.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import java.io.File;

import javax.inject.Inject;

import org.raltalor.collect.android.views.SuperscriptSpanAdjuster;

public abstract class SaveMediaOverlayActivity extends DMOverlayActivity {

    /**
     * IMAGE is the intent extra holding a plain file path, which is wrapped with Uri.fromFile.
     * DIALOG_TITLE is the Bundle key for the typed title.
     */
    public static final String IMAGE = "imageUri";
    public static final String DIALOG_TITLE = "dialogTitle";
    protected EditText titleView;
    private Bitmap image;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate here, so fileCacheUtil is already set while the
        // superclass sets itself up.
        InjectionWrapper
                .getInstance()
                .getLanbedexApplication()
                .lanbedexComponent.inject(this);

        super.onCreate(savedInstanceState);

        // The IMAGE extra must be present, because a null path makes the File constructor throw
        // NullPointerException.
        Uri imageUri = Uri.fromFile(new File(getIntent().getStringExtra(IMAGE)));
        image = BaseImageUtil.getBitmapFromURI(imageUri);

        ImageView preview = findViewById(R.id.dialog_case_media_preview);
        preview.setClickable(false);
        preview.setImageBitmap(image);
        titleView = findViewById(R.id.media_title_view);
        titleView.setHint(getDefaultTitle());

        // The typed title is restored only on recreation, and only when an entry was stored under
        // DIALOG_TITLE.
        boolean noSavedState = savedInstanceState == null;
        if (!noSavedState && savedInstanceState.getSerializable(DIALOG_TITLE) != null) {
            String dialogTitle = savedInstanceState.getString(DIALOG_TITLE);
            titleView.setText(dialogTitle);
        }

        TextView titleLabel = findViewById(R.id.label_view);
        titleLabel.setText(getLabel(getString(R.string.dialog_video_title)));

        TextView footerMandatory = findViewById(R.id.media_footer);
        footerMandatory.setText(R.string.dynamic_form_required_message);

        setCloseIcon();
        setTitle(R.string.dialog_image_type);
    }

    @Override
    protected void attachContentView(final ViewGroup view) {
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_media_save, view, true);
    }

    /**
     * adds the label text and sub texts
     */
    private SpannableStringBuilder getLabel(String label) {
        // Create a spannable so that the asterisk can be formatted differently
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The format string receives the label and an asterisk, and the first asterisk in the
        // result is the one styled. For a result such as "Title *" the asterisk is at index 6, so
        // both spans cover 6 to 7. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // unstyled.
        builder.append(getString(R.string.question_mandatory_label, label, "*"));
        // Turn the asterisk into a superscript
        int superscriptPosition = builder.toString().indexOf("*");
        builder.setSpan(new SuperscriptSpanAdjuster(), superscriptPosition, superscriptPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color the asterisk red
        builder.setSpan(new ForegroundColorSpan(Color.RED), superscriptPosition, superscriptPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return this.fileCacheUtil;
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);

        // Saves the current title text, even when empty, for onCreate to put back.
        icicle.putString(DIALOG_TITLE, titleView.getText().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.media_save, menu);
        return true;
    }

    /**
     * Shown as the hint of the title field.
     */
    protected abstract String getDefaultTitle();

}
