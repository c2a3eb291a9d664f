/*
 * Overlay screen that shows a block of text, with an optional heading, in either a read-only view
 * mode or an editable mode. launch packs the title, text, heading and VIEW mode into an intent.
 * onCreate takes the mode from saved state if any, else from the intent, picks the matching text
 * widget from the activity_expectations_overlay layout and fills it. In view mode the text is
 * rendered as HTML and cannot take focus or a cursor. In edit mode it starts from getDefaultText,
 * which subclasses can override.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

import org.raltalor.collect.android.views.ClickableMovementMethod;

/**
 * Displays text in Expectations screen
 * Optionally can be displayed with a heading above the text
 */
public class TextOverlayActivity extends DMOverlayActivity {

    public enum Mode {
        VIEW, EDIT
    }

    protected static final String SCREEN_MODE = "screenMode";
    public static final String KEY_TEXT = "text";
    private static final String KEY_HEADING = "heading";
    private static final String SCREEN_TITLE = "screenTitle";
    private Mode currentMode;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Passes a null heading, so onCreate hides the heading view.
     */
    public static void launch(final Context context, final String title, final String text) {
        launch(context, title, text, null);
    }

    public static void launch(final Context context, final String title, final String text, final String heading) {
        Intent intent = new Intent(context, TextOverlayActivity.class);
        intent.putExtra(SCREEN_TITLE, title);
        intent.putExtra(KEY_TEXT, text);
        // Both launch methods open VIEW mode; EDIT mode needs an intent whose SCREEN_MODE extra is
        // EDIT.
        Mode mode = Mode.VIEW;
        intent.putExtra(SCREEN_MODE, mode);
        intent.putExtra(KEY_HEADING, heading);
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InjectionWrapper
                .getInstance()
                .getLanbedexApplication()
                .lanbedexComponent.inject(this);
        // Saved state wins over the intent, so the mode survives recreation. If neither holds a
        // Mode, currentMode is null and each mode check below takes the EDIT branch.
        if (savedInstanceState == null) {
            currentMode = (Mode) getIntent().getSerializableExtra(SCREEN_MODE);
        } else {
            currentMode = (Mode) savedInstanceState.getSerializable(SCREEN_MODE);
        }

        setTitle(getScreenTitle());

        ScrollView scrollView = findViewById(R.id.expections_page_fields);
        // VIEW uses view_expectations_field and any other mode uses expectations_field. Only the
        // chosen widget is made visible.
        TextView text = scrollView.findViewById(currentMode == Mode.VIEW ? R.id.view_expectations_field : R.id.expectations_field);
        TextView heading = scrollView.findViewById(R.id.view_text_heading);

        text.setVisibility(View.VISIBLE);

        // The heading is read from the intent on every creation, not from saved state, and a null
        // or empty heading hides it.
        String headingText = getIntent().getStringExtra(KEY_HEADING);
        if (StringUtil.isNullOrEmpty(headingText)) {
            heading.setVisibility(View.GONE);
        } else {
            heading.setText(headingText);
            heading.setVisibility(View.VISIBLE);
        }

        if (currentMode == Mode.VIEW) {
            String contents = getIntent().getStringExtra(KEY_TEXT);
            if (StringUtil.isNullOrEmpty(contents)) {
                // Empty or missing text shows a hint instead of a blank area.
                text.setHint(getString(R.string.dialog_expectations_empty_message));
            } else {
                // Flag 0 is HtmlCompat's legacy mode, so the text is parsed as HTML markup before
                // display.
                text.setText(HtmlCompat.fromHtml(contents, 0));
                text.setMovementMethod(ClickableMovementMethod.getInstance());
            }

            // These three calls keep the view-mode text from taking focus, clicks or a cursor.
            text.setFocusable(false);
            text.setClickable(false);
            text.setCursorVisible(false);
        } else {
            text.setText(getDefaultText());
            // The cast is guarded because the widget is only known here as a TextView. For an
            // EditText, the selection is placed at the text length.
            if (text instanceof EditText) {
                // moves the cursor to the end
                ((EditText) text).setSelection(text.getText().length());
            }
        }

        setCloseIcon();
    }

    /**
     * Defaults to the SCREEN_TITLE extra; subclasses can override it.
     */
    protected String getScreenTitle() {
        return getIntent().getStringExtra(SCREEN_TITLE);
    }

    @Override
    protected void attachContentView(final ViewGroup view) {
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_expectations_overlay, view, true);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return this.fileCacheUtil;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stores the mode that onCreate reads back on recreation.
        outState.putSerializable(SCREEN_MODE, currentMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Starting text for EDIT mode, empty by default.
     */
    protected String getDefaultText() {
        return "";
    }
}
