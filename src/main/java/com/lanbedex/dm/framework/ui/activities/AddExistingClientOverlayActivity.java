/*
 * Lets the user link a person from a person search to a client relatable. The person must already
 * carry a server ID. The form comes from a stored screen definition. On save, one transaction
 * either finds the local client with the person's SORID or creates one from the person's fields.
 * It then inserts a member ClientLink carrying the chosen role and stores every other form value
 * as DynamicData on that link. Only after that transaction returns is the link queued for upload
 * and the overlay closed with RESULT_OK.
 */
package com.lanbedex.dm.framework.ui.activities;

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
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.upload.PersonUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Adds a person found by a person search, who is already a client on the server, to the clients
 * of a client relatable. The link's details come from the "add_existing_client" screen; the link
 * is stored and queued for upload.
 */
public class AddExistingClientOverlayActivity extends SavableOverlayActivity {

    private static final String SCREEN_ID = "add_existing_client";
    /**
     * Intent extra holding the internal ID of the Person to add; saveValues reads it with a
     * default of -1.
     */
    private static final String KEY_PERSON_ID = "personID";
    /**
     * The relatable's ID and its RELATABLE_TYPE (below) are both needed, because
     * getClientRelatable looks the relatable up by the pair.
     */
    private static final String KEY_RELATABLE_ID = "clientRelatableID";
    private static final String KEY_RELATABLE_TYPE = "clientRelatableType";
    /**
     * Form field ID whose value becomes the link's role rather than a DynamicData row.
     */
    private static final String ROLE = "role";

    /**
     * Injected in onCreate and used only when the save queues the upload request.
     */
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(R.string.add_existing_client_title);

        // The screen definition supplies both the fields and the validation rules passed to the
        // form generator.
        final DynamicScreenData screen = DynamicScreenLoader.read(SCREEN_ID);
        final LinearLayout container = findViewById(R.id.form_container);
        final TextView header = new TextView(this);
        header.setText(" ");
        formGenerator = new FormGenerator();
        // An empty value map and CREATE mode render a blank form; the empty list passed in the
        // sixth position is simply handed on to the generator.
        formGenerator.generateForm(SCREEN_ID, screen.getFields(), new HashMap<>(), container, this, header,
                screen.getValidations(), new ArrayList<>(), FormGenerator.FormMode.CREATE);
    }

    @Override
    protected int getMenuResID() {
        return R.menu.add_client;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.add_client_save;
    }

    /**
     * The person becomes a local client with the same server ID, unless one is already stored.
     */
    @Override
    protected void saveValues(final HashMap<String, String> formValues) {
        // Works on a copy because the role is removed below, which keeps the caller's map intact.
        final HashMap<String, String> values = new HashMap<>(formValues);
        // Everything inside runs as one Transaction, so the client, the link and its DynamicData
        // rows are stored together, and the built link is returned for the upload step.
        final ClientLink clientLink = Transaction.get(new Transaction.Getter<ClientLink>() {
            @Override
            public ClientLink get() throws Exception {
                final Person person = PersonDao.getInstance().read(getIntent().getLongExtra(KEY_PERSON_ID, -1));
                final ClientRelatable clientRelatable = ClientRelatableDao.getInstance().getClientRelatable(
                        getIntent().getLongExtra(KEY_RELATABLE_ID, -1),
                        (ClientRelatable.RELATABLE_TYPE) getIntent().getSerializableExtra(KEY_RELATABLE_TYPE));

                // Reusing a stored client with the same SORID keeps a second local client for the
                // same server record from being created.
                Client client = ClientDao.getInstance().readAtMostOneBySORID(person.getSORID());
                if (client == null) {
                    client = new Client();
                    client.setSORID(person.getSORID());
                    client.setFirstName(person.getFirstName());
                    client.setLastName(person.getLastName());
                    client.setGender(person.getGender());
                    client.setDateOfBirth(person.getDateOfBirth());
                    // The full name and age are derived from the fields just copied, so these
                    // calls must come after the name and date-of-birth setters.
                    ClientUtil.updateFullName(AddExistingClientOverlayActivity.this, client);
                    ClientUtil.updateAge(client);
                    ClientDao.getInstance().insert(client);
                }

                final ClientLink link = new ClientLink();
                link.setClient(client);
                link.setClientRelatable(clientRelatable);
                link.setMember(true);
                // remove() both reads the role and takes it out of the map, so the loop below does
                // not also store it as DynamicData.
                link.setRole(values.remove(ROLE));
                ClientLinkDao.getInstance().insert(link);

                final DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
                // Every remaining form entry becomes one DynamicData row keyed by its field ID; if
                // the form held only the role, no rows are written.
                for (final Map.Entry<String, String> entry : values.entrySet()) {
                    final DynamicData dynamicData = new DynamicData();
                    dynamicData.setRelatable(link);
                    dynamicData.setFieldID(entry.getKey());
                    dynamicData.setValue(entry.getValue());
                    dynamicDataDAO.insert(dynamicData);
                }
                return link;
            }
        });
        // Runs after the transaction has returned, so the upload request refers to a link that has
        // already been inserted.
        PersonUploadHandler.createUploadRequest(clientLink, uploadHandlerGroup, sharedPreferences);
        setResult(RESULT_OK);
        finish();
    }
}
