/*
 * Registers a new person against a client relatable. onCreate loads the relatable from the id and
 * type in the intent and builds the "add_person" form. saveValues receives the form's values and,
 * in one transaction, inserts the client with its custom data and a member link, then queues the
 * link for upload. The form's state survives recreation as a string saved under the screen id. The
 * static helpers take everything they need as arguments and keep no state.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.json.AddClientLoader;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.CaseClientUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Adds a new person to the clients of a client relatable with the "add_person" screen. The client
 * and its link are stored and queued for upload.
 */
public class AddClientOverlayActivity extends SavableOverlayActivity {

    /**
     * Serves as the screen to load, the form id and the saved-state key alike.
     */
    static final String ADD_PERSON_SCREEN_ID = "add_person";
    private static final String KEY_RELATABLE_ID = "clientRelatableID";
    private static final String KEY_RELATABLE_TYPE = "clientRelatableType";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Set in onCreate and read in saveValues.
     */
    private ClientRelatable clientRelatable;

    /**
     * Both id and type are put in, since the lookup in onCreate needs the pair.
     */
    public static Intent newInstance(final Context context, final ClientRelatable clientRelatable) {
        final Intent intent = new Intent(context, AddClientOverlayActivity.class);
        intent.putExtra(KEY_RELATABLE_ID, clientRelatable.getInternalID());
        intent.putExtra(KEY_RELATABLE_TYPE, clientRelatable.getClientRelatableType());
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(R.string.add_client_title);

        // A missing id extra reads as -1; the type extra is cast back to the enum that newInstance
        // stored.
        clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return ClientRelatableDao.getInstance().getClientRelatable(getIntent().getLongExtra(KEY_RELATABLE_ID, -1),
                        (ClientRelatable.RELATABLE_TYPE) getIntent().getSerializableExtra(KEY_RELATABLE_TYPE));
            }
        });
        // The saved state is passed on so values typed before recreation come back.
        formGenerator = showPersonForm(this, findViewById(R.id.form_container), savedInstanceState);
    }

    /**
     * Builds the "add_person" form into the container, with the values typed before a
     * recreation.
     */
    static FormGenerator showPersonForm(final Context context, final LinearLayout container, final Bundle savedInstanceState) {
        final DynamicScreenData screen = DynamicScreenLoader.read(ADD_PERSON_SCREEN_ID);
        final FormGenerator generator = new FormGenerator();
        final TextView header = new TextView(context);
        header.setText(" ");
        // Starts from an empty value map in CREATE mode.
        generator.generateForm(ADD_PERSON_SCREEN_ID, screen.getFields(), new HashMap<>(), container, context, header,
                screen.getValidations(), new ArrayList<>(), FormGenerator.FormMode.CREATE);
        // Fed the string that onSaveInstanceState stored under the same key; a first start has no
        // bundle and skips this.
        if (savedInstanceState != null) {
            generator.populateForm(savedInstanceState.getString(ADD_PERSON_SCREEN_ID));
        }
        return generator;
    }

    /**
     * Makes a new client from the form values: the values with columns of their own are set on
     * the client, and the rest are kept as its dynamic data. The client is inserted; the caller
     * runs this inside a transaction.
     */
    static Client insertClient(final Context context, final HashMap<String, String> values) throws SQLException {
        final Client client = new Client();
        // A copy, so the caller's map stays whole; each remove reads a column value and takes it
        // out. For example {firstName, role, customField} leaves only customField as dynamic data,
        // and an absent key gives the setter null.
        final HashMap<String, String> customValues = new HashMap<>(values);
        client.setFirstName(customValues.remove("firstName"));
        client.setMiddleName(customValues.remove("middleName"));
        client.setLastName(customValues.remove("lastName"));
        client.setSuffix(customValues.remove("suffix"));
        client.setEmail(customValues.remove("email"));
        client.setGender(customValues.remove("gender"));
        client.setDateOfBirth(customValues.remove("dateOfBirth"));
        client.setSpecialCautions(customValues.remove("specialCautions"));
        client.setRole(customValues.remove("role"));
        // The registration time is the device clock at the moment of saving.
        client.setRegistrationDateTime(new Date());
        // Full name and age are derived from fields set above, so these calls must follow the
        // setters.
        ClientUtil.updateFullName(context, client);
        ClientUtil.updateAge(client);
        // Inserted before its dynamic data, each row of which points at this client through
        // setRelatable.
        ClientDao.getInstance().insert(client);

        final DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
        // One DynamicData row per leftover key; if nothing is left, none is added.
        for (final Map.Entry<String, String> entry : customValues.entrySet()) {
            final DynamicData dynamicData = new DynamicData();
            dynamicData.setRelatable(client);
            dynamicData.setFieldID(entry.getKey());
            dynamicData.setValue(entry.getValue());
            dynamicDataDAO.insert(dynamicData);
        }
        return client;
    }

    /**
     * Links the new client to the relatable as a member in the client's role. The caller runs
     * this inside a transaction.
     */
    static ClientLink insertClientLink(final Client client, final ClientRelatable clientRelatable) throws SQLException {
        final ClientLink clientLink = new ClientLink();
        clientLink.setClient(client);
        clientLink.setClientRelatable(clientRelatable);
        // The link marks the person as a member and copies the client's role, null included.
        clientLink.setMember(true);
        clientLink.setRole(client.getRole());
        ClientLinkDao.getInstance().insert(clientLink);
        return clientLink;
    }

    @Override
    protected int getMenuResID() {
        return R.menu.add_client;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.add_client_save;
    }

    @Override
    protected void saveValues(final HashMap<String, String> values) {
        // insertClient runs first because insertClientLink takes the client it returns; the upload
        // request for the link is made in the same work unit.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                final ClientLink clientLink = insertClientLink(insertClient(AddClientOverlayActivity.this, values), clientRelatable);
                CaseClientUploadHandler.createUploadRequest(clientLink, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // Runs after the transaction; RESULT_OK then tells the opener that a person was added
        // before the screen closes.
        analyticsTracker.trackEvent(AddClientLoader.NEW_PERSON_REGISTERED, new Bundle());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that showPersonForm reads back on recreation.
        outState.putString(ADD_PERSON_SCREEN_ID, formGenerator.onSaveInstanceState().toString());
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
