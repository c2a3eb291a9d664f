package com.lanbedex.dm.framework.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.FormClientSearchAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Client search result list.
 *
 */
public abstract class FormClientSearchListFragment extends Fragment {
    /**
     * Key used to store client IDs in the saved state.
     */
    private static final String CLIENT_IDS = "ids";
    /**
     * Key used to store the filter text in the saved state.
     */
    private static final String FILTER = "filter";
    /**
     * Key used to store multiSelect option.
     */
    private static final String KEY_MULTI_SELECT = "multiSelect";
    /**
     * Key used to store selected clients map.
     */
    public static final String SELECTED_MAP = "selectedMap";

    /**
     * Shared preferences.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    /**
     * The adapter for this list.
     */
    private FormClientSearchAdapter adapter;
    /**
     * Text to filter result with.
     */
    private EditText filter;
    /**
     * Filter Text Watcher.
     */
    private TextWatcher filterTextWatcher;
    /**
     * Indicates that no clients could be found.
     */
    private CaptionView emptyView;
    /**
     * Progress bar shown while data is loading.
     */
    private ProgressBar progressBar;

    /**
     * List of clients found for this search.
     */
    private List<Client> clients = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Injection runs here, before onViewCreated, so injected fields are already set when the
        // view is built and subclasses call their loaders.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        return inflater.inflate(R.layout.fragment_form_client_search_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        RecyclerView list = view.findViewById(R.id.activity_client_search_list);
        emptyView = view.findViewById(R.id.activity_client_search_empty);
        emptyView.setCaptionImage(R.drawable.client_empty);
        emptyView.setCaptionText(getEmptyStateText());

        // Set filter icon to correct colour.
        filter = view.findViewById(R.id.activity_client_search_filter);
        // Deferred until after layout, because getHeight() is 0 before the view is measured. The
        // icon is sized as a square of the field height, for example 48 x 48 for a 48 px field,
        // and the existing top, right and bottom drawables are kept.
        filter.post(() -> {
            Drawable[] drawables = filter.getCompoundDrawables();
            Drawable icon = DrawableUtil.getColouredDrawable(getContext(), R.drawable.ic_menu_search, R.color.dark_toolbar_icon);
            icon.setBounds(0, 0, filter.getHeight(), filter.getHeight());
            filter.setCompoundDrawables(icon, drawables[1], drawables[2], drawables[3]);
        });
        filterTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The watcher is attached before the adapter is created, and restoring the saved
                // text below fires this callback while the adapter is still null. The restored
                // filter is applied later, in onClientsLoaded.
                if (adapter == null) {
                    return;
                }
                // Null or empty input becomes "", so the adapter always gets a non-null term.
                String filter = StringUtil.isNullOrEmpty(s) ? "" : s.toString();
                // Filters against the full loaded list rather than the rows on screen, so both
                // shortening and lengthening the term work.
                final boolean found = adapter.filter(clients, filter);
                if (found) {
                    emptyView.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        };
        filter.addTextChangedListener(filterTextWatcher);
        // Setting the text here does not filter anything yet, because the adapter does not exist.
        if (savedInstanceState != null) {
            filter.setText(savedInstanceState.getString(FILTER));
        }
        view.findViewById(R.id.activity_client_search_filter_card).setOnClickListener(v -> {
            // click the actual filter box if the card is clicked
            filter.performClick();
        });

        // Set up the list.
        adapter = new FormClientSearchAdapter(getContext(), clients, getArguments().getBoolean(KEY_MULTI_SELECT));
        // The click listener returns a single client at once. The selection listener mirrors each
        // toggle into the activity's map.
        adapter.setClientClickListener(clientClickListener);
        adapter.setClientSelectionListener(clientSelectionListener);
        list.setAdapter(adapter);

