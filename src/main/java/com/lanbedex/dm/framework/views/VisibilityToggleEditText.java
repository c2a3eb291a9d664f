/*
 * A text field with an optional eye button that switches its contents between hidden and shown.
 * The constructor reads the styled attributes, inflates the chosen field layout into this view,
 * and sets the starting input type from isPassword. The button's click listener then flips
 * passwordVisible and applies the matching input type. Every input-type change goes through one
 * helper that keeps the cursor selection and resets the typeface. Public methods forward text,
 * listeners and enabled state to the inner EditText.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;

import org.raltalor.collect.android.views.CheckableImageButton;

/**
 * An EditText with an optional toggle icon that shows or hides the text
 * depending on {@link VisibilityToggleEditText#passwordVisible}.
 */
public class VisibilityToggleEditText extends RelativeLayout {
    private final EditText editText;
    private final CheckableImageButton imageView;
    /**
     * True when the field shows its text; password fields start false and all others start true.
     */
    private boolean passwordVisible;
    private boolean isNumeric;

    public VisibilityToggleEditText(Context context) {
        this(context, null);
    }

    public VisibilityToggleEditText(Context context,
                                    AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisibilityToggleEditText(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typed =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.VisibilityToggleEditText, 0, 0);
        boolean isPassword = typed.getBoolean(R.styleable.VisibilityToggleEditText_isPassword, false);
        boolean showToggle = typed.getBoolean(R.styleable.VisibilityToggleEditText_showToggle, false);
        isNumeric = typed.getBoolean(R.styleable.VisibilityToggleEditText_isNumeric, false);
        String hint = typed.getString(R.styleable.VisibilityToggleEditText_hint);
        // Falls back to action_bar_item when no fieldLayout is given. Whichever layout is used
        // must contain the edit text and toggle icon ids looked up below, or those lookups return
        // null.
        int fieldLayout = typed.getResourceId(R.styleable.VisibilityToggleEditText_fieldLayout, R.layout.action_bar_item);
        // All attributes are read before recycling, because the TypedArray may not be used
        // afterwards.
        typed.recycle();

        LayoutInflater.from(context).inflate(fieldLayout, this, true);

        editText = findViewById(R.id.visibility_toggle_edit_text);
        imageView = findViewById(R.id.visibility_toggle_icon);
        imageView.setContentDescription(context.getString(R.string.content_description_visibility_toggle));

        Drawable imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_password_eye);


        editText.setHint(hint);
        editText.setTypeface(Typeface.DEFAULT);
        if (isPassword) {
            passwordVisible = false;
            setPasswordInputType();
        } else {
            passwordVisible = true;
            setVisibleInputType();
        }

        imageView.setImageDrawable(imageDrawable);

        if (showToggle) {
            imageView.setChecked(false);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }

        editText.setHintTextColor(ContextCompat.getColor(context, R.color.login_field_hint));

        // iconClickListener is a field initializer, which Java runs right after super returns, so
        // it is already set at this point.
        imageView.setOnClickListener(iconClickListener);
        // Numeric password fields use their hint as content description
        if (isPassword && isNumeric) {
            editText.setContentDescription(editText.getHint());
        }
    }

    /**
     * Example for a password field: passwordVisible starts false, so a first click checks the
     * button, applies the visible type and sets the flag true. A second click unchecks the button
     * and hides the text again.
     */
    private OnClickListener iconClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            imageView.setChecked(!passwordVisible);
            if (passwordVisible) {
                setPasswordInputType();
            } else {
                setVisibleInputType();
            }
            passwordVisible = !passwordVisible;
        }
    };

    public void setText(String text) {
        editText.setText(text);
    }


    public String getText() {
        return editText.getText().toString();
    }


    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner field and the toggle receive the state; this layout's own enabled flag is
        // left unchanged.
        getEditText().setEnabled(enabled);
        imageView.setEnabled(enabled);
    }

    private int getInputTypeClass() {
        return isNumeric ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

    private int getPasswordInputType() {
        return isNumeric ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    private int getVisibleInputType() {
        // TYPE_NULL is zero, so a shown numeric field is plain TYPE_CLASS_NUMBER with no password
        // variation.
        return isNumeric ? InputType.TYPE_NULL : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    private void setPasswordInputType() {
        setInputType(getInputTypeClass() | getPasswordInputType());
    }

    private void setVisibleInputType() {
        setInputType(getInputTypeClass() | getVisibleInputType());
    }

    private void setInputType(int inputType) {
        // The selection is saved and restored so the cursor stays where the user left it across a
        // toggle.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        editText.setInputType(inputType);
        editText.setSelection(selectionStart, selectionEnd);
        // Password input types can switch the field to a monospace typeface, so the default
        // typeface is reapplied after each change.
        editText.setTypeface(Typeface.DEFAULT);
    }
}
