/*
 * Edits a client's details with the "edit_client" screen. It loads the client by internal ID
 * before the form is built and prefills the form from it. On save, the values that map to client
 * properties are written onto the client, and every other value is stored as a dynamic data row
 * for the client. A single transaction covers both writes. After the transaction, the client is
 * queued for upload and an analytics event is sent. The screen then returns the client's role to
 * the launching fragment.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.ClientUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Edits a client's details with the "edit_client" screen. The client is updated, queued for
 * upload, and the role chosen is returned under "role".
 */
public class EditClientDetailsOverlayActivity extends SavableFormOverlayActivity {

    /**
     * Request code passed with the launch so the fragment can recognise this result.
     */
    private static final int REQUEST_EDIT_CLIENT = 4411;
    private static final String SCREEN_ID = "edit_client";
    private static final String KEY_CLIENT_ID = "clientID";
    private static final String EVENT_CLIENT_EDITED = "ClientEdited";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    AnalyticsTracker analyticsTracker;

    private Client client;
    private DynamicScreenData screen;

    /**
     * The result goes back to the fragment, which reloads the client.
     */
    public static void launchActivity(final Fragment fragment, final Client client) {
        final Intent intent = new Intent(fragment.requireContext(), EditClientDetailsOverlayActivity.class);
        // Only the internal ID is passed; onPreFormLoad reads the client again from the database,
        // defaulting to -1 if the extra is absent.
        intent.putExtra(KEY_CLIENT_ID, client.getInternalID());
        intent.putExtra(FORM_MODE, FormGenerator.FormMode.EDIT);
        ViewUtil.startOverlayActivityForResult(fragment, intent, REQUEST_EDIT_CLIENT, true);
    }

    @Override
    protected void onPreFormLoad() {
        super.onPreFormLoad();
        // Injection must happen before saveValues, which uses uploadHandlerGroup and
        // analyticsTracker.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // The screen definition supplies both the form fields and the validations.
        screen = DynamicScreenLoader.read(SCREEN_ID);
        client = Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                return ClientDao.getInstance().read(getIntent().getLongExtra(KEY_CLIENT_ID, -1));
            }
        });
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.edit_client_title);
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        // Prefills the form with the client's current values from ClientUtil.
        return ClientUtil.getDynamicDataValues(client);
    }

    @Override
    protected List<FormField> listFields() {
        return screen.getFields();
    }

    @Override
    protected List<Validation> listValidations() {
        return screen.getValidations();
    }

    @Override
    protected int getMenuResID() {
        return R.menu.edit_client;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.edit_client_save;
    }

    /**
     * Values with a column of their own go to the client; the rest update or add its dynamic data.
     */
    @Override
    protected void saveValues(final HashMap<String, String> formValues) {
        // Copied because keys are removed below; the caller's map stays whole. After the removals,
        // the copy holds only the dynamic fields.
        final HashMap<String, String> values = new HashMap<>(formValues);
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Each known key is removed as it is applied. For example, {firstName: "Ann",
                // eyeColor: "blue"} sets the first name, and only eyeColor reaches
                // saveDynamicData.
                if (values.containsKey("firstName")) client.setFirstName(values.remove("firstName"));
                if (values.containsKey("middleName")) client.setMiddleName(values.remove("middleName"));
                if (values.containsKey("lastName")) client.setLastName(values.remove("lastName"));
                if (values.containsKey("suffix")) client.setSuffix(values.remove("suffix"));
                if (values.containsKey("email")) client.setEmail(values.remove("email"));
                if (values.containsKey("gender")) client.setGender(values.remove("gender"));
                if (values.containsKey("dateOfBirth")) client.setDateOfBirth(values.remove("dateOfBirth"));
                if (values.containsKey("specialCautions")) client.setSpecialCautions(values.remove("specialCautions"));
                // A role from the form is set here and then returned to the caller below.
                if (values.containsKey("role")) client.setRole(values.remove("role"));
                // Derived values are recomputed after the name and date-of-birth fields are set
                // and before the update, so the stored row includes them.
                ClientUtil.updateFullName(EditClientDetailsOverlayActivity.this, client);
                ClientUtil.updateAge(client);
                ClientDao.getInstance().update(client);

                // Called inside the same transaction as the client update.
                saveDynamicData(client, DynamicDataRelatable.RelatableType.CLIENT, values);
            }
        });
        // Queued after the transaction has run, so the upload request is built from the client as
        // saved.
        ClientUploadHandler.createUploadRequest(client, uploadHandlerGroup, sharedPreferences);
        analyticsTracker.trackEvent(EVENT_CLIENT_EDITED, new Bundle());
        // The fragment gets the possibly changed role directly, without reading the client again.
        setResult(RESULT_OK, new Intent().putExtra("role", client.getRole()));
        finish();
    }

    /**
     * Updates the relatable's dynamic data of each field in values, adding the fields it has none
     * of. The caller runs this inside a transaction.
     */
    static void saveDynamicData(final DynamicDataRelatable relatable, final DynamicDataRelatable.RelatableType relatableType,
                                final Map<String, String> values) throws SQLException {
        // One lookup per entry. An empty map writes nothing.
        final DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
        for (final Map.Entry<String, String> entry : values.entrySet()) {
            // Looks up the existing row by field ID, relatable type and the relatable's internal
            // ID. A null result means the field has no row yet.
            DynamicData dynamicData = dynamicDataDAO.readAtMostOne(entry.getKey(), relatableType, relatable.getInternalID());
            if (dynamicData == null) {
                // A new row is tied to the relatable and the field ID before it is inserted.
                dynamicData = new DynamicData();
                dynamicData.setRelatable(relatable);
                dynamicData.setFieldID(entry.getKey());
                dynamicData.setValue(entry.getValue());
                dynamicDataDAO.insert(dynamicData);
            } else {
                // An existing row keeps its identity; only its value changes.
                dynamicData.setValue(entry.getValue());
                dynamicDataDAO.update(dynamicData);
            }
        }
    }
}
