/*
 * Shows the clients linked to a set of allowed relatable types as a filterable, sortable master
 * list, and opens the matching detail screen when a row is chosen. getClients loads the clients in
 * a transaction from their client links and keeps only those passing the role filter from shared
 * preferences. filterClientRows then turns them into row objects for the chosen filter key, sorts
 * them into the shared clientRows list and hands that list to the adapter. Selection is carried by
 * a pending client ID, a row index and the adapter's previous index, and these also pick the
 * detail slide animations. The nearest filter needs a device location, and the listener built in
 * onStart rebuilds and resorts the rows once a fix arrives; receivers and that listener exist only
 * between onStart and onStop.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.adapters.ClientAdapter.ClientRow;
import com.lanbedex.dm.framework.adapters.ClientAdapter.ClientRowClickListener;
import com.lanbedex.dm.framework.clients.comparators.ClientLocationComparator;
import com.lanbedex.dm.framework.clients.comparators.ClientLongestTimeComparator;
import com.lanbedex.dm.framework.clients.comparators.ClientNameComparator;
import com.lanbedex.dm.framework.clients.comparators.ClientRegistrationDateComparator;
import com.lanbedex.dm.framework.clients.rows.DefaultClientRow;
import com.lanbedex.dm.framework.clients.rows.LastNameClientRow;
import com.lanbedex.dm.framework.clients.rows.NearestClientRow;
import com.lanbedex.dm.framework.clients.rows.NeverVisitedClientRow;
import com.lanbedex.dm.framework.clients.rows.RecentlyAddedClientRow;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.listeners.LocationChangeListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.activities.PersonSearchActivity;
import com.lanbedex.dm.framework.ui.activities.RegisterClientOverlayActivity;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.internal.NavigationMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * List screen for clients whose rows are ClientRow objects. It acts as the ClientRelatableLoader
 * callback when a tapped client has exactly one relatable to show.
 */
public class ClientListFragment extends FilterListFragment<ClientAdapter.ClientRow> implements ClientRelatableLoader.Callback {
    /**
     * Argument key for the allowed relatable types, stored as a string array built from each enum
     * value's toString. getClients and the row click listener turn these strings back into enum
     * values with valueOf.
     */
    private final static String RELATABLE_TYPES = "relatableTypes";
    /**
     * Keys used to save and restore selection state across recreation. Their values are read back
     * only in onCreate, and only when savedInstanceState is non-null.
     */
    private final static String SELECTED_POSITION = "selectedPosition";
    private final static String PREVIOUSLY_SELECTED_POSITION = "previouslySelectedPosition";
    private final static String ARG_RELATABLE_SELECTED = "relatableSelected";

    /**
     * Key under which the preferred filter is stored, returned by getFilterKey and used by
     * onCreate when it switches to a filter that lists every client.
     */
    private final static String CLIENT_LIST_FILTER = "clientListFilter";
    /**
     * One request code is shared by the register-client launch and the person-search launch, so
     * onActivityResult handles both results the same way.
     */
    public static final int REGISTER_CLIENT_REQUEST_CODE = 99;
    /**
     * Argument key holding the SORID of a client to preselect when the list first opens.
     */
    public static final String INITIAL_SELECTED_CLIENT = "initialSelectedClient";

    /**
     * Filter IDs compared against JSONMenu item IDs and used in the switch statements. An ID not
     * listed here builds no rows in filterClientRows and gets the generic empty text.
     */
    private final static String FILTER_ALL = "ALL";
    private final static String FILTER_ALL_LAST_NAME_ASCENDING = "ALL_LAST_NAME_ASCENDING";
    private final static String FILTER_ALL_LAST_NAME_DESCENDING = "ALL_LAST_NAME_DESCENDING";
    private final static String FILTER_NEAREST = "NEAREST";
    private final static String FILTER_LONGEST_TIME = "LONGEST_TIME";
    private final static String FILTER_REGISTRATION_DATE_TIME = "MOST_RECENTLY_ADDED";
    private final static String FILTER_NEVER_VISITED = "NEVER_VISITED";

    /**
     * Milliseconds that onActivityResult waits after re-filtering before it looks up, scrolls to
     * and opens the returned client.
     */
    private final static int SCROLL_DELAY = 300;
    /**
     * Request code for the fine-location permission prompt, checked in onRequestPermissionsResult.
     */
    private final static int REQUEST_LOCATION_PERMISSION = 1;


