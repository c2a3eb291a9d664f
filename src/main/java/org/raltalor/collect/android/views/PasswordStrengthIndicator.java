/*
 * A horizontal bar of three strength segments plus a text label that follows the text of an
 * EditText. attachToEditText registers one shared watcher and shows the current text's strength at
 * once without animation; after that, every edit re-validates the password and updates the
 * segments with animation. showStrength sends one validation result to all three segments, each
 * told its own level, and shows the validation text.
 */
package org.raltalor.collect.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.raltalor.collect.android.R;
import org.raltalor.collect.android.views.password.PasswordStrength;
import org.raltalor.collect.android.views.password.PasswordStrengthValidator;
import org.raltalor.collect.android.views.password.PasswordValidation;

public class PasswordStrengthIndicator extends LinearLayout {
    private final PasswordStrengthBlock weakView, moderateView, strongView;
    private final TextView textView;
    private final PasswordStrengthValidator validator;

    public PasswordStrengthIndicator(Context context) {
        this(context, null);
    }

    public PasswordStrengthIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lint may flag findViewById as possibly returning null; the inflated layout is expected to
     * contain all four ids.
     */
    @SuppressWarnings("ConstantConditions")
    public PasswordStrengthIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children are added directly to this LinearLayout
        // and their lookups start from here.
        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.password_strength_indicator, this, true);
        weakView = layout.findViewById(R.id.password_strength_weak);
        moderateView = layout.findViewById(R.id.password_strength_moderate);
        strongView = layout.findViewById(R.id.password_strength_strong);
        textView = layout.findViewById(R.id.password_strength_text);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.password_strength_divider));
        // Dividers are drawn only between children, which spaces out the segments.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setGravity(Gravity.CENTER_VERTICAL);

        validator = new PasswordStrengthValidator(context);
    }

    public void attachToEditText(EditText editText) {
        // Removing first means attaching twice to the same EditText registers the watcher only
        // once.
        editText.removeTextChangedListener(passwordWatcher);
        editText.addTextChangedListener(passwordWatcher);
        showStrength(editText.getText().toString(), false);
    }

    private void showStrength(String password, boolean animate) {
        PasswordValidation validation = validator.validate(password);
        PasswordStrength passwordStrength = validation.getPasswordStrength();
        weakView.setActive(PasswordStrength.WEAK, passwordStrength, animate);
        moderateView.setActive(PasswordStrength.MODERATE, passwordStrength, animate);
        strongView.setActive(PasswordStrength.STRONG, passwordStrength, animate);
        textView.setText(validation.getText());
    }

    /**
     * Field initializers run before the constructor body, so the watcher exists before
     * attachToEditText can be called; the same instance serves every attached EditText.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Validates the complete text after each edit, not just the changed range.
            showStrength(s.toString(), true);
        }
    };
}
