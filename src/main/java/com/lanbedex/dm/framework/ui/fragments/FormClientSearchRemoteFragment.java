/*
 * Builds a client search form from the "placement_record_client_search" dynamic screen definition.
 * On the search menu action it validates the form and passes the entered criteria to the hosting
 * FormClientSearchActivity to show results. FormGenerator owns the field views, validation and
 * values; this fragment creates it in onViewCreated, restores its data and errors from the saved
 * bundle, and saves both again in onSaveInstanceState. An activity result for the client-select
 * request finishes the host with that result, and other successful results go to the form
 * generator.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form client search.
 *
 */
public class FormClientSearchRemoteFragment extends Fragment {

    /**
     * Dynamic screen ID.
     */
    private static final String DYNAMIC_SCREEN_ID = "placement_record_client_search";
    /**
     * Key used to store multiSelect option.
     */
    private static final String KEY_MULTI_SELECT = "multiSelect";
    /**
     * Start activity for result request code.
     */
    private static final int REQUEST_SELECT_CLIENT = 888;

    /**
     * Object to take care of form generation.
     */
    private FormGenerator formGenerator;

    /**
     * Key to store form data.
     */
    private static final String FORM_DATA = "formData";
    /**
     * Key to store form errors.
     */
    private static final String FORM_ERRORS = "formErrors";

    /**
     * Create a new instance.
     * @param multiSelect Whether or not multiple clients can be selected.
     * @return  The new instance.
     */
    public static FormClientSearchRemoteFragment newInstance(final boolean multiSelect) {
        // The flag is kept in the arguments so it survives fragment recreation.
        FormClientSearchRemoteFragment fragment = new FormClientSearchRemoteFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_MULTI_SELECT, multiSelect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_client_search_remote, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Supplies the field list and validations used to build the form, and is read again on
        // each view creation.
        DynamicScreenData screen = DynamicScreenLoader.read(DYNAMIC_SCREEN_ID);

        formGenerator = new FormGenerator();

        // Sets the view for the activity to be the form and set the required containers etc up for the form builder.
        LinearLayout layout = view.findViewById(R.id.fragment_form_client_search_remote_form);

        Context context = getContext();

        TextView column = new TextView(context);
        column.setText(" ");

        ArrayList<Client> clients = new ArrayList<>();
        // Empties the container before FormGenerator adds the fields to it.
        layout.removeAllViews();

        List<FormField> formFields = screen.getFields();

        // Map of field IDs to initial values.
        HashMap<String, String> formFieldsInitialValues = new HashMap<>();
        List<Validation> validations = screen.getValidations();

        // The initial-values map and the clients list are both empty, so fields start blank unless
        // they are restored below.
        formGenerator.generateForm("search", formFields, formFieldsInitialValues,
                layout, context, column, validations, clients, null);

        // The restore runs after generateForm so that the field views exist to populate. The
        // errors key is read only when FORM_DATA is present, because onSaveInstanceState writes
        // both together.
        if (savedInstanceState != null && savedInstanceState.containsKey(FORM_DATA)) {
            formGenerator.populateForm(savedInstanceState.getString(FORM_DATA));

            try {
                // A malformed errors string is logged and skipped, and the restored field values
                // stay in place.
                formGenerator.showInvalidFields(new JSONObject(savedInstanceState.getString(FORM_ERRORS)));
            } catch (JSONException e) {
                LogUtil.error(this.getTag(), "Failed to show invalid field.", e);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.form_client_search_remote, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_form_client_search) {
            FragmentActivity activity = getActivity();
            // The connection is checked first: when offline, the form is not validated and a toast
            // is shown instead.
            if (ConnectionUtil.getInstance().isOnline()) {
                // When validation fails nothing more happens here, but the item is still reported
                // as handled.
                if (formGenerator.validateForm()) {
                    HashMap<String, String> searchCriteria = formGenerator.saveFormHashMap();
                    // The instanceof check is also false for null, so a detached fragment or a
                    // different host skips showing results.
                    if (activity != null && activity instanceof FormClientSearchActivity) {
                        ((FormClientSearchActivity) activity).showSearchResults(searchCriteria);
                    }
                }
            } else {
                Toast.makeText(activity, R.string.form_client_search_remote_offline, Toast.LENGTH_LONG).show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including those meant for the form
        // generator.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_CLIENT) {
                // Passes the selected client data through unchanged as the host activity's own
                // result, then finishes it with any exit transition.
                getActivity().setResult(resultCode, data);
                ActivityCompat.finishAfterTransition(getActivity());
            } else {
                formGenerator.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // formGenerator is null if state is saved before onViewCreated has run. In that case
        // nothing is written, and a later restore skips because the key is missing.
        if (formGenerator != null) {
            outState.putString(FORM_DATA, formGenerator.onSaveInstanceState().toString());
            outState.putString(FORM_ERRORS, formGenerator.getInvalidFields().toString());
        }
        super.onSaveInstanceState(outState);
    }
}
