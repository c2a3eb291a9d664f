/*
 * Shows one visit in a detail panel. onCreate loads the visit by the internal ID in its arguments.
 * onViewCreated sets up either the fragment's own toolbar or the activity's app bar, then fills a
 * read-only form from the "view_case_visit" screen definition. onStart registers the
 * delete-confirmation receiver and, on an I/O thread, reads phone numbers before adding call and
 * delete buttons on the main thread. onStop unregisters the receiver and strips those tagged
 * buttons, so each start/stop pair leaves the toolbar as it found it.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.json.VisitsLoader;
import com.lanbedex.dm.framework.listeners.DirectionsClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.models.PhoneNumberRow;
import com.lanbedex.dm.framework.phonenumbersbottomsheet.ClientPhoneNumberRowProvider;
import com.lanbedex.dm.framework.phonenumbersbottomsheet.PhoneNumberBottomSheet;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.VisitScheduleUploadHandler;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.LocalTime;

/**
 * The map callbacks place a marker for the visit location and make the overlay open directions
 * once location permission is granted.
 */
public class VisitDetailFragment extends BaseDetailFragment implements OnMapReadyCallback {

    // Extras

    private static final String KEY_VISIT_ID = "visitID";
    /**
     * Keys of the data map passed to generateReadOnlyForm in onViewCreated.
     */
    private static final String KEY_VISIT_LOCATION = "location";
    private static final String KEY_VISIT_WITH = "with";
    private static final String KEY_CASE_REFERENCE = "caseReference";
    private static final String KEY_CASE_EXPECTATIONS = "expectations";
    private static final String KEY_VISIT_DATE = "visitDate";
    private static final String KEY_VISIT_START_TIME = "visitStartTime";
    private static final String KEY_VISIT_END_TIME = "visitEndTime";

    /**
     * Assigned by the Dagger injector during onCreate, so these are null before that call. They
     * are not private so the injector can write them.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    DialogUtil dialogUtil;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    /**
     * The "broadcastAlertChoice" broadcast is shared by alert dialogs, so this code lets the
     * receiver act only on answers to this fragment's delete prompt.
     */
    private final static String DELETE_REQUEST_CODE = VisitDetailFragment.class.getSimpleName() + "_delete";
    /**
     * Passed to requestPermissions from the map overlay. onRequestPermissionsResult does nothing
     * with it.
     */
    private static final int LOCATION_REQUEST_CODE = 1;
    // app bar button tag for clean-up in onStop
    private static final String TAG_BUTTON = "appBarButton";
    private static final int MAP_ZOOM = 15;
    // delay in ms before the map container is shown
    private static final int MAP_DISPLAY_DELAY = 200;

    /**
     * Written on the I/O thread in setupMenus and read by the call button. onViewCreated uses its
     * own local of the same name instead.
     */
    private VisitRelatable visitRelatable;
    /**
     * Loaded in onCreate and may be null. onViewCreated and onStart then stop after setting up
     * only the toolbar and receiver.
     */
    private Visit visit;
    /**
     * Either the fragment's toolbar or the activity's app bar. Buttons are added here and onStop
     * removes them from here.
     */
    private Toolbar toolbar;
    private GoogleMap map;

