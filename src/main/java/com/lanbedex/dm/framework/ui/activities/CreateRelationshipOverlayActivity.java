/*
 * Takes a client link id, then reads in one transaction the link's client, the other clients it
 * can be related to, and every relationship type. Two spinners show these by name, in the same
 * order as the lists behind them. Saving maps the chosen spinner positions back to list entries,
 * builds a Relationship, and hands it to RelationshipLoader with the upload handlers and shared
 * preferences. The screen then closes with RESULT_OK.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.RelationshipLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Relates a client to another client of the same relatable with a chosen relationship type.
 */
public class CreateRelationshipOverlayActivity extends DMOverlayActivity {

    /**
     * Only the id travels in the intent, and the link is read from the database again in onCreate.
     */
    private static final String KEY_CLIENT_LINK_ID = "clientLinkID";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    private Client client;
    /**
     * Index-aligned with the client spinner's adapter; save relies on position i being element i.
     */
    private List<Client> availableClients;
    /**
     * Index-aligned with the type spinner's adapter in the same way.
     */
    private List<RelationshipType> relationshipTypes;
    private Spinner clientSpinner;
    private Spinner typeSpinner;

    /**
     * The link must already have an internal id, because only that id is passed on.
     */
    public static void launchActivity(final Context context, final ClientLink clientLink) {
        final Intent intent = new Intent(context, CreateRelationshipOverlayActivity.class);
        intent.putExtra(KEY_CLIENT_LINK_ID, clientLink.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_create_relationship, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(R.string.create_relationship_title);

        // Created before the transaction so the work can append to it; relationshipTypes, by
        // contrast, is assigned inside.
        availableClients = new ArrayList<>();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // A missing extra is read as -1.
                final ClientLink clientLink = ClientLinkDao.getInstance().read(getIntent().getLongExtra(KEY_CLIENT_LINK_ID, -1));
                client = clientLink.getClient();
                for (final ClientLink link : RelationshipLoader.listAvailableClients(clientLink)) {
                    availableClients.add(link.getClient());
                }
                relationshipTypes = RelationshipTypeDao.getInstance().readAll();
            }
        });

        // Names are added in list order so that each spinner position matches the same index in
        // availableClients.
        final List<String> clientNames = new ArrayList<>();
        for (final Client available : availableClients) {
            clientNames.add(available.getName());
        }
        final List<String> typeNames = new ArrayList<>();
        for (final RelationshipType type : relationshipTypes) {
            typeNames.add(type.getName());
        }
        clientSpinner = findViewById(R.id.create_relationship_client);
        clientSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, clientNames));
        typeSpinner = findViewById(R.id.create_relationship_type);
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, typeNames));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.create_relationship, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.create_relationship_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is saved unless both a client and a type are chosen.
     */
    private void save() {
        final int clientPosition = clientSpinner.getSelectedItemPosition();
        final int typePosition = typeSpinner.getSelectedItemPosition();
        // A spinner with nothing selected, such as one with an empty list, reports -1. The method
        // then returns and the overlay stays open.
        if (clientPosition < 0 || typePosition < 0) {
            return;
        }
        final Client relatedClient = availableClients.get(clientPosition);
        final Relationship relationship = new Relationship();
        relationship.setClient(client);
        relationship.setRelatedClient(relatedClient);
        // The related client's name is stored on the relationship as well as the client itself.
        relationship.setRelatedClientName(relatedClient.getName());
        relationship.setRelationshipType(relationshipTypes.get(typePosition));
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // sharedPreferences here is the field inherited from the base activity, set by
                // BaseActivity's injector.
                RelationshipLoader.addRelationship(relationship, uploadHandlerGroup, sharedPreferences);
            }
        });
        // Reached only after Transaction.run has returned.
        setResult(RESULT_OK);
        finish();
    }
}
