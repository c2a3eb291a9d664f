/*
 * Shows the visits for one calendar day in a RecyclerView, with previous and next arrows and a
 * date picker for moving between days, and passes the same visits to the activity's map. A day
 * change slides the old content off screen and, after a short debounce, asks VisitsLoader to load
 * that day. The loader's "DataLoaderAppointments" broadcast starts populateEventList, which reads
 * the visits from the database on an IO thread, requests any missing thumbnails, then builds a new
 * adapter on the main thread and chooses whether the list, the empty view or the not-downloaded
 * view is shown. Local broadcast receivers, registered from onStart to onStop, let other screens
 * select a row, refresh rows or reload the list. All of these paths share calculationDate,
 * caseVisits, previouslySelectedVisitID and forward.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AdapterItemTouchHelperCallback;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.VisitAdapter;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.interfaces.ListPanel;
import com.lanbedex.dm.framework.json.JSONReadCaseThumbnailsRequest;
import com.lanbedex.dm.framework.json.VisitsLoader;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.BaseImageServerResponse;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.dialogs.StandardDatePickerDialog;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ListWithSelection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.DividerItemDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * The list of visits for a specific day
 */
public class VisitListFragment extends TopLevelFragment
        implements View.OnClickListener, ListPanel, DatePickerDialog.OnDateSetListener {

    /**
     * Main-thread handler shared by every instance because it is static. setDay clears all of its
     * pending messages before posting, so a quick run of day changes produces only one load.
     * Clearing with null in one instance also drops callbacks posted by any other instance.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The most recent delayed loadVisits call posted by setDay.
     */
    private static volatile Runnable runnable;
    /**
     * Debounce in milliseconds between the last day change and the load. For example, three taps
     * on next 100 ms apart give one load, 400 ms after the third tap.
     */
    private static final long CLICK_DELAY = 400;
    private static final String CURRENT_DATE_KEY = "currentDate";
    /**
     * Saved-state key whose value is previouslySelectedVisitID, which is a visit ID and not a row
     * position.
     */
    private static final String PREVIOUSLY_SELECTED_POSITION = "previouslySelectedPosition";
    /**
     * Today with the time stripped. populateEventList compares it to calculationDate with equals,
     * so the two match only when both carry the same stripped time of day.
     */
    private transient Date todayDate;
    /**
     * The day whose visits are shown. Its millisecond value must exactly equal the date in the
     * loader broadcast for the list to refresh, and it is saved across recreation.
     */
    private transient Date calculationDate;

    private transient View rootView;
    private transient View progressBar;
    private transient RecyclerView recyclerView;
    /**
     * The current day's visits and the selected one. Each database read replaces the whole object,
     * so an adapter built earlier still holds the previous object.
     */
    private transient ListWithSelection<Visit> caseVisits;
    private transient BroadcastReceiver dataChangedReceiver;
    private transient BroadcastReceiver selectItemReceiver;
    private transient BroadcastReceiver receiverDataLoader;
    private transient BroadcastReceiver reloadListReceiver;
    private transient ItemTouchHelper.Callback itemTouchCallback;
    private transient ItemTouchHelper itemTouchHelper;
    /**
     * SOR IDs of visits whose thumbnails are not cached. The list is rebuilt on each database read
     * and sent as the case IDs of the thumbnail request.
     */
    private transient List<String> requiredThumbnails;
    /**
     * Internal ID of the visit to reselect after the list reloads, or -1 when there is none.
     */
    private transient long previouslySelectedVisitID;
    /**
     * Direction of the last day change: true for a later day, false for an earlier one, and null
     * when no slide is pending. It is reset to null when the new list's enter animation ends, so
     * later reloads show without sliding.
     */
    private transient Boolean forward = null;
    private final transient DateUtil dateUtil = new DateUtil();
    @Inject
    BaseMenuUtil menuUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    BaseImageUtil imageUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * @return new fragment instance
     */
    public static VisitListFragment newInstance(Bundle bundle) {
        // A null bundle is replaced by an empty one, so fragments made here always have arguments.
        if(bundle == null) {
            bundle = new Bundle();
        }
        VisitListFragment fragment = new VisitListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Constructor
     */
    public VisitListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Injection must run before menuUtil, serverRequestUtil or imageUtil is used. It runs
        // again on every view creation.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Keeps the existing list if one exists. Otherwise it starts with an empty list, so
        // selection calls made before the first load do not hit null.
        if (caseVisits == null) {
            caseVisits = new ListWithSelection<>(new ArrayList<>());
        }

        // Reset before saved state is read, so a fresh view starts with no pending reselection.
        previouslySelectedVisitID = -1;
        rootView = inflater.inflate(R.layout.fragment_visit_list, container, false);
        progressBar = rootView.findViewById(R.id.fragment_visit_list_progress);
        rootView.findViewById(R.id.fragment_visit_list_empty)
                .setVisibility(View.GONE);
        setupCalendarController();

        final TextView currentDateText = (TextView) rootView.findViewById(R.id.fragment_visit_list_controls_current);
        recyclerView = rootView.findViewById(R.id.fragment_visit_list);

        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                context, R.drawable.list_divider_full));

        // With no saved state the list starts at today and the date label is left as the layout
        // defines it. On restore, the saved day and selection are used and the label is set here.
        if(savedInstanceState == null) {
            initCalculationDate();
        } else {
            // todayDate is recomputed rather than saved, so a view restored on a later day still
            // compares against the real today.
            calculationDate = new Date(savedInstanceState.getLong(CURRENT_DATE_KEY));
            previouslySelectedVisitID = savedInstanceState.getLong(PREVIOUSLY_SELECTED_POSITION);
            todayDate = DateUtil.getCurrentDateWithoutTime();
            currentDateText.setText(this.dateUtil.getNavigationDayString(getActivity(), calculationDate));
        }
        
        // Fires when a loader finishes. A finished load for a different day, for example yesterday
        // after the user has moved to today, is ignored because its millisecond extra does not
        // equal calculationDate.
        receiverDataLoader = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Skips all work once the view is gone or the fragment is no longer valid.
                if (getView() == null || !ViewUtil.isValidFragment(VisitListFragment.this)) {
                    return;
                }

                long appointmentDate = intent.getLongExtra("dataLoaderAppointmentsDate", 0L);
                if(calculationDate.getTime() == appointmentDate) {
                    populateEventList();
                    // Acts on the list held at this moment. populateEventList reselects again in
                    // its main-thread block after its background read replaces caseVisits.
                    if(previouslySelectedVisitID != -1 && caseVisits != null) {
                        caseVisits.setSelected(previouslySelectedVisitID);
                    }
                }
            }
        };

        currentDateText.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The receivers are created here but only registered in onStart.
        selectItemReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The position extra is read as a long, narrowed to int and passed to selectItem,
                // which treats it as a visit ID. A missing extra gives -1.
                selectItem((int) intent.getLongExtra("position", -1));
            }
        };

        dataChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                updateList();
            }
        };

        reloadListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // A new or rescheduled visit reloads the day from the database without keeping the
                // selected row.
                refreshFromDB(false);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each receiver registered here is removed in onStop, so broadcasts reach the fragment
        // only while it is started. visitUpdateReceiver and visitRowUpdateReceiver are field
        // initializers, so they already exist at this point.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        IntentFilter changeExpectedFilter = new IntentFilter();
        changeExpectedFilter.addAction("changeExpectations");
        IntentFilter newVisitFilter = new IntentFilter();
        newVisitFilter.addAction("scheduleNewVisit");
        newVisitFilter.addAction("rescheduleVisit");
        IntentFilter filter = new IntentFilter("DataLoaderAppointments");

        localBroadcastManager.registerReceiver(dataChangedReceiver, changeExpectedFilter);
        localBroadcastManager.registerReceiver(reloadListReceiver, newVisitFilter);
        localBroadcastManager.registerReceiver(selectItemReceiver, new IntentFilter("selectListItem"));
        localBroadcastManager.registerReceiver(receiverDataLoader, filter);
        localBroadcastManager.registerReceiver(visitUpdateReceiver, new IntentFilter("updateVisit"));
        localBroadcastManager.registerReceiver(visitRowUpdateReceiver, new IntentFilter("scheduleDialogDismiss"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads calculationDate. The loader's completion broadcast then fills the
        // list.
        loadVisits();
    }

    @Override
    public void onStop() {

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        // Unregisters the same six receivers registered in onStart.
        localBroadcastManager.unregisterReceiver(selectItemReceiver);
        localBroadcastManager.unregisterReceiver(dataChangedReceiver);
        localBroadcastManager.unregisterReceiver(reloadListReceiver);
        localBroadcastManager.unregisterReceiver(receiverDataLoader);
        localBroadcastManager.unregisterReceiver(visitUpdateReceiver);
        localBroadcastManager.unregisterReceiver(visitRowUpdateReceiver);
        super.onStop();
    }

    /**
     * Add click listeners on ui elements
     */
    private void setupCalendarController() {
        ImageView previousButton = (ImageView) rootView.findViewById(R.id.fragment_visit_list_controls_previous);
        ImageView nextButton = (ImageView) rootView.findViewById(R.id.fragment_visit_list_controls_next);

        // Both arrows share onClick, which tells them apart from the date label by view ID.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * A missing or -1 visitID writes every visit of the day back to the database. Any other ID
     * writes only the matching visit.
     */
    private final BroadcastReceiver visitUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            long visitID = intent.getLongExtra("visitID", -1);
            updateVisit(visitID);
        }
    };

    /**
     * Saves visits on an IO thread, each in its own transaction, then redraws all rows on the main
     * thread. For example, visitID 42 skips every visit whose internal ID is not 42.
     */
    private void updateVisit(final long visitID) {
        final Handler handler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            for (final Visit visit : caseVisits.getList()) {
                if (visitID != -1 && visit.getInternalID() != visitID) {
                    continue;
                }
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        VisitDao.getInstance().update(visit);
                    }
                });
            }

            // Adapter notifications must run on the main thread, so they are posted after the IO
            // work finishes.
            handler.post(() -> {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        });
    }

    /**
     * Redraws one row when the schedule dialog is dismissed. It finds the visit by internal ID in
     * caseVisits, then uses the adapter's own index for it. If nothing matches, no row is
     * refreshed.
     */
    private final BroadcastReceiver visitRowUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            long listID = intent.getLongExtra("visitID", -1L);
            int index = -1;
            if (listID != -1
                    && recyclerView.getAdapter() != null) {
                for (Visit visit : caseVisits.getList()) {
                    // If several visits share the ID, the last match decides the index.
                    if (visit.getInternalID() == listID)
                        index = ((BaseDetailAdapter) recyclerView.getAdapter()).indexOf(visit);
                }
            }
            if (index != -1) {
                recyclerView.getAdapter().notifyItemChanged(index);
            }
        }
    };


    @Override
    public void onClick(final View view) {
        FragmentActivity activity = getActivity();
        // The date label opens a picker set to the shown day. Either arrow moves one day.
        if (view.getId() == R.id.fragment_visit_list_controls_current) {
            final Calendar calculationCalendar = Calendar.getInstance();
            calculationCalendar.setTime(calculationDate);
            StandardDatePickerDialog datePicker = new StandardDatePickerDialog(
                    activity, this,
                    calculationCalendar.get(Calendar.YEAR),
                    calculationCalendar.get(Calendar.MONTH),
                    calculationCalendar.get(Calendar.DAY_OF_MONTH));
            datePicker.setTitle(R.string.date_select);
            datePicker.show();
        } else {
            RecyclerView.Adapter selectedDetailAdapter = recyclerView == null ? null : recyclerView.getAdapter();
            Visit selectedVisit = caseVisits.getSelection();
            // If a visit is selected, either in caseVisits or in the adapter, the detail area is
            // asked to show its default panel with the back stack cleared before the day changes.
            if ((activity != null && selectedVisit != null) ||
                    (selectedDetailAdapter != null && (((VisitAdapter) selectedDetailAdapter).getSelectedItem() != null))) {
                Intent showDefaultPanel = new Intent("showDefaultDetailsPanel");
                showDefaultPanel.putExtra("clearBackStack", true);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(showDefaultPanel);
            }
            // True for the next arrow and false for previous. addDay uses it to pick the
            // direction, and setDay uses it for the slide.
            forward = (view.getId() == R.id.fragment_visit_list_controls_next);
            calculationDate = DateUtil.addDay(calculationDate, forward);
            setDay();
        }
    }

    /**
     * Set the current date label and load the list with new data
     */
    private void setDay() {

        if (recyclerView == null) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_visit_list);
        }

        //calculate view to animate
        final View emptyView = getEmptyView();
        final View notDownloadedView = getNotDownloadedView();

        // Slides off whichever view is visible, checking the empty view, then the not-downloaded
        // view, and falling back to the list.
        View viewToAnimate = emptyView.getVisibility() == View.VISIBLE ? emptyView :
                (notDownloadedView.getVisibility() == View.VISIBLE ? notDownloadedView : recyclerView);

        if (viewToAnimate != null) {
            final View viewToAnimateConst = viewToAnimate;
            SimpleAnimationListener listener = new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    viewToAnimateConst.setVisibility(View.VISIBLE);
                    viewToAnimateConst.setVerticalScrollBarEnabled(false);
                }
                @Override
                public void onAnimationEnd(final Animation animation) {
                    // Once off screen, the view is hidden and the list loses its adapter. The
                    // previous day's rows therefore stay hidden until populateEventList attaches a
                    // new adapter.
                    viewToAnimateConst.setVisibility(View.GONE);
                    if (viewToAnimateConst instanceof RecyclerView) {
                        ((RecyclerView) viewToAnimateConst).setAdapter(null);
                    }
                }
            };
            ViewUtil.moveViewOffScreen(getActivity(), forward, viewToAnimate, listener);
        }

        FragmentActivity activity = getActivity();
        String currentDay = dateUtil.getNavigationDayString(activity, calculationDate);
        final TextView calculationDay = (TextView) rootView.findViewById(R.id.fragment_visit_list_controls_current);
        calculationDay.setText(currentDay);

        // A tag of -1 means no selected row. Both the tag and the pending reselection are cleared
        // because the old day's selection does not apply to the new day.
        recyclerView.setTag(-1);
        previouslySelectedVisitID = -1;

        BaseMasterDetailActivity detailActivity = (BaseMasterDetailActivity) activity;

        RecyclerView.Adapter selectedDetailAdapter = recyclerView == null ? null : recyclerView.getAdapter();
        Visit selectedVisit = caseVisits.getSelection();
        Visit caseSelected = selectedDetailAdapter == null ? null : ((VisitAdapter) selectedDetailAdapter).getSelectedItem();

        // In a two-pane layout with a selection, the detail pane returns to the default visits
        // fragment with slide animations, and the layout switches to the double list.
        if(detailActivity.isMutliPane() && (selectedVisit != null || caseSelected != null)) {
            detailActivity.setDetailFragment(menuUtil.getDefaultDetailFragment(activity, "VISITS"),
                    R.anim.slide_in_left, R.anim.slide_out_right, false);
            detailActivity.setCurrentLayout(BaseMasterDetailActivity.LayoutPanes.DOUBLE_LIST, false);
        }

        // load data
        HANDLER.removeCallbacksAndMessages(null);
        // Because all pending callbacks were removed first, rapid taps restart the 400 ms wait
        // instead of queuing one load per tap.
        runnable = VisitListFragment.this::loadVisits;
        HANDLER.postDelayed(runnable, CLICK_DELAY);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed load so loadVisits does not run after destruction.
        HANDLER.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * init the date for the list
     */
    private void initCalculationDate() {
        todayDate = DateUtil.getCurrentDateWithoutTime();
        calculationDate = todayDate;
    }

    /**
     * Kicks off the {@link VisitsLoader} to load the visits
     */
    private void loadVisits() {
        // The progress view goes to VisitsLoader together with the context. populateEventList
        // later hides the same view through the progressBar field found in onCreateView.
        ProgressBar progressBar = rootView.findViewById(R.id.fragment_visit_list_progress);
        new VisitsLoader(getContext(), progressBar)
                .loadVisits(calculationDate);
    }

    /**
     * populate the item list with the visits stored for the current date
     */
    private void populateEventList() {
        Activity activity = getActivity();
        if(!ViewUtil.isValidActivity(activity) || !ViewUtil.isValidFragment(this)) {
            //not sure how we can get here, but if so we don't want to continue
            //also, the check for ViewUtil.isValidFragment is mostly a quick check to make sure FragmentManager is not null
            return;
        }

        final View emptyView = getEmptyView();
        final View notDownloadedView = getNotDownloadedView();
        // equals compares exact milliseconds, so this is true only when calculationDate carries
        // the same stripped time as todayDate.
        final boolean isToday = calculationDate.equals(todayDate);
        final boolean isOnline = ConnectionUtil.getInstance().isOnline();

        // Offline, not today and not in local-data mode, for example viewing tomorrow with no
        // connection. The not-downloaded view is shown and map markers are cleared, without
        // reading the database.
        if (!isOnline && !isToday && !BootstrapProperties.getInstance().useLocalData()) {
            // show the not downloaded view
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            notDownloadedView.setVisibility(View.VISIBLE);
            animateViewEnter(notDownloadedView);
            MapInterface mapInterface = (MapInterface) activity;
            //send empty list to clear markers.
            mapInterface.setDataForMap(new ArrayList<>());
            if (getResources().getBoolean(R.bool.isMultiPane)) {
                mapInterface.plotMarkers();
            }
            return;
        }

        final Handler handler = new Handler(Looper.getMainLooper());

        if (recyclerView == null) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_visit_list);
        }

        // The database read, map filtering and thumbnail request run here off the main thread. All
        // view work is posted back through handler.
        DMExecutors.ioThread(() -> {
            final List<String> imageKeys = new ArrayList<>();
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    // Inside one transaction, each visit reloads its relatable data, client names
                    // and special cautions before the adapter sees it.
                    List<Visit> visits = VisitDao.getInstance().listForDate(calculationDate);
                    for (final Visit visit : visits) {
                        visit.reloadRelatable();
                        visit.reloadWithClientNames(activity);
                        visit.reloadSpecialCautions();
                    }
                    
                    // Replacing the list drops any selection. Reselection happens later on the
                    // main thread from previouslySelectedVisitID.
                    caseVisits = new ListWithSelection<>(visits);

                    requiredThumbnails = new ArrayList<>();
                    for (Visit visit1 : caseVisits.getList()) {
                        ImageRelatable visitImgRel = visit1.getVisitRelatable().getImageRelatable();
                        // A visit without an image relatable is never requested. Keys and SOR IDs
                        // are appended together, so index i in both lists refers to the same
                        // visit. For example, three visits with one uncached thumbnail give one
                        // key and one ID.
                        boolean needs = visitImgRel != null
                                && !imageUtil.hasCachedThumbnail(activity, visitImgRel);
                        if (needs) {
                            imageKeys.add(visitImgRel.getKey());
                            requiredThumbnails.add(visitImgRel.getSORID());
                        }
                    }
                }
            });
            // Only visits with valid coordinates go to the map, while the list shows all of them.
            if (activity instanceof MapInterface) {                
                List<MapFragment.Mappable> cases = new ArrayList<>();
                for (Visit cs : caseVisits.getList()) {
                    DMLocation loc = cs.getLocation();
                    if (loc != null && loc.hasValidCoordinates()) {
                        cases.add(cs);
                    }
                }
                final MapInterface mapInterface = (MapInterface) activity;
                handler.post(() -> {
                    mapInterface.setDataForMap(cases);
                    // in a multi-pane layout the map is shown next to the list, so plot the markers right away
                    if(ViewUtil.isValidFragment(this) && getResources().getBoolean(R.bool.isMultiPane)) {
                        mapInterface.plotMarkers();
                    }
                });
            }

            // Computed here from the new list and captured for use on the main thread.
            final boolean isEmpty = caseVisits.getList().isEmpty();

            // The request is sent only when some thumbnail is missing. serverResponse receives the
            // keys before the asynchronous request starts, and its parseImages later redraws the
            // rows.
            if (requiredThumbnails.size() > 0) {
                serverResponse.setImageRelatables(imageKeys);
                JSONReadCaseThumbnailsRequest request = new JSONReadCaseThumbnailsRequest();
                request.setCaseIDs(requiredThumbnails);
                serverRequestUtil.init(activity, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                serverRequestUtil.readCaseThumbnails(request);
            }

            handler.post(() -> {
                // The fragment may have been detached during the background read. In that case no
                // view is touched.
                if (recyclerView == null || !ViewUtil.isValidFragment(this)) {
                    return;
                }

                // A new adapter over the freshly read caseVisits is built on every load.
                final BaseDetailAdapter adapter = getAdapter();
                itemTouchCallback = new AdapterItemTouchHelperCallback(getContext(), adapter, false, true);
                // The helper of an earlier load is detached, so swipes reach only this adapter.
                if (itemTouchHelper != null) {
                    // Detaching the old helper keeps a single touch helper on the RecyclerView.
                    itemTouchHelper.attachToRecyclerView(null);
                }
                itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
                recyclerView.setAdapter(adapter);

                // Reselects by ID in the new list and stores the row position in the tag for
                // refreshFromDB. If the ID is not in the new list, the selection is null and the
                // tag is left unchanged.
                if (previouslySelectedVisitID != -1) {
                    caseVisits.setSelected(previouslySelectedVisitID);
                    Visit selection = caseVisits.getSelection();
                    if (selection != null) {
                        int position = caseVisits.getList().indexOf(selection);
                        recyclerView.smoothScrollToPosition(position);
                        recyclerView.setTag(position);
                    }
                }

                //pre UI setup
                if (forward != null) {
                    // The new list enters from the side opposite to where the old content left,
                    // using !forward.
                    ViewUtil.moveViewOnScreen(activity, !forward, recyclerView, new SimpleAnimationListener() {
                        @Override
                        public void onAnimationStart(final Animation animation) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            recyclerView.setVerticalScrollBarEnabled(true);
                            forward = null;
                        }
                    });
                }
                // Hides the progress view passed to the loader; both refer to the same layout
                // view.
                progressBar.setVisibility(View.GONE);

                if (isEmpty) {
                    if (isOnline || BootstrapProperties.getInstance().useLocalData()) {
                        //we have connectivity and tried to download, still been nothing so show empty
                        notDownloadedView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        animateViewEnter(emptyView);
                    } else if (isToday) {
                        //offline on today's date, so show the empty view
                        notDownloadedView.setVisibility(View.GONE);
                        // Unlike the other two branches, this one leaves the list's visibility
                        // unchanged.
                        animateViewEnter(emptyView);
                    } else {
                        //we are not today so show the "you need to download" message.
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        animateViewEnter(notDownloadedView);
                    }
                } else {
                    notDownloadedView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // Fire the TYPE_VIEW_FOCUSED event to the accessibility tool
                if(emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                } else if(notDownloadedView.getVisibility() == View.VISIBLE) {
                    notDownloadedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            });
        });
    }

    /**
     * @return the adapter to display in the recycler view
     */
    private BaseDetailAdapter getAdapter() {
        // Each call creates a fresh VisitAdapter over the current caseVisits. onVisitSwipeListener
        // calls this as well.
        return new VisitAdapter(requireActivity(), caseVisits, recyclerView, onVisitSwipeListener);
    }

    /**
     * Builds a throwaway adapter only to read the visit at the swiped position, then opens the
     * schedule overlay for that visit's relatable.
     */
    private final VisitAdapter.OnVisitSwipeListener onVisitSwipeListener = position -> {
        Visit selectedVisit = (Visit) getAdapter().getItem(position);
        VisitRelatable selectedRelatable = selectedVisit.getVisitRelatable();
        new DialogUtil().showScheduleOverlay(selectedRelatable, selectedVisit, getContext(), false);
    };

    /**
     * validate the view and animate enter
     *
     * @param enterView the view which will be moved on screen
     */
    private void animateViewEnter(final View enterView) {
        // Does nothing without an activity. With forward null, for example on a first load or a
        // broadcast reload, the view simply appears. Otherwise it slides in from the side opposite
        // to the departure.
        if (enterView != null && getActivity() != null) {
            if (forward == null) {
                enterView.setVisibility(View.VISIBLE);
            } else {
                ViewUtil.moveViewOnScreen(getActivity(), !forward, enterView, new SimpleAnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                        enterView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // If the framework supplies no animation, nextAnim is loaded as a resource. A hardware
        // layer is used during the transition and removed when it ends. setAnimationListener
        // replaces any listener already on the animation.
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if(animation != null) {
            final View contentView = getView();

            if(contentView != null) {
                contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    if(contentView != null) {
                        contentView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            });
        }

        return animation;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The date is omitted when not yet set. Restoring then reads 0 through getLong's default.
        if (calculationDate != null) {
            outState.putLong(CURRENT_DATE_KEY, calculationDate.getTime());
        }

        outState.putLong(PREVIOUSLY_SELECTED_POSITION, previouslySelectedVisitID);
        super.onSaveInstanceState(outState);
    }

    /**
     * @return the empty {@link View} from the layout, with the empty state message set if there is one
     */
    private View getEmptyView() {
        // The message text is replaced only when non-empty, so the layout's default text stays
        // otherwise.
        View emptyView = rootView.findViewById(R.id.fragment_visit_list_empty);
        String emptyStateMsg = getEmptyStateMessage();
        if (!StringUtil.isNullOrEmpty(emptyStateMsg)) {
            TextView emptyStateTextView = (TextView) emptyView.findViewById(R.id.fragment_visit_list_empty_message);
            emptyStateTextView.setText(emptyStateMsg);
        }

        return emptyView;
    }

    /**
     * @return the empty {@link View} from the layout that is shown when this fragment is not for
     * today and the data has not been downloaded
     */
    private View getNotDownloadedView() {
        return rootView.findViewById(R.id.fragment_visit_list_not_downloaded);
    }

    @Override
    public void cleanUp() {
        // Clears the row tag, the selection and the pending reselection, then redraws so no row
        // stays highlighted. It does nothing before the view exists.
        if (recyclerView != null) {
            recyclerView.setTag(null);
            caseVisits.setSelected(null);
            previouslySelectedVisitID = -1;
            updateList();
        }
    }

    @Override
    public void updateList() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshFromDB(boolean shouldKeepSelection) {
        // if should keep current selected visit call populateEventList with that visit id
        long visitID = -1;
        // The tag holds a row position set by selectItem or populateEventList. A tag of -1 (after
        // setDay) or null fails these checks. For example, tag 2 with five visits yields the third
        // visit's ID.
        if (shouldKeepSelection && recyclerView != null && recyclerView.getTag() instanceof Integer) {
            int position = (Integer) recyclerView.getTag();
            if (position >= 0 && position < caseVisits.getList().size()) {
                visitID = caseVisits.getList().get(position).getInternalID();
            }
        }

        // Returns as soon as the background read starts, so the steps below act on the caseVisits
        // held at this moment. The new list arrives later in the posted block.
        populateEventList();

        updateList();
        if (recyclerView != null) {
            recyclerView.setTag(null);
            caseVisits.setSelected(null);
            previouslySelectedVisitID = -1;
        }

        // Storing the ID lets populateEventList's main-thread block reselect the same visit in the
        // reloaded list too.
        if (visitID != -1) {
            previouslySelectedVisitID = visitID;
            caseVisits.setSelected(visitID);
            Visit selection = caseVisits.getSelection();
            if (selection != null) {
                int position = caseVisits.getList().indexOf(selection);
                recyclerView.smoothScrollToPosition(position);
                recyclerView.setTag(position);
            }
        }
    }

    @Override
    public void selectItem(int visitID) {
        previouslySelectedVisitID = visitID;
        // The int parameter is widened back to long for the ID lookup. If it is not found, the tag
        // is set to null so refreshFromDB keeps nothing.
        caseVisits.setSelected((long) visitID);
        Visit selection = caseVisits.getSelection();
        if(selection != null) {
            int position = caseVisits.getList().indexOf(selection);
            recyclerView.smoothScrollToPosition(position);
            recyclerView.setTag(position);
        } else {
            recyclerView.setTag(null);
        }

        updateList();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        //watch for bug here. calculationDate is updated in the controls which can make the check
        // for updating the list not work
        Date currentDate = DateUtil.getCurrentDateWithoutTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        Date selectedDate = cal.getTime();
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTime(calculationDate);

        if (cal.get(Calendar.DAY_OF_YEAR) != selectedCal.get(Calendar.DAY_OF_YEAR) ||
                cal.get(Calendar.YEAR) != selectedCal.get(Calendar.YEAR)) {
            forward = selectedDate.getTime() > calculationDate.getTime();
            calculationDate = selectedDate;
            // The picker callback may arrive after the fragment is leaving. In that case setDay is
            // skipped, though calculationDate has already changed.
            if(getActivity() != null && !isDetached() && !isRemoving() && !getActivity().isFinishing()) {
                setDay();
            }
        }
    }

    /**
     * The serverResponse which handles the server results
     */
    private final BaseImageServerResponse serverResponse = new BaseImageServerResponse() {
        @Override
        public void parseImages(final JSONObject objImages) {
            // Needs a "data" entry, an attached fragment and a BaseMasterDetailActivity that is
            // not finishing. It then stores the thumbnails, redraws the rows and broadcasts
            // updateDetails for other listeners.
            if (objImages != null && objImages.has("data")
                    && !isDetached()) {
                FragmentActivity activity = getActivity();
                if(activity == null || !(activity instanceof BaseMasterDetailActivity)
                        || activity.isFinishing()) {
                    return;
                }
                imageUtil.parseCaseImageThumbnails(activity, objImages);
                updateList();
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("updateDetails"));
            }
        }
    };
}