        progressBar = view.findViewById(R.id.fragment_client_search_local_progress);
        // Stays visible until onClientsLoaded hides it. Nothing else here hides it.
        progressBar.setVisibility(View.VISIBLE);
        // A fresh start asks the subclass to load clients. A restore re-reads the previously shown
        // clients by the SOR IDs saved in onSaveInstanceState, without searching again.
        if (savedInstanceState == null) {
            loadClients(progressBar);
        } else {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    String[] ids = savedInstanceState.getStringArray(CLIENT_IDS);
                    List<Client> clients = new ArrayList<>();
                    ClientDao clientDao = ClientDao.getInstance();
                    for (String id : ids) {
                        Client client = clientDao.readAtMostOneBySORID(id);
                        if (client != null) {
                            clients.add(client);
                        }
                    }

                    // The selected map is saved only in multi-select mode, so it is read only
                    // then.
                    if (getArguments().getBoolean(KEY_MULTI_SELECT)) {
                        HashMap<String, Boolean> selectedMap = (HashMap<String, Boolean>) savedInstanceState.getSerializable(SELECTED_MAP);
                        // Update adapter
                        adapter.setSelectedClients(selectedMap);

                        // Update map in FormClientSearchActivity
                        FormClientSearchActivity clientSearch = (FormClientSearchActivity) getActivity();
                        // Replays every entry, including false ones, so the activity's selection
                        // map matches the adapter after recreation.
                        for (Map.Entry<String, Boolean> e : selectedMap.entrySet()) {
                            clientSearch.updateClientSelection(e.getKey(), e.getValue());
                        }
                    }
                    onClientsLoaded(clients);
                }
            });
        }
    }

    /**
     * Called when clients are found for this particular remote or local source.
     * @param clients Client list.
     */
    protected void onClientsLoaded(final List<Client> clients) {
        // A null list becomes an empty one, so isEmpty(), the adapter and onSaveInstanceState
        // never see null.
        this.clients = clients;
        if (this.clients == null) {
            this.clients = new ArrayList<>();
        }

        // Show empty view if there are no clients.
        if (this.clients.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // updateAll shows the whole list, so any term already in the box must be applied again
        // afterwards.
        adapter.updateAll(this.clients);
        // If a term is already in the filter box, fire a change event to
        // trigger the filter.
        if (!StringUtil.isNullOrEmpty(filter.getText().toString())) {
            // Calls the watcher directly with the current text, which re-filters and also sets the
            // empty and list visibility to match the result.
            filterTextWatcher.onTextChanged(filter.getText(), 0, 0, filter.getText().length());
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.form_client_search_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // The save action appears only in multi-select mode. In single-select mode a row click
        // returns at once through clientClickListener.
        menu.findItem(R.id.action_client_search_save).setVisible(getArguments().getBoolean(KEY_MULTI_SELECT));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_client_search_save) {
            // Entries mapped to false are deselected clients and are skipped. Only true entries
            // are returned.
            HashMap<String, Boolean> selectedMap = adapter.getSelectedClients();
            ArrayList<String> selectedClientIDs = new ArrayList<>();

            // Extract IDs of selected
            for (Map.Entry e : selectedMap.entrySet()) {
                if ((Boolean) e.getValue()) {
                    selectedClientIDs.add((String) e.getKey());
                }
            }
            // The order follows HashMap iteration, so it is not the order the user picked.
            String[] clientIDs = new String[selectedClientIDs.size()];
            for (int i = 0; i < selectedClientIDs.size(); i++) {
                clientIDs[i] = selectedClientIDs.get(i);
            }

            saveLocalIDs(clientIDs);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The listener used when a user selects or unselects a client.
     */
    private final FormClientSearchAdapter.ClientSelectionListener clientSelectionListener = (clientID, isSelected) -> {
        ((FormClientSearchActivity)getActivity()).updateClientSelection(clientID, isSelected);
    };

    /**
     * The listener used when a user selects a client.
     */
    private FormClientSearchAdapter.ClientClickListener clientClickListener = client -> saveLocalIDs(new String[]{client.getSORID()});

    /**
     * @param ids Local IDs for the selected clients.
     */
    private void saveLocalIDs(final String[] ids) {
        // Marks each given ID as selected in the activity and then asks it to return its data.
        FormClientSearchActivity clientSearch = (FormClientSearchActivity)getActivity();
        for (String clientID : ids) {
            clientSearch.updateClientSelection(clientID, true);
        }

        ((FormClientSearchActivity)getActivity()).returnData();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString(FILTER, filter.getText().toString());

        // Saves the SOR IDs of the full loaded list, not the filtered view. A null list saves an
        // empty array.
        String[] ids = new String[clients == null ? 0 : clients.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = clients.get(i).getSORID();
        }
        outState.putStringArray(CLIENT_IDS, ids);

        if (getArguments().getBoolean(KEY_MULTI_SELECT)) {
            outState.putSerializable(SELECTED_MAP, adapter.getSelectedClients());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Triggers the list to begin loading clients.
     * @param progressBar Progress bar shown while clients are loading.
     */
    protected abstract void loadClients(ProgressBar progressBar);

    /**
     * @return String to be displayed in the empty view.
     */
    protected abstract String getEmptyStateText();

    /**
     * @param multiSelect True if multiple clients can be selected.
     * @return A Bundle containing start arguments for this fragment.
     */
    public static Bundle createArguments(final boolean multiSelect) {
        // Every subclass must set its arguments from this Bundle, because the base class reads
        // KEY_MULTI_SELECT from getArguments() without a null check.
        Bundle args = new Bundle();
        args.putBoolean(KEY_MULTI_SELECT, multiSelect);
        return args;
    }
}
