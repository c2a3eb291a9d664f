/*
 * Lets the user enter a password twice and returns it to the hosting activity as a result.
 * newInstance stores the existing password and a strength-indicator flag in the arguments.
 * onViewCreated builds two mandatory password fields with FormGenerator, fills both with the
 * existing password, attaches a mismatch check to the confirm field, optionally shows the strength
 * indicator, and shows the delete button only when a password already exists. The save menu item
 * validates the form, compares the two values, and finishes the activity with RESULT_OK and the
 * "password" extra. The delete button returns an empty string in that same extra.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.FormPassword;
import com.lanbedex.dm.framework.views.FormWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PasswordConfirmationFragment extends Fragment {

    /**
     * Used as the argument key, the form field ID and the result extra key, so the caller reads
     * the result under this same name.
     */
    private static final String PASSWORD_FIELD = "password";
    private static final String CONFIRM_PASSWORD_FIELD = "confirmPassword";
    private static final String SHOW_STRENGTH_INDICATOR = "showStrengthIndicator";

    /**
     * Kept as a field because onOptionsItemSelected reads the widgets and values of the form that
     * onViewCreated built.
     */
    private final FormGenerator formGenerator = new FormGenerator();

    /**
     * existingPassword may be null or empty; in either case onViewCreated hides the delete button.
     */
    public static Fragment newInstance(final String existingPassword, boolean showStrengthIndicator) {

        PasswordConfirmationFragment fragment = new PasswordConfirmationFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PASSWORD_FIELD, existingPassword);
        bundle.putBoolean(SHOW_STRENGTH_INDICATOR, showStrengthIndicator);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_confirmation, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        List<FormField> fields = new ArrayList<>();
        fields.add(createField(R.string.form_password_field, PASSWORD_FIELD));
        fields.add(createField(R.string.form_password_confirm_field, CONFIRM_PASSWORD_FIELD));

        TextView spaceFormLabel = new TextView(requireContext());
        spaceFormLabel.setText(" ");

        HashMap<String, String> fieldValues = new HashMap<>();

        Bundle arguments = getArguments();
        // Expects the arguments set by newInstance.
        String password = arguments.getString(PASSWORD_FIELD);
        fieldValues.put(PASSWORD_FIELD, password);
        // Both fields start with the same value, so an unchanged existing password passes the
        // match check immediately.
        fieldValues.put(CONFIRM_PASSWORD_FIELD, password);

        LinearLayout linearLayout = view.findViewById(R.id.fields_layout);
        formGenerator.generateForm("confirm_password", fields, fieldValues, linearLayout, requireContext(), spaceFormLabel, new ArrayList<>());

        FormWidget formWidget = formGenerator.getWidget(CONFIRM_PASSWORD_FIELD);
        if (formWidget instanceof FormPassword) {
            FormPassword confirmPasswordWidget = (FormPassword) formWidget;
            // The listener returns null to accept the value and an error string to reject it.
            // Example: if the password widget holds "abc1" and "abc" is typed into the confirm
            // field, it returns form_password_save_error. The comparison uses the password
            // widget's current value.
            confirmPasswordWidget.setPasswordChangeListener((fieldID, answer) -> {
                if (fieldID.equals(CONFIRM_PASSWORD_FIELD)) {
                    if (answer.equals(formGenerator.getWidget(PASSWORD_FIELD).getValue())) {
                        return null;
                    }
                    else {
                        return getString(R.string.form_password_save_error);
                    }
                }
                return null;
            });
        }

        if (arguments.getBoolean(SHOW_STRENGTH_INDICATOR, false)) {
            FormWidget widget = formGenerator.getWidget(PASSWORD_FIELD);
            if (widget instanceof FormPassword) {
                FormPassword formPassword = (FormPassword) widget;
                formPassword.showStrengthIndicator(true);
            }
        }

        Button deleteButton = view.findViewById(R.id.password_confirmation_delete);
        // Delete is only offered when a password already exists; pressing it finishes the activity
        // with an empty string as the password.
        if (StringUtil.isNullOrEmpty(password)) {
           deleteButton.setVisibility(View.GONE);
        }
        else {
            deleteButton.setOnClickListener(v -> {
                Activity activity = requireActivity();
                Intent returnIntent = new Intent();
                returnIntent.putExtra(PASSWORD_FIELD, "");
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            });
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every field built here is a mandatory field of type "password" with the given label resource
     * and field ID.
     */
    private FormField createField(final int labelId, final String fieldId) {

        return FormField
            .builder()
            .withLabel(getString(labelId))
            .withFieldID(fieldId)
            .withFieldType("password")
            .withMandatory(true)
            .build();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.password_confirm, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returns true for the save item whatever the outcome, marking it handled, and false for
        // any other item. The equality check repeats the confirm-field listener's check; on a
        // mismatch it shows a screen error and leaves the activity open.
        if (item.getItemId() == R.id.password_confirm_save) {

            if (formGenerator.validateForm()) {
                HashMap<String, String> formData = formGenerator.saveFormHashMap();

                String password = formData.get(PASSWORD_FIELD);
                String confirmPassword = formData.get(CONFIRM_PASSWORD_FIELD);

                if (password.equals(confirmPassword)) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(PASSWORD_FIELD, password);

                    Activity activity = requireActivity();
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
                else {
                    formGenerator.showScreenError(getString(R.string.form_password_save_error));
                }
            }

            return true;
        }

        return false;
    }
}
