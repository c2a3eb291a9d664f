/*
 * Two inputs under one label: a spinner of the identity types, sorted by their order and listed
 * after a prompt, and a one-line EditText for the number. Choosing a type switches the number to a
 * hidden input when the type is masked. setValue reads both parts from one JSON string, while
 * getValue returns only the type code and getIdentityValue the number. validate needs both parts
 * or neither, then runs the chosen type's patterns on the number.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.InputType;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.view.View;

import com.google.gson.Gson;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.FormIdentityField;
import com.lanbedex.dm.framework.models.FormIdentityType;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An identity: a type chosen from the field's identity types (after a prompt at position 0) and the
 * ID number under the ID-number field's label. Its value is the type code; the number is saved under
 * the ID-number field's own ID. The number is checked against the chosen type's validations and is
 * hidden as typed for a masked type.
 */
public class FormIdentity extends FormWidget implements FormWidget.EditTextField {

    /**
     * Sorted copy; identityTypes.get(i) is spinner item i + 1.
     */
    private final List<FormIdentityType> identityTypes = new ArrayList<>();
    private final FormIdentityField formIdentityField;
    private final Spinner typeSpinner;
    private final EditText numberInput;
    /**
     * Fixed at construction; setReadOnly can only narrow it, for both inputs.
     */
    private final boolean editable;

    public FormIdentity(final Context context, final String propertyName, final CharSequence label,
                        final boolean mandatory, final List<FormIdentityType> identityTypes,
                        final FormIdentityField formIdentityField, final boolean editable, final int position) {
        super(context, propertyName, label, mandatory, position);
        this.formIdentityField = formIdentityField;
        this.editable = editable;
        if (identityTypes != null) {
            this.identityTypes.addAll(identityTypes);
            // Lower order comes first; types with the same order keep the order they were given
            // in, since the sort is stable.
            Collections.sort(this.identityTypes, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        }

        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.form_spinner_prompt));
        for (FormIdentityType type : this.identityTypes) {
            names.add(type.getName());
        }
        typeSpinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt yields no type, so it, like an unmasked type, gives plain visible
                // text.
                FormIdentityType type = getSelectedType();
                numberInput.setInputType(type != null && type.isMask()
                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        : InputType.TYPE_CLASS_TEXT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        addInputView(typeSpinner);

        numberInput = new EditText(context);
        numberInput.setSingleLine(true);
        if (formIdentityField != null) {
            // Without an ID-number field the number has no hint, since setHint ignores its
            // argument.
            numberInput.setHint(formIdentityField.getLabel());
        }
        addInputView(numberInput);
    }

    private FormIdentityType getSelectedType() {
        int selected = typeSpinner.getSelectedItemPosition();
        // Item 2 gives identityTypes.get(1); the prompt and no selection give null.
        return selected > 0 ? identityTypes.get(selected - 1) : null;
    }

    public FormIdentityField getFormIdentityField() {
        return formIdentityField;
    }

    /**
     * @return the code of the chosen identity type, or null when none is chosen.
     */
    public String getIdentityTypeValue() {
        FormIdentityType type = getSelectedType();
        return type == null ? null : type.getCode();
    }

    public String getIdentityValue() {
        return numberInput.getText().toString().trim();
    }

    @Override
    public EditText getInput() {
        return numberInput;
    }

    @Override
    public String getValue() {
        String type = getIdentityTypeValue();
        // The number is not part of this value; it is read through getIdentityValue.
        return type == null ? "" : type;
    }

    /**
     * @param value a FormIdentityValue as JSON: the type code and the ID number.
     */
    @Override
    public void setValue(final String value) {
        // Gson throws on text that is not valid JSON; a null or empty value clears both inputs.
        FormIdentityValue identityValue = StringUtil.isNullOrEmpty(value) ? null
                : new Gson().fromJson(value, FormIdentityValue.class);
        int selected = 0;
        String number = "";
        if (identityValue != null) {
            for (int index = 0; index < identityTypes.size(); index++) {
                // Types without a code never match; a code not in the list leaves the prompt
                // selected while the number is still filled in.
                if (identityTypes.get(index).getCode() != null
                        && identityTypes.get(index).getCode().equals(identityValue.getIdentityType())) {
                    selected = index + 1;
                    break;
                }
            }
            if (identityValue.getIdNumber() != null) number = identityValue.getIdNumber();
        }
        typeSpinner.setSelection(selected);
        numberInput.setText(number);
    }

    /**
     * A mandatory identity needs both the type and the number; a number needs a type, and a type
     * needs a number that meets the type's validations.
     */
    @Override
    protected String validate() {
        FormIdentityType type = getSelectedType();
        String number = getIdentityValue();
        // Neither part given: only a mandatory field fails.
        if (type == null && number.isEmpty()) {
            return isMandatoryField() ? context.getString(R.string.form_field_required_error) : null;
        }
        // One part alone always fails with the required message, mandatory or not.
        if (type == null || number.isEmpty()) {
            return context.getString(R.string.form_field_required_error);
        }
        if (type.getValidations() != null) {
            for (Validation validation : type.getValidations()) {
                // String.matches needs the whole number to match: with the pattern \d{4}, "1234"
                // passes but "12345" fails. Patterns are tried in list order and the first
                // failure's message wins, or a generic message when it has none.
                if (!StringUtil.isNullOrEmpty(validation.getValidation())
                        && !number.matches(validation.getValidation())) {
                    return StringUtil.isNullOrEmpty(validation.getValidationMessage())
                            ? context.getString(R.string.form_field_invalid_error) : validation.getValidationMessage();
                }
            }
        }
        return null;
    }

    @Override
    public void setHint(final String hint) {
        /* The number shows the ID-number field's label as its hint. */
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        typeSpinner.setEnabled(editable && !readOnly);
        numberInput.setEnabled(editable && !readOnly);
    }

    @Override
    public void forceFocus() {
        // Focus goes to the number, the part that is typed in.
        numberInput.requestFocus();
    }
}
