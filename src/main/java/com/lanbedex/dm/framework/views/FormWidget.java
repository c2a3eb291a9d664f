/*
 * Root of the form widgets: the constructor builds a vertical layout holding the label and a
 * hidden error line, and subclasses slot their inputs between them with addInputView. Validation
 * runs from isFieldValid to validate, which checks the mandatory flag and then each regex rule in
 * order; subclasses override validate or getValue to narrow what is checked. Errors are shown or
 * cleared on the error line and passed to an optional callback. Hooks such as updateClients,
 * updateMetaData and onActivityResult do nothing here and exist for the widgets that need them.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * Common type of the widgets that FormGenerator builds: a label, the input and an error line below
 * it. A widget keeps its field ID, position, mandatory flag and the validation rules (regexes the
 * value must match) with their messages, and checks its value against them.
 */
public abstract class FormWidget {

    /**
     * Receives the message of each field that fails validation.
     */
    public interface ErrorCallback {
        void onError(String errorMessage);
    }

    /**
     * A widget whose input is an EditText.
     */
    public interface EditTextField {
        EditText getInput();
    }

    /**
     * A widget that opens a screen of its own, which may pause the session timer.
     */
    public interface FormScreenGenerator {
        void setPauseTimer(boolean pauseTimer);
    }

    protected final Context context;
    private final String propertyName;
    private final boolean mandatory;
    /**
     * Stored only to be read back by getPosition; this class does not order widgets by it.
     */
    private final int position;
    protected final LinearLayout layout;
    protected final TextView labelView;
    private final TextView errorView;

    /**
     * Parallel to validationRegex: the message at an index belongs to the rule at the same index.
     */
    private List<String> validationMessage;
    private List<String> validationRegex;
    /**
     * formField and priority are only stored and returned here.
     */
    private FormField formField;
    private int priority;

    protected FormWidget(final Context context, final String propertyName, final CharSequence label,
                         final boolean mandatory, final int position) {
        this.context = context;
        this.propertyName = propertyName;
        this.mandatory = mandatory;
        this.position = position;

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Full width, with a height that wraps the label, input and error line.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        labelView = new TextView(context);
        labelView.setText(label);
        layout.addView(labelView);

        errorView = new TextView(context);
        errorView.setTextColor(ContextCompat.getColor(context, R.color.form_widget_error));
        // Hidden until showError, so a valid field takes no space for it.
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);
    }

    /**
     * Adds an input view below the label and above the error line.
     */
    protected void addInputView(final View view) {
        // Inserting at the error line's index pushes it down, so each added view lands just above
        // it; two calls leave the inputs in call order.
        layout.addView(view, layout.indexOfChild(errorView));
    }

    public View getView() {
        return layout;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isMandatoryField() {
        return mandatory;
    }

    public FormField getFormField() {
        return formField;
    }

    public void setFormField(final FormField formField) {
        this.formField = formField;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public abstract String getValue();

    public abstract void setValue(String value);

    /**
     * The value written when the form is saved; the displayed value unless a widget stores another.
     */
    public String getPersistedValue() {
        return getValue();
    }

    public void setHint(final String hint) {
        /* Widgets with a text input show the hint there. */
    }

    public abstract void setReadOnly(boolean readOnly);

    public void setValidationMessage(final List<String> validationMessage) {
        this.validationMessage = validationMessage;
    }

    public void setValidationRegex(final List<String> validationRegex) {
        this.validationRegex = validationRegex;
    }

    public List<String> getValidationRegex() {
        return validationRegex;
    }

    /**
     * Checks the value: an empty mandatory field fails with the required message, a filled field
     * fails with the message of the first rule it does not satisfy. With showErrors the message is
     * shown under the field (and a passing field has its error cleared); the callback, when given,
     * receives the message of a failing field.
     */
    public boolean isFieldValid(final boolean showErrors, final ErrorCallback errorCallback) {
        String message = validate();
        if (message == null) {
            // Without showErrors the error line is left alone, so an error shown earlier stays
            // visible even when the field now passes.
            if (showErrors) {
                hideError();
            }
            return true;
        }
        if (showErrors) {
            showError(message);
        }
        if (errorCallback != null) {
            errorCallback.onError(message);
        }
        return false;
    }

    /**
     * @return the error message for the current value, or null when it is valid.
     */
    protected String validate() {
        String value = getValue();
        // A whitespace-only value counts as empty, so an optional field holding only spaces passes
        // without its rules being run.
        if (isValueEmpty(value)) {
            return mandatory ? context.getString(R.string.form_field_required_error) : null;
        }
        if (validationRegex != null) {
            for (int index = 0; index < validationRegex.size(); index++) {
                String rule = validationRegex.get(index);
                // Null or empty rules are skipped but still use up their index, so messages stay
                // aligned: rules "" and "[0-9]+" with value "a" return message 1.
                if (!StringUtil.isNullOrEmpty(rule) && !isRuleMet(rule, value)) {
                    return getValidationMessage(index);
                }
            }
        }
        return null;
    }

    protected boolean isValueEmpty(final String value) {
        return StringUtil.isNullOrEmpty(value) || value.trim().isEmpty();
    }

    /**
     * A rule is a regular expression that the whole value must match.
     */
    protected boolean isRuleMet(final String rule, final String value) {
        // String.matches needs the whole value to match, so "[0-9]+" fails on "12a" even though
        // "12" matches; a malformed pattern throws PatternSyntaxException.
        return value.matches(rule);
    }

    protected String getValidationMessage(final int index) {
        // Falls back to the generic invalid message when the list is missing, is shorter than the
        // rules or holds an empty entry at that index.
        if (validationMessage != null && index < validationMessage.size()
                && !StringUtil.isNullOrEmpty(validationMessage.get(index))) {
            return validationMessage.get(index);
        }
        return context.getString(R.string.form_field_invalid_error);
    }

    public void showError(final String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        // Clearing the text as well means a hidden error line keeps no stale message.
        errorView.setText(null);
        errorView.setVisibility(View.GONE);
    }

    public boolean isErrorShowing() {
        // Reflects only the error line's visibility, which showError and hideError control.
        return errorView.getVisibility() == View.VISIBLE;
    }

    public void forceFocus() {
        // Subclasses with an input override this to focus the input instead of the layout.
        layout.requestFocus();
    }

    /**
     * Whether FormGenerator adds the standard item padding around this widget's view.
     */
    public boolean addExtraPadding() {
        return true;
    }

    /**
     * @param previousMetaData the widget's previous metadata entry.
     * @return the metadata to store for this widget's new value.
     */
    public Object updateMetaData(final Object previousMetaData) {
        // The base keeps the previous entry unchanged.
        return previousMetaData;
    }

    public void updateClients(final List<Client> clients) {
        /* Only client widgets use the client list. */
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        /* Only widgets that start an activity get a result. */
    }
}