    /**
     * Set by the clientRelatableSelected broadcast. onDetailsLoaded reads it to choose a
     * horizontal slide when the same row is shown again, then resets it.
     */
    private boolean relatableSelected = false;
    /**
     * Client internal ID waiting to be selected, or -1 for none. It is set from the initial SORID
     * in onCreate. filterClientRows turns it into selectedPosition once a row with that ID exists,
     * then resets it to -1.
     */
    private long selectedClientID = -1;
    /**
     * Index into clientRows of the selected row, or -1 for none. It is passed to the adapter and
     * saved with the instance state.
     */
    private int selectedPosition = -1;
    /**
     * Restored from saved state and handed to the adapter, whose previous and current positions
     * decide the animation in onDetailsLoaded.
     */
    private int previousSelectedPosition;
    /**
     * Full role-filtered client list that every filter builds rows from. It is reloaded in
     * createNewListAdapter, onResume and onActivityResult.
     */
    private List<Client> clients;
    private ClientAdapter clientAdapter;
    /**
     * The same list instance is given to ClientAdapter, so every rebuild clears and refills it in
     * place instead of replacing it.
     */
    private final List<ClientRow> clientRows = new ArrayList<>();
    /**
     * Created in onStart, then removed from the system LocationManager and set to null in onStop.
     */
    private LocationChangeListener locationListener;
    /**
     * Read from preferences in onCreate. When true, the nearest filter adds one row per address
     * with valid coordinates, so a client can appear several times.
     */
    private boolean useAllClientAddresses = false;

    /**
     * Null until onFilterSelected first runs. onResume and onActivityResult skip re-filtering
     * while it is null or empty.
     */
    private String currentFilter;

    /**
     * Filled by the injection call in onCreate, so none of these fields can be used before
     * onCreate has run.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    ClientRelatableLoader clientRelatableLoader;
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Convenience overload that starts from an empty argument bundle.
     */
    public static ClientListFragment newInstance(final List<ClientRelatable.RELATABLE_TYPE> allowedRelatableTypes) {
        return newInstance(allowedRelatableTypes, new Bundle());
    }

    /**
     * Uses the caller's bundle itself as the fragment arguments, so any other extras in it are
     * kept; a null bundle is replaced with a new one. The enum list becomes a string array, for
     * example [A, B] becomes {"A", "B"}. INITIAL_SELECTED_CLIENT is read and written back
     * unchanged.
     */
    public static ClientListFragment newInstance(final List<ClientRelatable.RELATABLE_TYPE> allowedRelatableTypes, Bundle bundle) {
        if (bundle == null){
            bundle = new Bundle();
        }
        //initialSelectedClient is used to determine which Client will be displayed by default when the user moves into the Details panel
        String initialSelectedClientSORID = bundle.getString(INITIAL_SELECTED_CLIENT);

        final ClientListFragment fragment = new ClientListFragment();
        // One string slot per allowed type, filled in list order.
        final String[] stringRelatableTypes = new String[allowedRelatableTypes.size()];
        for (int i = 0; i < stringRelatableTypes.length; i++) {
            final ClientRelatable.RELATABLE_TYPE relatableType = allowedRelatableTypes.get(i);
            stringRelatableTypes[i] = relatableType.toString();
        }

        bundle.putStringArray(RELATABLE_TYPES, stringRelatableTypes);
        bundle.putString(INITIAL_SELECTED_CLIENT, initialSelectedClientSORID);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, because the next line already reads sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        useAllClientAddresses = sharedPreferences.useAllClientAddressesFilter();
        // Only on first creation does it resolve the initial client; after recreation the saved
        // positions are restored instead, and selectedClientID stays -1.
        if (savedInstanceState == null) {
            relatableSelected = false;

            // Check for Client to be displayed by default
            Bundle args = requireArguments();
            String initialSelectedClientSORID = args.getString(INITIAL_SELECTED_CLIENT);
            selectedClientID = -1;
            // Safe to call here because newInstance already set the arguments that getClients
            // reads with requireArguments.
            List<Client> clients = getClients();
            //Selection is only changed when the clients could be loaded.
            if(clients == null) {
                return;
            }
            if (initialSelectedClientSORID != null) {
                Client initialSelectedClient = null;
                for (Client aClient : clients) {
                    // Matches by SORID equality, and the first matching client wins.
                    if(aClient.getSORID().equals(initialSelectedClientSORID)){
                        initialSelectedClient = aClient;
                        break;
                    }
                }
                // An unknown SORID leaves selectedClientID at -1 and the preferred filter
                // unchanged.
                if (initialSelectedClient == null) {
                    return;
                }
                // Stores the internal ID rather than a position, because no rows exist yet;
                // filterClientRows later converts it to an index.
                selectedClientID = initialSelectedClient.getInternalID();

                //Switch to the first available filter that lists all clients.
                String targetOption = null;
                // Only these three filters add a row for every client. The others drop clients
                // without coordinates, last visits or registration dates, so a preselected client
                // might not appear under them.
                List<String> supportedOptions = Arrays.asList(FILTER_ALL, FILTER_ALL_LAST_NAME_ASCENDING, FILTER_ALL_LAST_NAME_DESCENDING);
                List<JSONMenu> listFilters = listFilters();

                // Menu order decides. For menus [NEAREST, ALL_LAST_NAME_DESCENDING, ALL], the
                // target becomes ALL_LAST_NAME_DESCENDING.
                for (JSONMenu filter : listFilters) {
                    String currentOption = filter.getMenuItemID();
                    if (supportedOptions.contains(currentOption)) {
                        targetOption = currentOption;
                        break;
                    }
                }

                if (StringUtil.isNotNullOrEmpty(targetOption)) {
                    // Saved as the preferred filter under CLIENT_LIST_FILTER. When no listed
                    // filter shows every client, the preference stays as it was.
                    sharedPreferences.setPreferredFilter(getFilterKey(), targetOption);
                }
            }
        } else {
            // A missing key restores -1, meaning no selection.
            selectedPosition = savedInstanceState.getInt(SELECTED_POSITION, -1);
            previousSelectedPosition = savedInstanceState.getInt(PREVIOUSLY_SELECTED_POSITION,
                    -1);
            relatableSelected = savedInstanceState.getBoolean(ARG_RELATABLE_SELECTED, false);
        }
    }

