/*
 * Fluent builder for the borderless buttons used by question widgets. The setters store text,
 * parent and a read-only flag, and build() inflates the layout, gives the button a fresh unique
 * id, applies the accent text colour and disables it when read-only. Setters may be called in any
 * order before build(). Each build() returns a new button made from the builder's current state.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import org.raltalor.collect.android.R;
import org.raltalor.collect.android.widgets.QuestionWidget;

public class ButtonBuilder {

    private Context context;
    private String text;
    private boolean readOnly;
    /**
     * Supplies layout params during inflation only; because inflate is called with attachToRoot
     * false, the button is not added to this parent.
     */
    private ViewGroup parent;

    public ButtonBuilder(final Context context) {
        this.context = context;
    }

    public ButtonBuilder readOnly(final boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public ButtonBuilder withParent(final ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public ButtonBuilder withText(final String text) {
        this.text = text;
        return this;
    }

    /**
     * Resolves the string at once, so it replaces text from an earlier withText call, and a later
     * text setter replaces it in turn.
     */
    public ButtonBuilder withTextResource(final int textRes) {
        this.text = context.getString(textRes);
        return this;
    }

    /**
     * Builds a borderless button with the configured text, parent and read-only state.
     */
    public Button build() {
        final Button button = (Button) LayoutInflater.from(context).inflate(R.layout.borderless_button, parent, false);

        button.setId(QuestionWidget.newUniqueId());
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(context, R.color.accent));
        button.setEnabled(!readOnly);
        return button;
    }

    /**
     * Overwrites the builder's stored text, so a later plain build() on the same builder also gets
     * this label.
     */
    public Button buildCaptureImageButton() {
        withTextResource(R.string.capture_image);
        return build();
    }

    public Button buildCaptureAudioButton() {
        withTextResource(R.string.capture_audio);
        return build();
    }

    public Button buildChooseAudioButton() {
        withTextResource(R.string.choose_sound);
        return build();
    }
}
