/*
 * Vertical LinearLayout that creates styled radio buttons one call at a time. Each addButton call
 * builds an AppCompatRadioButton with the answer text size, a unique id, the given tag, checked
 * state and listener, and optionally appends it. The group keeps no state of its own and never
 * unchecks other buttons itself.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import org.raltalor.collect.android.R;
import org.raltalor.collect.android.widgets.QuestionWidget;

/**
 * A container for a group of RadioButtons.
 */
public class DMRadioButtonGroup extends LinearLayout {

    public DMRadioButtonGroup(Context context) {
        super(context);
        init();
    }

    public DMRadioButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DMRadioButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public RadioButton addButton(int labelResId,
                                 boolean readOnly,
                                 Object tag,
                                 boolean checked,
                                 CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
                                 boolean addToView) {

        // Resolves the label resource and then delegates to the String overload.
        String label = getContext().getString(labelResId);
        return addButton(label, readOnly, tag, checked, onCheckedChangeListener, addToView);
    }

    public RadioButton addButton(String label,
                                 boolean readOnly,
                                 Object tag,
                                 boolean checked,
                                 CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
                                 boolean addToView) {

        Context context = getContext();
        AppCompatRadioButton radioButton = new AppCompatRadioButton(context);

        radioButton.setText(label);
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX; passing the value as sp
        // would scale it a second time.
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));
        radioButton.setTag(tag);
        radioButton.setId(QuestionWidget.newUniqueId());
        radioButton.setFocusable(!readOnly);
        radioButton.setTypeface(null, Typeface.NORMAL);
        // The checked state is set before the listener is attached, so the initial state does not
        // trigger the listener.
        radioButton.setChecked(checked);
        radioButton.setOnCheckedChangeListener(onCheckedChangeListener);

        if (readOnly) {
            radioButton.setClickable(false);
            radioButton.setEnabled(false);
            // Consuming every touch makes a read-only button ignore touches entirely, on top of
            // being disabled and unclickable.
            radioButton.setOnTouchListener((v, event) -> {
                return true;
            });
        }

        // With addToView false the caller gets a detached button and must add it to a parent
        // itself.
        if (addToView) {
            addView(radioButton);
        }

        return radioButton;
    }
}
