/*
 * Shows one address of a client, edits it, or creates a new one; the mode depends on whether an
 * address ID was passed. onCreate loads the client and any address in one transaction and then
 * calls showForm. showForm rebuilds the form as either read-only or editable from a fixed field
 * list, and EditableDetailsOverlayActivity calls it again when the mode changes. save validates,
 * writes the five fields to a new or existing Address, and queues a create or modify upload in the
 * same transaction, then closes with RESULT_OK.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.upload.AddressUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows, edits or adds an address of a client. A save is stored and queued for upload.
 */
public class AddressDetailsActivity extends EditableDetailsOverlayActivity {

    /**
     * The client's internal ID; it is always passed and is read with a default of -1.
     */
    private static final String KEY_CLIENT_ID = "clientID";
    /**
     * Present only when viewing an existing address; its absence is what selects create mode.
     */
    private static final String KEY_ADDRESS_ID = "addressID";
    /**
     * Field ID of the address text, also used as the form ID handed to generateForm.
     */
    private static final String ADDRESS = "address";
    private static final String ADDRESS_TYPE = "addressType";
    private static final String START_DATE = "startDate";
    private static final String END_DATE = "endDate";
    private static final String DESCRIPTION = "description";
    /**
     * Code table that supplies the spinner's choices for the address type.
     */
    private static final String ADDRESS_TYPE_CODE_TABLE = "DMAddressType";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    /**
     * Owner set as the relatable of a newly created address.
     */
    private Client client;
    /**
     * Stays null in create mode until save builds the new Address; several methods branch on this.
     */
    private Address address;

    /**
     * Opens the existing address read-only first; the user enters edit mode from the menu.
     */
    public static void launchViewActivity(final Context context, final Client client, final Address address) {
        final Intent intent = new Intent(context, AddressDetailsActivity.class);
        intent.putExtra(KEY_CLIENT_ID, client.getInternalID());
        intent.putExtra(KEY_ADDRESS_ID, address.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    /**
     * Passes no address ID, so onCreate leaves address null and the screen opens editable.
     */
    public static void launchCreateActivity(final Context context, final Client client) {
        final Intent intent = new Intent(context, AddressDetailsActivity.class);
        intent.putExtra(KEY_CLIENT_ID, client.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                client = ClientDao.getInstance().read(getIntent().getLongExtra(KEY_CLIENT_ID, -1));
                // Checking hasExtra first keeps the -1 default from being used to read an address
                // in create mode.
                if (getIntent().hasExtra(KEY_ADDRESS_ID)) {
                    address = AddressDao.getInstance().read(getIntent().getLongExtra(KEY_ADDRESS_ID, -1));
                }
            }
        });
        // A new address opens straight in edit mode.
        editing = address == null;
        showForm();
    }

    /**
     * The field IDs here are the same keys showForm fills and save reads, so a field added here
     * needs matching entries in both places. Only the type and the address text are mandatory.
     */
    private List<FormField> listFields() {
        final List<FormField> fields = new ArrayList<>();
        fields.add(field(ADDRESS_TYPE, FormGenerator.SCHEMA_KEY_SPINNER, R.string.address_details_type, true)
                .withCodeTableName(ADDRESS_TYPE_CODE_TABLE).build());
        fields.add(field(ADDRESS, FormGenerator.SCHEMA_KEY_MULTILINE_EDITTEXT, R.string.address_details_address, true).build());
        fields.add(field(START_DATE, FormGenerator.SCHEMA_KEY_DATEPICKER, R.string.address_details_start_date, false).build());
        fields.add(field(END_DATE, FormGenerator.SCHEMA_KEY_DATEPICKER, R.string.address_details_end_date, false).build());
        fields.add(field(DESCRIPTION, FormGenerator.SCHEMA_KEY_EDITTEXT, R.string.address_details_description, false).build());
        return fields;
    }

    /**
     * Shared builder settings: every field is active and appears on the create, edit and view
     * screens.
     */
    private FormField.Builder field(final String id, final String type, final int labelResID, final boolean mandatory) {
        return FormField.builder().withFieldID(id).withFieldType(type).withLabel(getString(labelResID))
                .withMandatory(mandatory).withActive(true).withCreateScreenInd(true).withEditScreenInd(true).withViewScreenInd(true);
    }

    @Override
    protected void showForm() {
        final LinearLayout container = findViewById(R.id.form_container);
        // Clears the previous form, because showForm runs again each time the screen switches
        // between viewing and editing.
        container.removeAllViews();
        final TextView header = new TextView(this);
        header.setText(" ");
        // Stays empty for a new address, so the create form starts blank.
        final HashMap<String, String> values = new HashMap<>();
        if (address != null) {
            values.put(ADDRESS_TYPE, address.getAddressType());
            values.put(ADDRESS, address.getAddress());
            values.put(START_DATE, address.getStartDate());
            values.put(END_DATE, address.getEndDate());
            values.put(DESCRIPTION, address.getDescription());
        }
        formGenerator = new FormGenerator();
        if (editing) {
            setCloseIcon();
            setTitle(address == null ? R.string.address_details_create_title : R.string.address_details_edit_title);
            // No validations are passed, so validateForm relies on the mandatory flags set in
            // listFields. The mode is CREATE when no address exists and EDIT otherwise.
            formGenerator.generateForm(ADDRESS, listFields(), values, container, this, header, new ArrayList<>(),
                    new ArrayList<>(), address == null ? FormGenerator.FormMode.CREATE : FormGenerator.FormMode.EDIT);
        } else {
            setBackIcon();
            setTitle(R.string.address_details_title);
            formGenerator.generateReadOnlyForm(listFields(), values, container, this, header);
        }
        // Rebuilds the options menu so the edit and save items match the mode just shown.
        invalidateOptionsMenu();
    }

    @Override
    protected int getMenuResID() {
        return R.menu.address_details;
    }

    @Override
    protected int getEditItemID() {
        return R.id.address_details_edit;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.address_details_save;
    }

    @Override
    protected boolean canEdit() {
        // Editing is offered only when the stored address is not marked read-only.
        return !address.isReadOnly();
    }

    /**
     * Back closes the screen even while editing.
     */
    @Override
    protected boolean backLeavesEditMode() {
        return false;
    }

    /**
     * An invalid form saves nothing and the screen stays in edit mode.
     */
    @Override
    protected void save() {
        // validateForm checks the mandatory type and address fields.
        if (!formGenerator.validateForm()) {
            return;
        }
        DeviceUtil.toggleKeyboard(false, this);
        final HashMap<String, String> values = formGenerator.saveFormHashMap();
        // Captured before the transaction because the work below assigns address, after which the
        // null test would no longer show a new record.
        final boolean isNew = address == null;
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                if (isNew) {
                    address = new Address();
                    // A new address is attached to the client loaded in onCreate.
                    address.setRelatable(client);
                }
                address.setAddressType(values.get(ADDRESS_TYPE));
                address.setAddress(values.get(ADDRESS));
                address.setStartDate(values.get(START_DATE));
                address.setEndDate(values.get(END_DATE));
                address.setDescription(values.get(DESCRIPTION));
                if (isNew) {
                    AddressDao.getInstance().insert(address);
                } else {
                    AddressDao.getInstance().update(address);
                }
                // Queued inside the same transaction as the write, as a create for a new address
                // and a modify otherwise.
                AddressUploadHandler.createUploadRequest(address, isNew ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED,
                        uploadHandlerGroup, sharedPreferences);
            }
        });
        setResult(RESULT_OK);
        finish();
    }
}
