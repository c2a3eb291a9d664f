/*
 * Loads the clients of the client relatable named by the intent's id and type extras and shows
 * them in a list with checkboxes. Items passed in under the same key as the result come back
 * ticked. On "done" the ticked items are returned with RESULT_OK. Client thumbnails load after the
 * list is on screen, and each one that arrives redraws only its own row on the UI thread.
 * SelectablePerson is the shared view of a client or a non-client participant that rows can show.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Lets the user tick several clients of a client relatable. The ticked ones are returned as a
 * list of ClientMultiSelectAdapter.SelectedItem under "selectedItems".
 */
public class ClientMultiSelectActivity extends DMOverlayActivity {

    /**
     * A person that can be picked in a client list: a client, or a participant who is not one.
     */
    public interface SelectablePerson {
        long getInternalID();

        String getName();

        String getFirstName();

        String getLastName();

        String getLocalisedRole();

        Client.GENDER_TYPE getGenderType();

        /**
         * -1 when unknown.
         */
        int getAge();

        String getDateOfBirth();
    }

    /**
     * Used for both the input extra, which holds items to tick again, and the result extra, so a
     * caller can pass the last result back in.
     */
    public static final String KEY_SELECTED_ITEMS = "selectedItems";
    /**
     * The relatable is looked up by id and type together, so both extras are needed.
     */
    private static final String KEY_RELATABLE_ID = "clientRelatableID";
    private static final String KEY_RELATABLE_TYPE = "clientRelatableType";

    /**
     * Returned from getBaseFileCacheUtil in place of the base class's field of the same name.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private ClientMultiSelectAdapter adapter;

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_client_multi_select, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(R.string.client_multi_select_title);

        final Intent intent = getIntent();
        // Runs inside a transaction. A missing id extra is read as -1.
        final List<Client> clients = Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                final ClientRelatable clientRelatable = ClientRelatableDao.getInstance().getClientRelatable(
                        intent.getLongExtra(KEY_RELATABLE_ID, -1),
                        (ClientRelatable.RELATABLE_TYPE) intent.getSerializableExtra(KEY_RELATABLE_TYPE));
                return clientRelatable.getClients();
            }
        });

        // Items ticked before are ticked again.
        final HashMap<ClientMultiSelectAdapter.SelectedItem, Boolean> selectedItems = new HashMap<>();
        // Only an ArrayList extra is read; with no extra, or any other type, nothing starts
        // ticked. Each element must be a SelectedItem or the cast throws.
        final Object previous = intent.getSerializableExtra(KEY_SELECTED_ITEMS);
        if (previous instanceof ArrayList) {
            for (final Object item : (ArrayList<?>) previous) {
                // The map is keyed by SelectedItem, so matching an earlier pick to a row depends
                // on that class's equals and hashCode.
                selectedItems.put((ClientMultiSelectAdapter.SelectedItem) item, true);
            }
        }

        // The adapter gets its own copy of the list, separate from the list passed to
        // loadClientImages below.
        adapter = new ClientMultiSelectAdapter(this, new ArrayList<>(clients), selectedItems, true);
        final RecyclerView recyclerView = findViewById(R.id.client_multi_select_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A thumbnail that arrives later redraws its client's row.
        ClientUtil.loadClientImages(this, serverRequestUtil, clients,
                imageRelatable -> runOnUiThread(() -> adapter.updateClient((Client) imageRelatable)));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.client_multi_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.client_multi_select_done) {
            // Only entries set to TRUE are returned. For example, a map {A=true, B=false} yields
            // [A], so entries that were unticked again are left out.
            final ArrayList<ClientMultiSelectAdapter.SelectedItem> selected = new ArrayList<>();
            for (final Map.Entry<ClientMultiSelectAdapter.SelectedItem, Boolean> entry : adapter.getSelectedItems().entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    selected.add(entry.getKey());
                }
            }
            // The ArrayList goes in as a Serializable extra.
            setResult(RESULT_OK, new Intent().putExtra(KEY_SELECTED_ITEMS, selected));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
