/*
 * Edits or adds one phone number of a client in an overlay form. The launch methods put the
 * client's internal ID into the intent, and for an edit also the number's internal ID. onCreate
 * rereads both records and builds a three-field form whose mode depends on whether a number was
 * loaded. saveValues writes the form values into the existing or a new PhoneNumber, stores it and
 * queues an upload request in one transaction, then broadcasts and closes with RESULT_OK. A null
 * phoneNumber field means create mode throughout.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.db.PhoneNumberDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Edits or adds a phone number of a client. A save is stored, queued for upload and announced
 * with the "phoneUpdatedBroadcast" broadcast.
 */
public class PhoneNumberDetailsActivity extends SavableOverlayActivity {

    /**
     * These are the intent extra keys. Only edits carry the phone number ID, and that is how
     * onCreate tells the two modes apart.
     */
    private static final String KEY_CLIENT_ID = "clientID";
    private static final String KEY_PHONE_NUMBER_ID = "phoneNumberID";
    /**
     * These form field IDs key both the prefill map and the values map handed to saveValues, so
     * the two must stay in step.
     */
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String PHONE_TYPE = "phoneType";
    private static final String DESCRIPTION = "description";
    private static final String PHONE_TYPE_CODE_TABLE = "DMPhoneType";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    /**
     * Loaded in onCreate. It owns any new number, and its internal ID goes into the upload
     * request.
     */
    private Client client;
    /**
     * Null in create mode until saveValues builds and inserts a new object; after that it holds
     * the inserted number.
     */
    private PhoneNumber phoneNumber;
    /**
     * Only IDs travel in the intent, so the activity rereads the current rows from the database
     * instead of using the caller's objects.
     */
    public static void launchEditActivity(final Context context, final PhoneNumber phoneNumber, final long clientInternalID) {
        final Intent intent = new Intent(context, PhoneNumberDetailsActivity.class);
        intent.putExtra(KEY_CLIENT_ID, clientInternalID);
        intent.putExtra(KEY_PHONE_NUMBER_ID, phoneNumber.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    public static void launchCreateActivity(final Context context, final long clientInternalID) {
        final Intent intent = new Intent(context, PhoneNumberDetailsActivity.class);
        intent.putExtra(KEY_CLIENT_ID, clientInternalID);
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
                // Only launchEditActivity adds this extra. Without it, phoneNumber stays null and
                // the screen works in create mode.
                if (getIntent().hasExtra(KEY_PHONE_NUMBER_ID)) {
                    phoneNumber = PhoneNumberDao.getInstance().read(getIntent().getLongExtra(KEY_PHONE_NUMBER_ID, -1));
                }
            }
        });
        setCloseIcon();
        // The title, the prefill and the form mode all rely on the reads above having finished
        // when Transaction.run returns.
        setTitle(phoneNumber == null ? R.string.phone_number_create_title : R.string.phone_number_edit_title);

        // The prefill map is filled only in edit mode; in create mode it is passed to the form
        // empty.
        final HashMap<String, String> values = new HashMap<>();
        if (phoneNumber != null) {
            values.put(PHONE_NUMBER, phoneNumber.getPhoneNumber());
            values.put(PHONE_TYPE, phoneNumber.getPhoneType());
            values.put(DESCRIPTION, phoneNumber.getDescription());
        }
        // Type and number are mandatory and the description is optional. All three fields show on
        // both the create and the edit screen.
        final List<FormField> fields = new ArrayList<>();
        fields.add(FormField.builder().withFieldID(PHONE_TYPE).withFieldType(FormGenerator.SCHEMA_KEY_SPINNER)
                .withCodeTableName(PHONE_TYPE_CODE_TABLE).withLabel(getString(R.string.phone_number_type))
                .withMandatory(true).withActive(true).withCreateScreenInd(true).withEditScreenInd(true).build());
        fields.add(FormField.builder().withFieldID(PHONE_NUMBER).withFieldType(FormGenerator.SCHEMA_KEY_PHONE_NUMBER)
                .withLabel(getString(R.string.phone_number_number))
                .withMandatory(true).withActive(true).withCreateScreenInd(true).withEditScreenInd(true).build());
        fields.add(FormField.builder().withFieldID(DESCRIPTION).withFieldType(FormGenerator.SCHEMA_KEY_EDITTEXT)
                .withLabel(getString(R.string.phone_number_description))
                .withActive(true).withCreateScreenInd(true).withEditScreenInd(true).build());

        final LinearLayout container = findViewById(R.id.form_container);
        final TextView header = new TextView(this);
        header.setText(" ");
        // Assigns the formGenerator field inherited from the superclass, not a local.
        formGenerator = new FormGenerator();
        formGenerator.generateForm(PHONE_NUMBER, fields, values, container, this, header, new ArrayList<>(),
                new ArrayList<>(), phoneNumber == null ? FormGenerator.FormMode.CREATE : FormGenerator.FormMode.EDIT);
    }

    @Override
    protected int getMenuResID() {
        return R.menu.phone_number_details;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.phone_number_details_save;
    }

    @Override
    protected void saveValues(final HashMap<String, String> values) {
        // isNew is captured before the work runs because the work assigns phoneNumber. Checking
        // phoneNumber == null later in the same work would then see it as non-null.
        final boolean isNew = phoneNumber == null;
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                if (isNew) {
                    phoneNumber = new PhoneNumber();
                    // A new number is tied to the client loaded in onCreate.
                    phoneNumber.setRelatable(client);
                }
                phoneNumber.setPhoneType(values.get(PHONE_TYPE));
                phoneNumber.setPhoneNumber(values.get(PHONE_NUMBER));
                phoneNumber.setDescription(values.get(DESCRIPTION));
                if (isNew) {
                    PhoneNumberDao.getInstance().insert(phoneNumber);
                } else {
                    PhoneNumberDao.getInstance().update(phoneNumber);
                }
                // The client's internal ID is passed as a string. The action follows isNew:
                // OBJECT_CREATED after an insert, OBJECT_MODIFIED after an update. The request is
                // queued in the same work as the database write.
                PhoneNumberUploadHandler.createUploadRequest(phoneNumber, String.valueOf(client.getInternalID()),
                        isNew ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // The broadcast goes out after Transaction.run returns and carries no extras, so receivers
        // must reread the phone numbers themselves.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("phoneUpdatedBroadcast"));
        setResult(RESULT_OK);
        finish();
    }
}
