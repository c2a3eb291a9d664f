/*
 * Shows read-only details for one Person passed in through the fragment arguments. onCreate reads
 * the Person parcel; onViewCreated injects the shared preferences, calls the superclass, then runs
 * refresh. refresh clears the custom layout and has FormGenerator build a read-only form from the
 * fields of the "client_search_result_details" dynamic screen and the person's dynamic data
 * values. addDataGroup, addToScreen and addDivider build rows from DynamicData entries, labelled
 * from the custom fields stored in preferences, or from the raw field ID when none match.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class PersonDetailsFragment extends BaseDetailTabFragment {

    /**
     * Key passed to listCustomFields to fetch the field definitions that label client detail rows.
     */
    private static final String CUSTOM_FIELD_KEY = "CLIENT_SEARCH_DETAILS";
    private static final String PERSON = "person";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private Person person;

    public static PersonDetailsFragment newInstance(final Person person) {

        PersonDetailsFragment fragment = new PersonDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(PERSON, person);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if the fragment has no arguments, so instances must come from
        // newInstance.
        person = requireArguments().getParcelable(PERSON);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_person_details, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Injection runs before refresh, so sharedPreferences is set before any row is built.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    /**
     * Sets the empty caption's text and image, then clears customLayout so that running this again
     * does not duplicate the rows.
     */
    private void refresh() {

        View view = getView();

        if (view == null) {
            return;
        }

        LinearLayout customLayout = view.findViewById(R.id.fragment_person_details_custom);
        CaptionView emptyView = view.findViewById(R.id.fragment_person_details_empty);

        emptyView.setCaptionText(R.string.person_details_other_info_empty);
        emptyView.setCaptionImage(R.drawable.info_tab_empty);

        customLayout.removeAllViews();

        DynamicScreenData dynamicScreen = DynamicScreenLoader.read("client_search_result_details");

        FormGenerator formGenerator = new FormGenerator();
        HashMap<String, String> formData = ClientUtil.getDynamicDataValues(person, false);
        formGenerator.generateReadOnlyForm(dynamicScreen.getFields(), formData, customLayout, requireContext(), null);
    }

    /**
     * For each entry, adds one row for every custom field whose ID matches, so two custom fields
     * with the same ID give two rows. When none match, it adds one "edittext" row labelled with
     * the raw field ID. Example: an entry with ID "phone" and no matching custom field gets a row
     * labelled "phone". index is the entry's position in dataGroup.
     */
    private void addDataGroup(final ViewGroup parent, final LayoutInflater inflater, final List<DynamicData> dataGroup) {

        List<FormField> displayFields = sharedPreferences
            .listCustomFields(CUSTOM_FIELD_KEY);

        for (int index = 0; index < dataGroup.size(); index++) {
            DynamicData clientDetail = dataGroup.get(index);

            boolean inserted = false;

            // Create a field view using the available captions.
            for (FormField field : displayFields) {
                if (field.getFieldID().equals(clientDetail.getFieldID())) {
                    addToScreen(parent, inflater, clientDetail.getValue(), field, index);
                    inserted = true;
                }
            }

            // Create a field view using the back-up caption.
            if (!inserted) {
                String fieldID = clientDetail.getFieldID();
                FormField formField = FormField
                    .builder()
                    .withFieldID(fieldID)
                    .withLabel(fieldID)
                    .withFieldType("edittext")
                    .build();

                addToScreen(parent, inflater, clientDetail.getValue(), formField, index);
            }
        }
    }

    private void addDivider(final ViewGroup parent, final LayoutInflater inflater) {

        View divider = inflater.inflate(R.layout.row_client_details_divider, parent, false);
        parent.addView(divider);
    }

    /**
     * Wraps the single value in a map keyed by the field's ID for formatFieldView. Separators get
     * padding only on their divider_label child, and only when that child exists; every other
     * field type gets padding on the whole row view.
     */
    private void addToScreen(
        final ViewGroup parent,
        final LayoutInflater inflater,
        final String value,
        final FormField dformField,
        final int index) {

        HashMap<String, String> fieldValues = new HashMap<>();
        fieldValues.put(dformField.getFieldID(), value);

        View view = DynamicScreenLoader.formatFieldView(fieldValues, getContext(), inflater, dformField, parent, index);

        if (dformField.getFieldType().equals("separator")) {
            View dividerLabel = view.findViewById(R.id.divider_label);
            if (dividerLabel != null) {
                ViewUtil.addDynamicScreenItemPadding(dividerLabel);
            }
        }
        else {
            ViewUtil.addDynamicScreenItemPadding(view);
        }

        parent.addView(view);
    }
}