    @Override
    protected LanbedexSharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation and only while an ID is still pending, it opens that client's
        // details by passing the first row with that ID to the click listener. If no row matches,
        // nothing opens.
        if (savedInstanceState == null && selectedClientID != -1) {
            for (ClientRow clientRow : clientRows) {
                if (clientRow.getInternalID() == selectedClientID) {
                    clientRowCLickListener.onClientRowClick(clientRow);
                    break;
                }
            }
        }
        // Asked on every view creation; requestLocationPermission prompts only when the permission
        // is not yet granted.
        requestLocationPermission();
    }

    private void requestLocationPermission(){
        // The answer arrives in onRequestPermissionsResult with REQUEST_LOCATION_PERMISSION.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Starts loading images for the given clients. Each result that is a Client refreshes that
     * client's image in the adapter, so clientAdapter must already be assigned, as it is in
     * createNewListAdapter.
     */
    private void loadImages(List<Client> clients) {
        ClientUtil.loadClientImages(getActivity(), serverRequestUtil, clients,
                imageRelatable -> {
                    if (imageRelatable instanceof Client) {
                        Client client = (Client) imageRelatable;
                        clientAdapter.updateImages(client);
                    }
                });
    }

    @Override
    protected List<JSONMenu> listFilters() {
        return sharedPreferences.getClientFilterMenus();
    }

    /**
     * Chooses the empty-state text. When no client passes the role filter at all, it shows
     * getEmptyStateMessage, or the generic client_empty text if that message is null or empty.
     * Otherwise the text explains why the current filter left no rows.
     */
    @Override
    protected String getEmptyText(final String filter) {
        if (clients.isEmpty()) {
            final String emptyStateText = getEmptyStateMessage();

            if (StringUtil.isNullOrEmpty(emptyStateText)) {
                return getString(R.string.client_empty);

            } else {
                return emptyStateText;
            }
        } else {
            String emptyText;
            switch (filter) {
                case FILTER_NEAREST:
                    final Context context = requireContext();
                    int emptyResourceID;
                    // Distinguishes two cases: a location provider exists but no client is near,
                    // or location services are unavailable.
                    if (LocationUtil.getInstance(context).hasProvider(context)) {
                        emptyResourceID = R.string.client_empty_near;
                    } else {
                        emptyResourceID = R.string.client_empty_near_location_services;
                    }

                    emptyText = getString(emptyResourceID);
                    break;
                case FILTER_LONGEST_TIME:
                    emptyText = getString(R.string.client_empty_longest_since_visit);
                    break;
                case FILTER_REGISTRATION_DATE_TIME:
                    emptyText = getString(R.string.client_empty_registration_date);
                    break;
                case FILTER_NEVER_VISITED:
                    emptyText = getString(R.string.client_empty_never_visited);
                    break;
                default:
                    emptyText = getString(R.string.client_empty);
                    break;
            }

            return emptyText;
        }
    }

    @Override
    protected int getEmptyImageResID(final String filter) {
        return R.drawable.client_empty;
    }

    @Override
    protected boolean useFilterEmptyMessage() {
        return true;
    }

    /**
     * Reloads the clients, builds the adapter over the shared clientRows list and applies the
     * positions restored in onCreate. Image loading starts last because its callback writes to
     * clientAdapter.
     */
    @Override
    protected BaseDetailAdapter<ClientRow> createNewListAdapter() {
        clients = getClients();
        Context context = requireContext();

        clientAdapter = new ClientAdapter(context, clientRows, clientRowCLickListener);
        clientAdapter.setSelectedPosition(selectedPosition);
        clientAdapter.setPreviousSelectedPosition(previousSelectedPosition);
        loadImages(clients);
        return clientAdapter;
    }

    /**
     * Runs inside a transaction. It converts the stored type names back to enum values, lists the
     * links for those types and keeps one client per distinct Client. The order follows the first
     * link seen for each client.
     */
    private List<Client> getClients() {
        return Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                Set<String> clientRolesFilter = sharedPreferences.getClientRolesFilter();
                final String[] stringRelatableTypes = requireArguments().getStringArray(RELATABLE_TYPES);
                final ClientRelatable.RELATABLE_TYPE[] allowedRelatableTypes = new ClientRelatable.RELATABLE_TYPE[stringRelatableTypes.length];
                for (int i = 0; i < allowedRelatableTypes.length; i++) {
                    final String type = stringRelatableTypes[i];
                    allowedRelatableTypes[i] = ClientRelatable.RELATABLE_TYPE.valueOf(type);
                }

                final List<ClientLink> clientsLinks = ClientLinkDao.getInstance().listLinksFor(allowedRelatableTypes);
                final List<Client> clientList = new ArrayList<>();

                for (ClientLink cLink : clientsLinks) {
                    final String role = cLink.getRole();
                    // A role string is split on runs of whitespace into tokens; a null role gives
                    // no tokens.
                    List<String> roleTokens = role == null ? new ArrayList<>() : Arrays.asList(role.split("\\s+"));
                    // With an empty role filter every link passes. Otherwise a link passes only if
                    // one of its tokens is in the filter. For filter {"owner"}, role "owner
                    // tenant" passes, "tenant" does not, and a null role is skipped.
                    if (!clientRolesFilter.isEmpty() && Collections.disjoint(clientRolesFilter, roleTokens)) {
                        continue;
                    }
                    Client client = cLink.refreshClient();
                    // Duplicates are found with List.contains, that is, by equals, so a client
                    // linked several times is listed once.
                    if (!clientList.contains(client)) {
                        clientList.add(client);
                    }
                }
                return clientList;
            }
        });
    }

    @Override
    protected int getDividerResID() {
        return R.drawable.list_divider_full;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Walks the parallel permissions and grantResults arrays. When fine location is granted
        // and the adapter exists, the rows get the current location. Otherwise, under the nearest
        // filter, the empty view is shown, because no location-sorted rows can be built.
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED && clientAdapter != null) {
                            clientAdapter.updateCurrentLocation();
                        } else {
                            if (currentFilter.equals(FILTER_NEAREST)){
                                showEmptyView();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both receivers are registered here and unregistered in onStop, so broadcasts sent while
        // stopped are not seen.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.registerReceiver(relatableSelectedReceiver, new IntentFilter("clientRelatableSelected"));
        broadcastManager.registerReceiver(selectItemReceiver, new IntentFilter("selectListItem"));

        // Receives fixes asked for by filterClientRows under the nearest filter. Each non-null fix
        // that arrives while that filter is still current rebuilds every nearest row, sorts them
        // by distance from the fix, refreshes the adapter and reapplies the stored selection
        // index. Fixes that arrive under any other filter are ignored.
        locationListener = new LocationChangeListener(getContext(), false) {
            @Override
            public LocationReceiver getLocationReceiver() {
                return currentLocation -> {
                    if (currentLocation != null && currentFilter != null && currentFilter.equals(FILTER_NEAREST)) {
                        clientRows.clear();
                        if (clientAdapter != null) {
                            clientAdapter.updateCurrentLocation();
                        }

                        for (Client client : clients) {
                            addNearestToMeRow(client);
                        }

                        //Sort by current location
                        Collections.sort(clientRows, createNearestToMeComparator(currentLocation));
                        updateAdapter(clientRows);

                        if (selectedPosition != -1 && clientAdapter != null) {
                            clientAdapter.setSelectedPosition(selectedPosition);
                            // When the adapter holds no selected item, a showDefaultDetailsPanel
                            // broadcast is sent.
                            showDetailsScreenIfRequired();
                        }
                    }
                };
            }
        };
    }

    /**
     * Wraps the fix's latitude and longitude in a DMLocation with a null first argument, and
     * passes it as the reference point to the location comparator.
     */
    private ClientLocationComparator createNearestToMeComparator(Location currentLocation) {
        final Context context = requireContext();
        final LocationUtil locationUtil = LocationUtil.getInstance(context);
        double latitude = currentLocation.getLatitude();
        double longitude = currentLocation.getLongitude();
        DMLocation dmLocation = new DMLocation(null, Double.valueOf(latitude), Double.valueOf(longitude));

        return new ClientLocationComparator(context, locationUtil, dmLocation);
    }

    /**
     * Fetches either every address of the client or only the primary one, inside a transaction. It
     * adds a row for each non-null address with valid coordinates, so a client with none gets no
     * row under the nearest filter.
     */
    private void addNearestToMeRow(Client client) {
        List<Address> addresses = Transaction.get(new Transaction.Getter<List<Address>>() {
            @Override
            public List<Address> get() throws Exception {
                if (useAllClientAddresses) {
                    return client.getAddresses();
                } else {
                    // The primary address may be null, which is why the loop below checks for
                    // null.
                    return Collections.singletonList(client.getPrimaryAddress());
                }
            }
        });
        for (Address address : addresses) {
            if (address != null && address.getLocation().hasValidCoordinates()) {
                LocationUtil locationUtil = LocationUtil.getInstance(requireContext());
                clientRows.add(new NearestClientRow(client, address, locationUtil, sharedPreferences.getDistanceUnit(), requireContext()));
            }
        }
    }

    /**
     * Reverses onStart: it unregisters both receivers, stops location updates and clears the
     * listener before the superclass stops.
     */
    @Override
    public void onStop() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.unregisterReceiver(relatableSelectedReceiver);
        broadcastManager.unregisterReceiver(selectItemReceiver);
        if (locationListener != null) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        super.onStop();
    }

    /**
     * Reloads the client list each time the fragment resumes, refreshes every client from the
     * database in one transaction and reapplies the current filter. It passes false, so the
     * selection is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        clients = getClients();
        if (!StringUtil.isNullOrEmpty(currentFilter)) {
            // Reload each client's state from the DB before re-applying the filter.
            final ClientDao clientDao = ClientDao.getInstance();
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    for (Client client : clients) {
                        clientDao.refresh(client);
                    }
                }
            });

            onFilterSelected(currentFilter, false);
        }
    }

    /**
     * Opens details for a tapped row. It lists the row client's links for the allowed types and
     * collects their distinct relatables. With more than one relatable, a ClientLinkListFragment
     * becomes the detail; with none, a toast is shown; with exactly one, the loader loads it and
     * reports back through this fragment.
     */
    private final ClientRowClickListener clientRowCLickListener = new ClientRowClickListener() {
        @Override
        public void onClientRowClick(final ClientRow clientRow) {
            // Without arguments or stored types nothing happens, and the row is not marked
            // selected.
            Bundle args = getArguments();
            if (args == null) {
                return;
            }

            final String[] stringRelatableTypes = args.getStringArray(RELATABLE_TYPES);
            if (stringRelatableTypes == null) {
                return;
            }

            final ClientRelatable.RELATABLE_TYPE[] allowedRelatableTypes = new ClientRelatable.RELATABLE_TYPE[stringRelatableTypes.length];
            for (int i = 0; i < allowedRelatableTypes.length; i++) {
                final String type = stringRelatableTypes[i];
                allowedRelatableTypes[i] = ClientRelatable.RELATABLE_TYPE.valueOf(type);
            }
            final List<ClientLink> clientLinks = Transaction.get(new Transaction.Getter<List<ClientLink>>() {
                @Override
                public List<ClientLink> get() throws Exception {
                    return ClientLinkDao.getInstance().listLinksFor(clientRow.getClient(), allowedRelatableTypes);
                }
            });
            final List<ClientRelatable> clientRelatables = Transaction.get(new Transaction.Getter<List<ClientRelatable>>() {
                @Override
                public List<ClientRelatable> get() throws Exception {
                    final List<ClientRelatable> clientRelatables = new ArrayList<>();
                    for (ClientLink clientLink : clientLinks) {
                        final ClientRelatable clientRelatable = clientLink.getClientRelatable();
                        if (!clientRelatables.contains(clientRelatable)) {
                            clientRelatables.add(clientRelatable);
                        }
                    }
                    return clientRelatables;
                }
            });

            // The row is marked selected before any detail loads, so onDetailsLoaded compares the
            // updated selected position with the previous one.
            clientAdapter.setSelectedItem(clientRow);

            if (clientRelatables.size() > 1) {
                ClientLinkListFragment fragment = ClientLinkListFragment.newInstance(clientRow.getClient(), stringRelatableTypes);
                onDetailsLoaded(fragment);
            } else if (clientRelatables.isEmpty()) {
                Toast.makeText(getActivity(), R.string.client_list_no_relatable, Toast.LENGTH_LONG).show();
            } else {
                // This fragment is set as the callback before loading starts, so the result comes
                // back to this fragment through the Callback interface.
                clientRelatableLoader.setCallback(ClientListFragment.this);
                clientRelatableLoader.loadDetails(getActivity(), clientRelatables.get(0), getProgressBar());
            }
        }
    };

    /**
     * Reads the position as a long extra, defaulting to -1, and casts it to int. selectItem acts
     * only on -1.
     */
    private final BroadcastReceiver selectItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            int position = (int) intent.getLongExtra("position", -1);
            selectItem(position);
        }
    };

    /**
     * Only sets the flag; onDetailsLoaded consumes it on the next detail change.
     */
    private final BroadcastReceiver relatableSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            relatableSelected = true;
        }
    };

    /**
     * The filter is recorded first, because the location listener and the permission result check
     * currentFilter.
     */
    @Override
    protected void onFilterSelected(String filter, boolean removeExtraDetails) {
        currentFilter = filter;
        filterClientRows(filter, removeExtraDetails);
        updateAdapter(clientRows);
    }

    /**
     * Rebuilds clientRows for one filter key. It creates the rows, sorts them by the filter's
     * comparator (by name unless a case replaces it), turns a pending client ID into a row index,
     * warns about distances when offline, and clears the selection if asked.
     */
    private void filterClientRows(String filter, boolean removeExtraDetails) {
        final Context context = requireContext();
        clientRows.clear();

        Comparator<? super ClientRow> comparator = new ClientNameComparator();

        Activity activity = getActivity();
        switch (filter) {
            case FILTER_ALL:
                for (final Client client : clients) {
                    clientRows.add(new DefaultClientRow(client));
                }
                break;

            case FILTER_ALL_LAST_NAME_ASCENDING:
                clientRows.addAll(listLastNameClientRows(clients));
                comparator = createLastNameComparator(true);
                break;

            case FILTER_ALL_LAST_NAME_DESCENDING:
                clientRows.addAll(listLastNameClientRows(clients));
                comparator = createLastNameComparator(false);
                break;

            case FILTER_NEAREST:
                // With no cached location, it asks for a fix through locationListener and leaves
                // the list empty; that listener fills and sorts the rows when the fix arrives.
                Location currentLocation = LocationUtil.getInstance(context).getLocation(context);
                if (currentLocation == null) {
                    LocationUtil.getInstance(activity).getCurrentLocation(getContext(), locationListener, true);
                } else {
                    for (Client client : clients) {
                        addNearestToMeRow(client);
                    }

                    // The comparator is replaced only when a location is known.
                    comparator = createNearestToMeComparator(currentLocation);
                }
                break;

            // Only clients with a last visit appear; the comparator is built with the context and
            // LocationUtil.
            case FILTER_LONGEST_TIME:
                for (final Client client : clients) {
                    if (client.getLastVisit() != null) {
                        clientRows.add(new DefaultClientRow(client));
                    }
                }
                comparator = new ClientLongestTimeComparator(context, LocationUtil.getInstance(context));
                break;

            case FILTER_REGISTRATION_DATE_TIME:
                for (final Client client : clients) {
                    // Only clients with a registration date appear.
                    if (client.getRegistrationDateTime() != null) {
                        clientRows.add(new RecentlyAddedClientRow(client));
                    }
                }
                comparator = new ClientRegistrationDateComparator();
                break;

            case FILTER_NEVER_VISITED:
                for (final Client client : clients) {
                    // Only clients never visited appear, ordered relative to the device location
                    // taken from LocationUtil.
                    if (client.getLastVisit() == null) {
                        clientRows.add(new NeverVisitedClientRow(client));
                    }
                }
                LocationUtil locationUtil = LocationUtil.getInstance(context);
                comparator = new ClientLocationComparator(context, locationUtil, locationUtil.getDMLocation(context));
                break;
        }

        // Sorting an empty list is harmless, so a pending nearest request or a filter with no
        // matches simply ends with no rows.
        Collections.sort(clientRows, comparator);

        // The pending ID becomes an index only if the client appears under this filter, and is
        // then cleared. If the client is absent, the ID stays pending for the next filter.
        if (selectedClientID != -1) {
            // Try to find the client by ID in the clients displayed according to the filter.
            for (int i = 0; i < clientRows.size(); i++) {
                ClientRow clientRow = clientRows.get(i);
                if (clientRow.getInternalID() == selectedClientID) {
                    selectedPosition = i;
                    selectedClientID = -1;
                    break;
                }
            }
        }

        // Offline without local data, a toast about distances is shown. In a master-detail
        // activity, this happens only in multi-pane layout or when the current pane is not
        // DOUBLE_DETAILS; elsewhere it depends on isVisible.
        if (!ConnectionUtil.getInstance().isConnected() && !BootstrapProperties.getInstance().useLocalData()) {
            //Dont show offline notification while on Details menu
            boolean listFragmentVisible = isVisible();
            if (activity instanceof BaseMasterDetailActivity) {
                BaseMasterDetailActivity.LayoutPanes currentPane = ((BaseMasterDetailActivity) activity).getCurrentLayout();
                listFragmentVisible = (((BaseMasterDetailActivity) activity).isMutliPane() || currentPane != BaseMasterDetailActivity.LayoutPanes.DOUBLE_DETAILS) ? true : false;
            }

            if (listFragmentVisible) {
                Toast.makeText(activity, R.string.offline_distance, Toast.LENGTH_LONG).show();
            }
        }

        // Runs after the ID lookup above, so removeExtraDetails overrides any position just found
        // and also drops a still-pending ID.
        if (removeExtraDetails && clientAdapter != null) {
            clientAdapter.setSelectedItem(null);
            selectedClientID = -1;
            selectedPosition = -1;
        }
    }

    /**
     * One LastNameClientRow per client, with no filtering, so both last-name filters list every
     * client.
     */
    private List<ClientRow> listLastNameClientRows(List<Client> clients) {
        List<ClientRow> clientRows = new ArrayList<>();
        final Context context = requireContext();
        for (final Client client : clients) {
            clientRows.add(new LastNameClientRow(client, context));
        }

        return clientRows;
    }

    /**
     * Descending order swaps the two clients, so it reverses the last-name and first-name steps,
     * including where empty names go. In ascending order, empty or null names come after non-empty
     * ones; in descending order, they come first. String.compareTo is case-sensitive, so "Zed"
     * sorts before "adam".
     */
    private Comparator<ClientRow> createLastNameComparator(boolean isAscending) {
        return (o1, o2) -> {
            Client client1;
            Client client2;

            if (isAscending) {
                client1 = o1.getClient();
                client2 = o2.getClient();
            } else {
                client1 = o2.getClient();
                client2 = o1.getClient();
            }

            int value;
            String lastName1 = client1.getLastName();
            String lastName2 = client2.getLastName();

            boolean lastName1NullOrEmpty = StringUtil.isNullOrEmpty(lastName1);
            boolean lastName2NullOrEmpty = StringUtil.isNullOrEmpty(lastName2);
            if (lastName1NullOrEmpty && lastName2NullOrEmpty) {
                value = 0;
            } else if (lastName1NullOrEmpty) {
                value = 1;
            } else if (lastName2NullOrEmpty) {
                value = -1;
            } else {
                value = lastName1.compareTo(lastName2);
            }

            if (value == 0) {
                String firstName1 = client1.getFirstName();
                String firstName2 = client2.getFirstName();

                boolean firstName1NullOrEmpty = StringUtil.isNullOrEmpty(firstName1);
                boolean firstName2NullOrEmpty = StringUtil.isNullOrEmpty(firstName2);
                if (firstName1NullOrEmpty && firstName2NullOrEmpty) {
                    value = 0;
                } else if (firstName1NullOrEmpty) {
                    value = 1;
                } else if (firstName2NullOrEmpty) {
                    value = -1;
                } else {
                    value = firstName1.compareTo(firstName2);
                }
            }

            if (value == 0) {
                // The final tie-break uses the rows directly, not the swapped clients, so in both
                // directions a higher internal ID comes first. For example, two "Smith, Ann" rows
                // with IDs 3 and 7 give 7 then 3.
                value = Long.compare(o2.getInternalID(), o1.getInternalID());
            }

            return value;
        };
    }

    /**
     * Sends the showDefaultDetailsPanel broadcast only when no row is selected in the adapter.
     */
    private void showDetailsScreenIfRequired() {
        if (clientAdapter.getSelectedItem() == null) {
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("showDefaultDetailsPanel"));
        }
    }

    @Override
    protected void updateAdapter(List<ClientRow> allItems) {
        // After the base class applies the rows, it scrolls to the adapter's selected position if
        // there is one.
        super.updateAdapter(allItems);
        if (clientAdapter.getSelectedPosition() != -1) {
            scrollToPosition(clientAdapter.getSelectedPosition());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Reads the positions from the adapter rather than the fields, because the adapter holds
        // the latest selection.
        int position = clientAdapter.getSelectedPosition();
        outState.putInt(SELECTED_POSITION, position);
        outState.putInt(PREVIOUSLY_SELECTED_POSITION, clientAdapter.getPreviousSelectedPosition());
        outState.putBoolean(ARG_RELATABLE_SELECTED, relatableSelected);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void updateList() {

    }

    @Override
    public void selectItem(final int position) {
        // Only -1 is handled: it clears the row selection and marks details as not showing. Other
        // positions are ignored.
        if (position == -1) {
            clientAdapter.setSelectedItem(null);
            setDetailsShowing(false);
        }
    }

    @Override
    public void onDetailsLoaded(final Fragment fragment) {
        // Both animations stay 0 when the same row is shown again with no relatable flagged.
        int enterAnimation = 0;
        int exitAnimation = 0;
        final int previousPosition = clientAdapter.getPreviousSelectedPosition();
        final int selectedPosition = clientAdapter.getSelectedPosition();

        // Example: previous 2 and selected 5 gives bottom/top; previous 5 and selected 2 gives
        // top/bottom; previous -1 gives right/left.
        if (previousPosition == -1) {
            // There previously wasn't a selected client.  Slide out to the left
            // and slide the next fragment in from the right.
            relatableSelected = false;
            enterAnimation = R.anim.slide_in_right;
            exitAnimation = R.anim.slide_out_left;

        } else if (previousPosition < selectedPosition) {
            // If the new selected position is below the previously selected item,
            // the new fragment should slide in from the bottom and the current one
            // off the top.
            relatableSelected = false;
            enterAnimation = R.anim.slide_in_bottom;
            exitAnimation = R.anim.slide_out_top;

        } else if (previousPosition == selectedPosition) {
            // If the newly selected position is the same as the previous one, only
            // slide horizontally when a relatable was selected.
            if (relatableSelected) {
                relatableSelected = false;
                enterAnimation = R.anim.slide_in_left;
                exitAnimation = R.anim.slide_out_right;
            }
        } else {
            // If the new selected position is above the previously selected item,
            // the new fragment should slide in from the top and the current one
            // off the bottom.
            relatableSelected = false;
            enterAnimation = R.anim.slide_in_top;
            exitAnimation = R.anim.slide_out_bottom;
        }

        FragmentActivity activity = getActivity();
        // The detail fragment is shown, and details marked showing, only when the host is a
        // BaseMasterDetailActivity.
        if (activity instanceof BaseMasterDetailActivity) {
            ((BaseMasterDetailActivity) activity).setDetailFragment(fragment, enterAnimation, exitAnimation);

            setDetailsShowing(true);
        }
    }

    @Override
    public void refreshFromDB(final boolean refreshFromServer) {

    }

    /**
     * The speed dial is used only when both registering and searching are enabled.
     */
    private boolean speedFabVisible() {
        return sharedPreferences.registerClientAndCaseEnabled()
                && sharedPreferences.isSearchClientEnabled();
    }

    @Override
    protected int getFABIcon() {
        // Icon 0 while the speed dial is used or when neither action is enabled; otherwise an add
        // icon for registering or a search icon for searching.
        if (speedFabVisible()) {
            return 0;
        } else if (sharedPreferences.registerClientAndCaseEnabled()) {
            return R.drawable.ic_add;
        } else if (sharedPreferences.isSearchClientEnabled()) {
            return R.drawable.ic_search;
        } else {
            return 0;
        }
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.add_client_title);
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        // Registering takes precedence over searching. When neither is enabled, there is no click
        // listener.
        if (sharedPreferences.registerClientAndCaseEnabled()) {
            return v -> RegisterClientOverlayActivity.launchActivityForResult(this, REGISTER_CLIENT_REQUEST_CODE);
        } else if (sharedPreferences.isSearchClientEnabled()) {
            // Searching needs a connection; offline, only a toast is shown.
            return v -> {
                // If offline, show an Alert that the button can be activated online.  Otherwise, activate the button
                if (!ConnectionUtil.getInstance().isOnline()) {
                    Toast.makeText(getContext(), R.string.add_person_offline, Toast.LENGTH_LONG).show();
                } else {
                    // The search overlay opens with an empty query and uses
                    // REGISTER_CLIENT_REQUEST_CODE, so a found person is handled in
                    // onActivityResult like a registered one.
                    ViewUtil.startOverlayActivityForResult(this, PersonSearchActivity.newInstance("", null, getContext()), REGISTER_CLIENT_REQUEST_CODE, true);
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public void cleanUp() {

    }

    @Override
    protected int getFABSpeeddialMenu() {
        // Menu 0 means no speed-dial menu.
        return speedFabVisible() ? R.menu.client_list_fab : 0;
    }

    @Override
    protected FabSpeedDial.MenuListener getFABSpeedDialListener() {
        return new FABSpeedDialListener(this);
    }

    @Override
    protected String getDefaultFilter() {
        return FILTER_ALL;
    }

    @Override
    protected String getFilterKey() {
        return CLIENT_LIST_FILTER;
    }

    @Override
    protected String getEmptyHeading(final String filter){
        return null;
    }

    /**
     * Maps the two speed-dial menu items to the same register and search actions as the single
     * FAB. The context is captured when the listener is built.
     */
    private class FABSpeedDialListener implements FabSpeedDial.MenuListener {
        private final Fragment fragment;
        private final Context context;

        public FABSpeedDialListener(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getContext();
        }

        @Override
        public boolean onMenuItemSelected(MenuItem menuItem) {
            final int itemId = menuItem.getItemId();
            if (itemId == R.id.action_add_client) {
                RegisterClientOverlayActivity.launchActivityForResult(fragment, REGISTER_CLIENT_REQUEST_CODE);
                return true;
            } else if (itemId == R.id.action_search) {
                // If offline, show an Alert that the button can be activated online.  Otherwise, activate the button
                if (!ConnectionUtil.getInstance().isOnline()) {
                    Toast.makeText(getContext(), R.string.add_person_offline, Toast.LENGTH_LONG).show();
                } else {
                    ViewUtil.startOverlayActivityForResult(ClientListFragment.this, PersonSearchActivity.newInstance("", null, getContext()), REGISTER_CLIENT_REQUEST_CODE, true);
                }
                return true;
            }

            // Returning false leaves any other menu item unhandled.
            return false;
        }

        @Override
        public void onMenuClosed() {

        }

        @Override
        public boolean onPrepareMenu(NavigationMenu navigationMenu) {
            return true;
        }
    }

    /**
     * Called when a client has been registered or found; reloads the list and
     * opens the returned client.
     *
     * @param requestCode from the launcher.
     * @param resultCode  from the launcher.
     * @param data        from the launcher.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Acts only on an OK result for the shared request code, and only when the preference to
        // open a case after registering is set.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REGISTER_CLIENT_REQUEST_CODE
                    && resultCode == Activity.RESULT_OK
                    && sharedPreferences.openCaseAfterRegisteringClient()) {
            // A missing clientId extra gives -1, which no row's ID is expected to match here.
            final long clientId = data.getLongExtra("clientId", -1);
            // The client list is reloaded before the visibility check, so fresh data is in place
            // even when the list is hidden or has no filter yet.
            clients = getClients();

            if (!isVisible() || StringUtil.isNullOrEmpty(currentFilter)) {
                return;
            }

            onFilterSelected(currentFilter, false);
            // The lookup runs after SCROLL_DELAY on the current thread's looper. It finds the
            // returned client's row by internal ID, selects it, scrolls to it and opens its
            // details through the row click listener.
            new Handler().postDelayed(() -> {
                for (int i = 0; i < clientRows.size(); i++) {
                    ClientRow clientRow = clientRows.get(i);
                    if (clientRow.getInternalID() == clientId) {
                        selectedPosition = i;
                        break;
                    }
                }
                clientAdapter.setSelectedPosition(selectedPosition);
                if (clientAdapter.getSelectedPosition() != -1) {
                    scrollToPosition(clientAdapter.getSelectedPosition());
                    clientRowCLickListener.onClientRowClick(clientAdapter.getSelectedItem());
                }
            }, SCROLL_DELAY);
        }
    }
}