    /**
     * Receives the dialog's answer as extras "alertRequestCode" and "positiveButton". A missing
     * positiveButton counts as no, so nothing is deleted.
     */
    private BroadcastReceiver deleteAlertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String requestCode = intent.getStringExtra("alertRequestCode");
            boolean positiveButton = intent.getBooleanExtra("positiveButton", false);
            if (DELETE_REQUEST_CODE.equals(requestCode) && positiveButton) {
                // The removal upload request is built from the visit before its row is deleted.
                // The relatable update and the "rescheduleVisit" broadcast follow in the same work
                // unit.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        VisitScheduleUploadHandler.createUploadRequest(visit, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences);
                        VisitDao.getInstance().delete(visit);
                        updateVisitRelatable();
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("rescheduleVisit"));
                    }
                });
                // Runs after the transaction, closing the panel in multi-pane mode or going back
                // otherwise.
                backButtonHandler();
            }
        }
    };

    /**
     * Only the ID travels in the arguments. A null visit is stored as -1, and onCreate looks that
     * ID up like any other.
     */
    public static VisitDetailFragment newInstance(Visit visit) {
        VisitDetailFragment fragment = new VisitDetailFragment();
        Bundle args = new Bundle();
        if (visit == null) {
            args.putLong(KEY_VISIT_ID, -1);
        } else {
            args.putLong(KEY_VISIT_ID, visit.getInternalID());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads sharedPreferences, dialogUtil or uploadHandlerGroup,
        // which happens from onViewCreated and onStart onward.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // requireArguments throws if the fragment was built without newInstance's bundle.
        final Bundle arguments = requireArguments();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                // The result may be null. Every later step that uses visit either checks for that
                // or runs only after such a check.
                visit = VisitDao.getInstance().readAtMostOne(arguments.getLong(KEY_VISIT_ID));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_visit_detail, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Context context = requireContext();
        // This local shadows the field and is captured by the fab listener and the case-reference
        // provider. It is null when visit is null, but those uses come after the early return.
        VisitRelatable visitRelatable = Transaction.get(new Transaction.Getter<VisitRelatable>() {
            @Override
            public VisitRelatable get() throws Exception {
                return visit == null ? null : visit.getVisitRelatable();
            }
        });
        Toolbar toolbar = v.findViewById(R.id.fragment_details_toolbar);
        FragmentActivity fa = requireActivity();
        Toolbar appBar = ((BaseActivity) fa).getToolbar();
        // Decides which toolbar is used. backButtonHandler decides its mode from the
        // R.bool.isMultiPane resource instead.
        boolean isMultiPane = DeviceUtil.getInstance().isMultiPane();

        // Use the fragment's toolbar in multi pane mode or when the activity has none
        boolean isFragmentToolbarVisible = isMultiPane || appBar == null;

        // In single-pane mode with an app bar, the fragment's toolbar is hidden and the app bar
        // becomes the support action bar. The buttons added later therefore land in the activity's
        // toolbar, which is why onStop removes them.
        if (isFragmentToolbarVisible) {
            this.toolbar = toolbar;
        } else {
            toolbar.setVisibility(View.GONE);
            this.toolbar = appBar;
            ((AppCompatActivity) fa).setSupportActionBar(appBar);
        }

        // Clear menu
        this.toolbar.getMenu().clear();

        // Set toolbar title
        this.toolbar.setTitle(getString(R.string.visit_case_title));
        // The menu was cleared just before, so no items from an earlier screen remain on a shared
        // app bar.
        this.toolbar.setTitleTextAppearance(context, R.style.ToolbarTitle);

        // Only multi-pane mode gets the white close icon. In single-pane mode the toolbar keeps
        // whatever navigation icon it already has.
        if (isMultiPane) {
            // Set back navigation buttons
            this.toolbar.setNavigationIcon(DrawableUtil.getColouredDrawable(context, R.drawable.ic_close, R.color.white));
        }
        // The description and the listener are set in both modes, so navigation always goes
        // through backButtonHandler.
        this.toolbar.setNavigationContentDescription(R.string.close_details_panel_button);
        this.toolbar.setNavigationOnClickListener(getNavigationOnClickListener());

        // With no visit, only the toolbar is set up.
        if (visit == null) {
            return;
        }

        // The fab is shown and wired only when the rescheduling preference is on. A tap opens the
        // schedule overlay for this visit and its relatable.
        FloatingActionButton fab = v.findViewById(R.id.fragment_details_fab);
        if (sharedPreferences.isRescheduleVisitsEnabled()) {
            ViewUtil.setFloatingActionButtonIcon(getContext(), fab, R.drawable.ic_edit);
            fab.setContentDescription(getString(R.string.actions_reschedule_visit));
            ViewUtil.showFloatingActionButton(fab, null);
            fab.setOnClickListener(v1 -> {
                dialogUtil.showScheduleOverlay(visitRelatable, visit, getContext(), false);
            });
        }

        // Looked up through the activity, not v. The form's rows are generated into this
        // container.
        LinearLayout detailsLayout = fa.findViewById(R.id.fragment_details);

        DynamicScreenData visitReadOnlyFormData = DynamicScreenLoader.read("view_case_visit");

        FormGenerator generator = new FormGenerator();
        // The case workers come from the relatable, so visitRelatable must be non-null here once a
        // visit exists.
        generator.setCaseWorkers(visitRelatable.listCaseWorkers());

        // Assemble data for generator
        HashMap<String, String> data = new HashMap<>();
        // Dynamic fields go in first. The fixed keys put afterwards overwrite any dynamic field
        // with the same ID, because HashMap.put replaces values.
        for (DynamicData dd : visit.getDynamicData()) {
            data.put(dd.getFieldID(), dd.getValue());
        }

        data.put(KEY_CASE_REFERENCE, visitRelatable.getReference());

        Date startDate = visit.getStartDateTime();
        Date endDate = visit.getEndDateTime();
        // Both the date and the "startTime" value are taken from the start date; "endTime" comes
        // from the end date's time of day only.
        data.put(KEY_VISIT_DATE, DateUtil.getISODateString(startDate));
        data.put("startTime", DateUtil.parseTimeAsString(LocalTime.fromDateFields(startDate)));
        data.put("endTime", DateUtil.parseTimeAsString(LocalTime.fromDateFields(endDate)));
        // Produces the comma-joined names built by getClientList.
        data.put(KEY_VISIT_WITH, getClientList(visit.getWithClients()));
        DMLocation location = visit.getVisitLocation();

        // With no location the key is absent from the map, so the form gets no address value for
        // it.
        if (location != null) {
            data.put(KEY_VISIT_LOCATION, location.getAddress());
        }

        // Data providers
        Map<String, DynamicScreenLoader.DataProvider> dataProviders = new HashMap<>();

        // Makes the case-reference row clickable, opening the relatable's detail screen through
        // VisitsLoader. The cast means the host activity must be a BaseMasterDetailActivity.
        DynamicScreenLoader.DataProvider caseRefDataProvider = (dynamicDataRow, field) -> dynamicDataRow.setOnRowClickListener(v1 -> {
            VisitsLoader visitsLoader = new VisitsLoader(getActivity(), null);
            visitsLoader.goToVisitRelatableDetailScreen(visit, visitRelatable, (BaseMasterDetailActivity) getActivity());
        });

        dataProviders.put(KEY_CASE_REFERENCE, caseRefDataProvider);

        // Meta data
        HashMap<String, Object> meta = new HashMap<>();
        // Coordinates are passed as meta only when the location reports them valid, as a map with
        // "longitude" and "latitude" keys.
        if (location != null && location.hasValidCoordinates()) {
            Map<String, Double> coordinates = new HashMap<>();
            coordinates.put("longitude", location.getLongitude());
            coordinates.put("latitude", location.getLatitude());
            meta.put("coordinates", coordinates);
        }

        generator.addDataProviders(dataProviders);
        generator.generateReadOnlyForm(visitReadOnlyFormData.getFields(), data, detailsLayout, requireContext(), null, meta);
    }

    /**
     * Runs on every onStart that has a visit. The buttons it adds are removed by tag in onStop, so they do not pile
     * up across restarts.
     */
    private void setupMenus() {
        // Phone numbers are read from the database off the main thread.
        DMExecutors.ioThread(() -> {
            // Created on the I/O thread but bound to the main looper, so the posted block may
            // touch views.
            Handler handler = new Handler(Looper.getMainLooper());
            // Read off the main thread and captured for the posted block.
            boolean deleteVisitEnabled = sharedPreferences.isDeleteVisitEnabled();
            List<PhoneNumberRow> phoneNumberRows = Transaction.get(new Transaction.Getter<List<PhoneNumberRow>>() {
                @Override
                public List<PhoneNumberRow> get() throws Exception {
                    // Refreshes the field the call button reads later. getContext may be null if
                    // the fragment detached while this was queued; then the list is empty and no
                    // call button is added.
                    visitRelatable = visit.getVisitRelatable();
                    Context context = getContext();
                    if (visitRelatable instanceof ClientRelatable && context != null) {
                        return ClientPhoneNumberRowProvider.listPhoneNumberRows(context, (ClientRelatable) visitRelatable);
                    }
                    return new ArrayList<>();
                }
            });

            // Runs on the main thread. If the fragment has no context by then, it returns, since
            // getString and addToolbarButton would otherwise throw.
            handler.post(() -> {
                if (getContext() == null) {
                    return;
                }

                // The call button appears only for at least one number. Its click opens the
                // phone-number sheet only while the relatable is a client relatable.
                if (phoneNumberRows.size() > 0) {
                    addToolbarButton(
                            getString(R.string.visit_detail_call),
                            R.drawable.ic_call_menu,
                            view -> {
                                if (visitRelatable instanceof ClientRelatable) {
                                    PhoneNumberBottomSheet.newInstance((ClientRelatable) visitRelatable)
                                            .show(getChildFragmentManager(), null);
                                }
                            });
                }

                // Added after the call button, so with index-0 insertion it ends up to the left of
                // it.
                if (deleteVisitEnabled) {
                    addToolbarButton(
                            getString(R.string.visit_delete_button),
                            R.drawable.ic_delete_file,
                            view -> deleteVisitHandler());
                }
            });
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver is only live while the fragment is
        // started.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(deleteAlertReceiver, new IntentFilter("broadcastAlertChoice"));
        // setupMenus dereferences visit, so it runs only when a visit was loaded.
        if (visit != null) {
            setupMenus();
        }
    }

    /**
     * Inflates a button without attaching it, colours its icon, tags it and inserts it at index 0.
     * If call then delete are added, the order becomes [delete, call, existing children…].
     */
    private void addToolbarButton(String contentDescription, @DrawableRes int resourceId, View.OnClickListener listener) {
        Context context = requireContext();
        ImageButton button = (ImageButton) LayoutInflater.from(context).inflate(R.layout.toolbar_button, toolbar, false);
        button.setImageDrawable(DrawableUtil.getColouredDrawable(
                context,
                resourceId,
                R.color.light_icon));
        button.setContentDescription(contentDescription);
        // onStop finds its buttons by this tag. An untagged button would stay on a shared app bar.
        button.setTag(TAG_BUTTON);
        toolbar.addView(button, 0);
        button.setOnClickListener(listener);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(deleteAlertReceiver);
        // remove app bar buttons so menu buttons don't continue to appear in the main toolbar
        List<View> toRemove = new ArrayList<>();
        // Matching views are collected first and removed afterwards. Removing inside the index
        // loop would shift the later children and skip one: with tagged buttons at 0 and 1,
        // removing 0 moves the other to 0 while i moves on to 1.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            Object tag = view.getTag();
            if (tag instanceof String && tag.equals(TAG_BUTTON)) {
                toRemove.add(view);
            }
        }
        for (View view : toRemove) {
            toolbar.removeView(view);
        }
        super.onStop();
    }

    private View.OnClickListener getNavigationOnClickListener() {
        return v -> backButtonHandler();
    }

    /**
     * In multi-pane mode nothing is popped. Two local broadcasts clear the list selection
     * (position -1) and show the default panel with slide animations. In single-pane mode it
     * delegates to the activity's back handling.
     */
    private void backButtonHandler() {
        if (getResources().getBoolean(R.bool.isMultiPane)) {
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(requireContext());

            // Remove item from list view selection
            Intent selectionIntent = new Intent("selectListItem");
            selectionIntent.putExtra("position", -1);

            // Show "Select a client", default fragment panel
            Intent panelIntent = new Intent("showDefaultDetailsPanel");
            panelIntent.putExtra("inAnim", R.anim.slide_in_left);
            panelIntent.putExtra("outAnim", R.anim.slide_out_right);

            mLocalBroadcastManager.sendBroadcast(selectionIntent);
            mLocalBroadcastManager.sendBroadcast(panelIntent);
        } else {
            requireActivity().onBackPressed();
        }
    }

    /**
     * Does nothing without an address. inflate with a non-null root attaches the layout and
     * returns the root, so the lookups below search the whole container.
     */
    private void addMap(String label, DMLocation location, final ViewGroup container) {
        if (location == null || StringUtil.isNullOrEmpty(location.getAddress())) {
            return;
        }

        View mapViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.map_view, container);
        TextView mapLabel = mapViewLayout.findViewById(R.id.map_label);
        TextView mapAddress = mapViewLayout.findViewById(R.id.map_address_value);
        ViewUtil.addDynamicScreenItemPadding(mapLabel);
        ViewUtil.addDynamicScreenItemPadding(mapAddress);
        mapLabel.setText(label);
        mapAddress.setText(location.getAddress());

        if (location.hasValidCoordinates()) {
            MapView mapView = mapViewLayout.findViewById(R.id.mapview);
            ViewUtil.addDynamicScreenItemPadding(mapView);

            // MapView needs onCreate before getMapAsync. The map is then delivered to this
            // fragment's onMapReady.
            mapView.onCreate(null);
            mapView.getMapAsync(this);
        } else {
            // Without valid coordinates the map is hidden, but the label and address stay.
            mapViewLayout.findViewById(R.id.mapview_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap gmap) {
        // The map can arrive after the fragment is detached or being removed. requireContext below
        // would then throw, so the callback stops.
        if (!isAdded() || isRemoving()) {
            return;
        }

        map = gmap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        Context context = requireContext();
        // The my-location layer is enabled only with fine location granted, since the maps library
        // throws a SecurityException otherwise.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        // Set GoogleMaps UI settings
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        // Places the marker and schedules the map container to be shown. The overlay wiring below
        // still needs the fragment's view.
        processMarker(visit.getLocation());

        View view = this.getView();
        if (view == null) {
            return;
        }
        View overlay = view.findViewById(R.id.overlaymapview);
        if (overlay == null) {
            return;
        }

        // The first tap without permission only asks for it. A later tap with permission granted
        // opens directions to the visit location.
        overlay.setOnClickListener(clickedView -> {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            } else {
                DirectionsClickListener directionsClickListener = new DirectionsClickListener(getActivity(), visit.getLocation());
                directionsClickListener.onClick(clickedView);
            }
        });
    }

    /**
     * The result is ignored. The overlay rechecks the permission on its next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * A marker is made only when both latitude and longitude are non-null. The camera centres on
     * it at zoom 15, and the container is made visible 200 ms later if the fragment still has a
     * view.
     */
    private void processMarker(final DMLocation location) {
        MarkerOptions marker = null;
        if (location != null && location.getLatitude() != null && location.getLongitude() != null) {
            marker = new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        if (marker != null) {
            map.addMarker(marker);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), MAP_ZOOM));

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                View view = getView();
                if (view == null) {
                    return;
                }
                View mapviewContainer = view.findViewById(R.id.mapview_container);
                if (mapviewContainer != null) {
                    mapviewContainer.setVisibility(View.VISIBLE);
                }
            }, MAP_DISPLAY_DELAY);
        }
    }

    /**
     * Each selected item is read by its ID from the client or participant table as its type says;
     * rows not found are dropped. Clients are sorted with sortClientsByAge and written as
     * name-and-age, then participant names follow. Example: clients A and B with participant P
     * give "A…, B…, P".
     */
    private String getClientList(final ArrayList<ClientMultiSelectAdapter.SelectedItem> clients) {
        StringBuilder sb = new StringBuilder();
        List<Participant> participants = new ArrayList<>();
        List<Client> list = new ArrayList<>();
        for (int i = 0; i < clients.size(); i++) {
            final ClientMultiSelectAdapter.SelectedItem item = clients.get(i);
            if (item.getType() == ClientMultiSelectAdapter.SelectedItem.Type.CLIENT) {
                // Each lookup is its own transaction on the calling thread, which is the main
                // thread when called from onViewCreated.
                Client client = Transaction.get(new Transaction.Getter<Client>() {
                    @Override
                    public Client get() throws Exception {
                        return ClientDao.getInstance().readAtMostOne(item.getId());
                    }
                });

                if (client != null) {
                    list.add(client);
                }

            } else if (item.getType() == ClientMultiSelectAdapter.SelectedItem.Type.PARTICIPANT) {
                Participant participant = Transaction.get(new Transaction.Getter<Participant>() {
                    @Override
                    public Participant get() throws Exception {
                        return ParticipantDAO.getInstance().readAtMostOne(item.getId());
                    }
                });
                if (participant != null) {
                    participants.add(participant);
                }
            }
        }

        ClientUtil.sortClientsByAge(list);
        for (int i = 0; i < list.size(); i++) {
            Client client = list.get(i);
            sb.append(ClientUtil.getClientNameAge(requireContext(), client));
            // A comma follows a client if another client or any participant comes after it, so the
            // last entry never has a trailing separator.
            if (i < list.size() - 1 || participants.size() > 0) {
                sb.append(", ");
            }
        }

        for (int i = 0; i < participants.size(); i++) {
            sb.append(participants.get(i).getName());
            if (i < participants.size() - 1) {
                sb.append(", ");
            }
        }

        return sb.toString();
    }

    /**
     * Asks the user to confirm deleting the visit.
     */
    private void deleteVisitHandler() {
        // The answer is not handled here. It comes back as a broadcast tagged with
        // DELETE_REQUEST_CODE to deleteAlertReceiver.
        AlertDialogFragment.newInstance(getContext(), DELETE_REQUEST_CODE, R.string.visit_delete_message, R.string.yes, R.string.no, null).show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    /**
     * Recalculates the relatable's next visit times when the deleted visit was its next visit.
     */
    private void updateVisitRelatable() throws SQLException {
        final VisitRelatable visitRelatable = visit.getVisitRelatable();
        // need to update relatable nextVisitStartDateTime and nextVisitEndDateTime
        Date now = new Date();
        // Start times are compared in milliseconds. The relatable is rewritten only when the
        // deleted visit was its next visit.
        if (visitRelatable.getNextVisitStartDateTime() != null && visitRelatable.getNextVisitStartDateTime().getTime() == visit.getStartDateTime().getTime()) {
            visitRelatable.setNextVisitStartDateTime(null);
            visitRelatable.setNextVisitEndDateTime(null);
            // Keeps the earliest visit that starts after now. Example: at 10:00, visits at 09:00,
            // 14:00 and 11:00 give 09:00 skipped as past, 14:00 taken, then 11:00 taken as earlier
            // and still future. If none is in the future, both times stay null.
            for (Visit visit : visitRelatable.getVisits()) {
                if (visitRelatable.getNextVisitStartDateTime() == null && visit.getStartDateTime().getTime() > now.getTime() || visitRelatable.getNextVisitStartDateTime() != null && visit.getStartDateTime().getTime() < visitRelatable.getNextVisitStartDateTime().getTime() && visit.getStartDateTime().getTime() > now.getTime()) {
                    visitRelatable.setNextVisitStartDateTime(visit.getStartDateTime());
                    visitRelatable.setNextVisitEndDateTime(visit.getEndDateTime());
                }
            }
            // The update is persisted only in this branch. Otherwise the relatable is left
            // untouched.
            visitRelatable.update();
        }
    }
}
