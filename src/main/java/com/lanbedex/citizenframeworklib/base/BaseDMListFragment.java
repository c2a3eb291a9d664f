package com.lanbedex.citizenframeworklib.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.EmptyView;
import com.lanbedex.citizenframeworklib.common.EmptyViewSwipeRefreshLayout;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.InformationalContainer;
import com.lanbedex.dm.framework.views.InformationalView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Map;

/**
 * Baser class for list views. Provides functionality that derived list views use.
 * Note this should serve as a common base for list types, but derived list views have their own specifics.
 * For example each list view might use or populate it's own top card (none, informational, dashboard, etc).
 * Direct references to this class need to provide their own specifics / override or implement abstract methods.
 */
public abstract class BaseDMListFragment<DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> extends
        BaseDMFragment implements AdapterView.OnItemClickListener, AnalyticsScreen {

    /**
     * LIST gets a plain background, dividers, padding and item clicks. CARD, the default, disables
     * clicks and uses the card background.
     */
    public enum ContentType {
        LIST,
        CARD,
    }

    private static final int FAB_ANIMATION_DURATION = 500;
    /**
     * Menu item ID matched in onOptionsItemSelected; it must not clash with other item IDs in the
     * same options menu.
     */
    private static final int INFORMATIONAL_TOGGLE = 109;
    /**
     * Milliseconds to wait after a refresh ends before showing the informational.
     */
    private static final int INFORMATIONAL_DELAY = 800;

    /** Adapter that provides the data to display for the list view */
    private DM_ADAPTER adapter;

    /** List view that holds the data to display for this view */
    private ListView listView;

    /** Custom pull to refresh layout  */
    private EmptyViewSwipeRefreshLayout swipeRefreshLayout;

    /** Progress bar that is displayed when loading data */
    private ProgressBar progressBar;

    /** Error state view displayed whenever there is no data to display */
    private ViewGroup errorStateView;

    /** Floating action button */
    private FloatingActionButton floatingActionButton;

    /** data loading broadcast receiver */
    private BroadcastReceiver receiverDataLoader;

    /** informative message displayed to user via the info button */
    private String informationalMessage;

    /* Fragment */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached to the container by the
        // fragment manager.
        return inflater.inflate(R.layout.fragment_citizen_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Must come first: it creates the preferences that getJSONMenu, and so the empty and
        // offline states, read.
        super.onViewCreated(view, savedInstanceState);

        // clear the set informational message
        informationalMessage = null;

        // indicate that this fragment has the options menu (for the informational icon)
        setHasOptionsMenu(true);

        // These views are looked up before showFAB and initListView, which use them directly.
        listView = view.findViewById(R.id.fragment_list);
        progressBar = view.findViewById(R.id.fragment_progress);
        errorStateView = view.findViewById(R.id.fragment_error_state);
        floatingActionButton = view.findViewById(R.id.fragment_fab);

        showFAB();

        // Any header is added here, before the adapter is set at the end of this method.
        initListView();

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // Pull to refresh is off when the subclass opts out, when the preference disables it, or
        // when data may not be shown because no account is connected.
        if (!isFragmentRefreshable() ||
                !new CitizenSharedPreferences(requireContext()).isRefreshEnabled() || !allowShowData()) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            // Configure the refreshing colors
            swipeRefreshLayout.setColorSchemeResources(R.color.highlight);
            swipeRefreshLayout.setEnabled(true);
            // set the scrollable view to the list view if it is scrollable
            swipeRefreshLayout.setScrollView(listView);
            swipeRefreshLayout.setErrorView(errorStateView);
            swipeRefreshLayout.setOnRefreshListener(this::onDataRefreshStart);
        }

        // A missing "success" extra counts as a failed load.
        receiverDataLoader = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                boolean isSuccess = intent.hasExtra("success") && intent.getBooleanExtra("success", false);
                onDataLoaded(isSuccess);
            }
        };

        // create the adapter used by this list
        adapter = initAdapter();

        // register for the data loading receiver
        registerDataLoadReceiver();

        // if currently offline show appropriate error state
        if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded() && !BootstrapProperties.getInstance().useLocalData()) {
            listView.setVisibility(View.INVISIBLE);
            onDataUnavailable();
            errorStateView.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
            errorStateView.setVisibility(View.VISIBLE);
        } else {
            errorStateView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            showFAB();
            loadDataFromServer(false);
        }

        // This local shadows the field and refers to the same list view.
        final ListView listView = getView().findViewById(R.id.fragment_list);
        listView.setAdapter(adapter);
    }

    /**
     * Runs on every load broadcast. It unregisters the receiver each time, so every new load must
     * register it again first, as onDataRefreshStart and loadDataIfOnline do.
     */
    protected void onDataLoaded(final boolean isSuccess) {
        // nothing to do once detached from the activity
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // we are no longer interested in loading events.
        unregisterDataLoadReceiver(requireContext());

        // determine if we have an active connection and if the list is empty
        boolean isOnline = ConnectionUtil.getInstance().isConnected();
        // Read before loadList, and used only when the load failed.
        boolean isListEmpty = listView.getAdapter().isEmpty();

        // on success, load the list
        if (isSuccess) {
            // loadList fills the adapter asynchronously, so the adapter may still hold old data
            // when onEndDataRefresh runs below.
            loadList();
        } else {
            // if the list is empty show the empty view else display an error message
            if (isListEmpty) {
                listView.setVisibility(View.INVISIBLE);
                // Check for active network connection and display proper state message
                if (isOnline) {
                    initErrorState(errorStateView);
                } else {
                    initOfflineState(errorStateView);
                }
                floatingActionButton.setVisibility(View.GONE);
                errorStateView.setVisibility(View.VISIBLE);
            } else {
                // A failed load with items already shown keeps the old list and only shows a
                // dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage(isOnline ? R.string.list_error_message : getOfflineResourceID());
                builder.setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss());
                builder.show();
            }
        }
        // end the refresh
        onEndDataRefresh();
    }

    /**
     * Get offline message string resource id.
     * @return resource id
     */
    protected int getOfflineResourceID() {
        return R.string.offline_message;
    }

    /**
     * Initialize the list view for this fragment: selector, background, divider, padding, click listener and header.
     */
    private void initListView() {
        // ensure list item isn't selected
        if (!showListSelector()) {
            // A transparent selector hides the touch highlight unless showListSelector() is
            // overridden.
            listView.setSelector(R.color.transparent);
        }
        View containerView = requireView().findViewById(R.id.fragment_list_container);
        if (getContentType() == ContentType.LIST) {
            containerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.default_background));
            // set the divider
            listView.setDivider(ContextCompat.getDrawable(requireContext(), R.drawable.separator));
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
            // set the top and bottom padding
            Resources res = getResources();
            // Overridable through getListTopPadding; the bottom padding always comes from
            // resources.
            int dimenTop = getListTopPadding(res);
            int dimenBottom = res.getDimensionPixelSize(R.dimen.list_bottom_padding);
            listView.setPadding(0, dimenTop, 0, dimenBottom);
            listView.setFooterDividersEnabled(false);
            listView.setOnItemClickListener(this);
        } else {
            listView.setClickable(false);
            containerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.card_list_background));
        }
        // The header is left out when data may not be shown, so the connect-account state stands
        // alone.
        if (allowShowData()) {
            View header = getHeaderView();
            if (header != null) {
                listView.addHeaderView(header, null, false);
            }
        }
    }

    /**
     * Get the listview top padding. By default top padding is set to "@dimen.list_top_padding".
     * @param res resources
     * @return dimension value
     */
    protected int getListTopPadding(final Resources res) {
        return res.getDimensionPixelSize(R.dimen.list_top_padding);
    }

    /**
     * Initialize FAB display and set FAB up to listen for events
     */
    private void showFAB() {
        // Called from several places; each call while visible restarts the fab_in animation.
        if (isFabVisible()) {
            floatingActionButton.setImageResource(getFABIconResID());
            floatingActionButton.setVisibility(View.VISIBLE);
            floatingActionButton.setContentDescription(getFABContentDescription());
            floatingActionButton.setOnClickListener(this::onFABClick);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim
                    .fab_in);
            animation.setDuration(FAB_ANIMATION_DURATION);
            floatingActionButton.startAnimation(animation);
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Load the list to the display, or show the connect account state if data may not be shown.
     */
    protected void loadList() {
        if (allowShowData()) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Replace the data in the adapter off the main thread, then update the views on the main thread.
            DMExecutors.ioThread(() -> {
                // getDataListToDisplay and refreshData run on the I/O thread, so subclass
                // implementations must work off the main thread.
                final List<DATA_OBJECT> dataToDisplay = getDataListToDisplay();
                adapter.refreshData(dataToDisplay);
                // invoke on main
                handler.post(() -> {
                    showFAB();

                    // Zero items shows the empty state instead of an empty list.
                    if (adapter.getCount() == 0) {
                        listView.setVisibility(View.INVISIBLE);
                        initEmptyState(errorStateView);
                        // Set visibility of the empty view based on if the list view will be displayed or not
                        errorStateView.setVisibility(View.VISIBLE);
                    } else {
                        errorStateView.setVisibility(View.GONE);
                        // Display the list
                        listView.setVisibility(View.VISIBLE);
                    }

                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseNavigationActivity) {
                        ((BaseNavigationActivity)activity).onChildDataLoaded();
                    }
                });
            });
        } else {
            errorStateView.removeAllViews();
            CaptionView captionView = new CaptionView(getContext());
            captionView.setCaptionImage(R.drawable.server_error);
            Map<String, String> customTexts = (new CitizenSharedPreferences(requireContext())).getCustomText();
            // A missing custom text key yields null, because Map.get returns null.
            captionView.setCaptionText(customTexts.get("ACCOUNT_NOT_CONNECTED_LIST_SCREEN_MESSAGE"));
            captionView.setButton(customTexts.get("CONNECT_ACCOUNT_DASHBOARD_CARD_ACTION"), view -> {
                // Exactly one back-end system launches account connection directly. Any other
                // count, including zero, opens the SYSTEMS screen.
                List<BackEndSystemConfiguration> backEndSystems = Transaction.get(new Transaction.Getter<List<BackEndSystemConfiguration>>() {
                    @Override
                    public List<BackEndSystemConfiguration> get() throws Exception {
                        return BackEndSystemConfigurationDao.getInstance().readAll();
                    }
                });
                final Activity activity = requireActivity();
                if (backEndSystems.size() == 1) {
                    ((CitizenApplication)(activity.getApplication())).launchConnectAccount(activity, true, false);
                } else {
                    NavigationUtil.getInstance().navigateToScreen(activity, "SYSTEMS");
                }
            });
            errorStateView.addView(captionView);
            errorStateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Check if we can show data
     * @return true if we can show data else false
     */
    private boolean allowShowData() {
        // True when the subclass needs no connected account, or when one is connected.
        return !requiresConnectedAccount() || isAccountConnected();
    }
    /**
     * Check if the account is connected
     * @return true if we have and account and false otherwise
     */
    protected boolean isAccountConnected() {
        return ConnectAccountData.isAccountConnected();
    }

    /**
     * Show the empty state when online, else the offline state.
     */
    private void onDataUnavailable() {
        if (ConnectionUtil.getInstance().isConnected()) {
            initEmptyState(errorStateView);
        } else {
            initOfflineState(errorStateView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clean up the refresh layout when we pause.
        if (swipeRefreshLayout != null) {
            // Stops the spinner so a refresh still running is not shown as active after pausing.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        // onViewCreated registers a new receiver when the view is created again.
        unregisterDataLoadReceiver(requireContext());
        super.onDestroyView();
    }

    /* protected methods (alphabetical) */

    /**
     * Method is triggered when a data refresh is started (call loadDataFromServer() -- unless user is offline -- and then onEndDataRefresh() when data(load) is done or failed)
     */
    protected void onDataRefreshStart() {
        // In local-data mode a refresh proceeds even without a connection.
        if (!ConnectionUtil.getInstance().isConnected() && !BootstrapProperties.getInstance().useLocalData()) {
            // Connection is not active and show the toast message
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.destroyDrawingCache();
                swipeRefreshLayout.clearAnimation();
            }
            displayOfflineToast();
            return;
        }
        errorStateView.setVisibility(View.GONE);
        showFAB();
        listView.setVisibility(View.VISIBLE);
        // load from server
        swipeRefreshLayout.setRefreshing(true);
        // register the broadcast listener
        registerDataLoadReceiver();
        // start the loading
        loadDataFromServer(true);
        // Announce for Accessibility
        listView.announceForAccessibility(getString(R.string.data_refrsh));
    }

    /**
     * Displays a toast indicating that there is no network connection when a pull to refresh event is started.
     */
    private void displayOfflineToast() {
        Toast.makeText(getContext(), R.string.list_offline_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method is triggered at the end of a data refresh, successful or not, and sets up the informational.
     */
    protected void onEndDataRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();

        // handle informational
        final String informationalKey = getInformationalKey();
        // The informational text and its show flag are stored per key, so each screen keeps its
        // own state.
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(requireContext());
        informationalMessage = citizenSharedPreferences.getInformationalFor(informationalKey);
        boolean informationalShow = citizenSharedPreferences.showInformationalFor(informationalKey);
        FragmentActivity activity = getActivity();
        // The host activity must implement InformationalContainer, or this cast throws. A detached
        // fragment casts null and skips the informational handling.
        InformationalContainer informationalContainer = (InformationalContainer)activity;
        // toggle the informational
        if (informationalContainer != null) {
            // handle show, if informational display is true then set informational else if informational is currently displayed, hide it
            if (!StringUtil.isNullOrEmpty(informationalMessage)) {
                InformationalView view = (InformationalView) LayoutInflater.from(getContext())
                        .inflate(R.layout.activity_navigation_informational, informationalContainer.getViewGroup(), false);
                // The hide button only hides the view; the show flag is cleared through the
                // listener set below.
                view.addButton(getString(R.string.informational_hide), view1 -> view.hide(true));
                // Added again on every refresh end, under the same key.
                informationalContainer.addInformational(informationalKey, view);
                setInformationalListener(informationalContainer, informationalKey, citizenSharedPreferences);
                informationalContainer.setInformationalText(informationalKey, informationalMessage);
                if (informationalShow) {
                    // give the screen time to draw before the informational is shown
                    new Handler(Looper.getMainLooper()).postDelayed(() -> informationalContainer.showInformational(informationalKey, true), INFORMATIONAL_DELAY);
                }
            } else if (informationalContainer.isInformationalDisplayed(informationalKey)) {
                setInformationalListener(informationalContainer, informationalKey, citizenSharedPreferences);
                informationalContainer.hideInformational(informationalKey, true);
            }
            // Forces onCreateOptionsMenu to run again, so the info icon follows the new
            // informationalMessage.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Set the informational listener to set the show informational filter flag to false
     * @param informationalContainer informational container
     * @param behaviorID behavior id
     * @param citizenSharedPreferences citizen shared pref
     */
    private void setInformationalListener(final InformationalContainer informationalContainer,
                                          final String behaviorID, final CitizenSharedPreferences citizenSharedPreferences) {

        // When the container fires this listener, the show flag is cleared, so the informational
        // is not auto-shown on the next visit.
        informationalContainer.setInformationalListener(behaviorID, () -> citizenSharedPreferences.setShowInformationalFor(behaviorID, false));
    }

    /* Menu */

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // informational is setup
        if (!StringUtil.isNullOrEmpty(informationalMessage)) {

            // add the menu item and configure it
            MenuItem item = menu.add(Menu.NONE, INFORMATIONAL_TOGGLE, Menu.FIRST, R.string.informational_icon);
            item.setIcon(R.drawable.ic_info_outline);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemID = item.getItemId();

        // handle informational button
        final String informationalKey = getInformationalKey();

        if (INFORMATIONAL_TOGGLE == itemID) {
            // Same rule as in onEndDataRefresh: the host activity must be an
            // InformationalContainer.
            final InformationalContainer container = (InformationalContainer)getActivity();
            container.setInformationalText(informationalKey, informationalMessage);

            //If the informational is currently hidden upon entering this method, set a filter to show it when the user navigates to this screen again.
            if (!container.isInformationalDisplayed(informationalKey)) {
                // persist that we want to show the message
                new CitizenSharedPreferences(getContext()).setShowInformationalFor(informationalKey, true);
            }
            container.toggleInformational(informationalKey, true);
        }

        // The super result is returned even for the info item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Register receivedDataLoad
     */
    protected void registerDataLoadReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getBroadcastAction());
        // Registered with LocalBroadcastManager, so only in-process broadcasts carrying
        // getBroadcastAction() reach onDataLoaded.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiverDataLoader, intentFilter);
    }

    /**
     * Unregister receivedDataLoad
     * @param context context
     */
    private void unregisterDataLoadReceiver(final Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverDataLoader);
    }

    /* Views getters */

    /**
     * Get the progress bar view
     * @return progress bar
     */
    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    /* abstract methods */

    /* UI abstract methods  (public and protected) */

    /**
     * Forces the implementation to implement the FAB onClick method. This handles the setting of any particular FAB logic that is screen-specific.
     *
     * @param view the clicked FAB
     */
    protected void onFABClick(final View view) {
        // Subclasses whose isFabVisible() returns true must override this, because the FAB click
        // listener calls it.
        throw new UnsupportedOperationException("Implementation of onFABClick is required.");
    }

    /**
     * Override to set show as list content type, default is card
     * @return content type
     */
    protected ContentType getContentType() {
        return ContentType.CARD;
    }

    /**
     * Create an empty state for this list view. Parent class will fill out the ViewGroup if needed.
     *
     * @param emptyStateView parent view
     */
    protected void initEmptyState(final ViewGroup emptyStateView) {
        final Context context = getContext();
        if (ViewUtil.isValidFragment(this) && ViewUtil.isValidContext(context)) {
            emptyStateView.removeAllViews();

            String emptyStateMessage = getJSONMenu().getEmptyStateMessage();
            if (StringUtil.isNullOrEmpty(emptyStateMessage)) {
                emptyStateMessage = getEmptyText();
            }

            EmptyView emptyView = (EmptyView)LayoutInflater.from(requireContext())
                    .inflate(R.layout.empty_list, emptyStateView, false);
            emptyView.setMessage(emptyStateMessage);

            emptyStateView.addView(emptyView);
        }
    }

    /**
     * Load the data if online or already loaded, else show the offline state.
     *
     */
    @Override
    protected void loadDataIfOnline() {
        // Unlike onViewCreated, this does not check useLocalData(). Both retry buttons call it.
        if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded()) {
            listView.setVisibility(View.INVISIBLE);
            initOfflineState(errorStateView);
            errorStateView.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
        } else {
            // Visible list view
            listView.setVisibility(View.VISIBLE);
            errorStateView.setVisibility(View.GONE);

            // Re-registered because onDataLoaded unregistered the receiver after the previous
            // load.
            registerDataLoadReceiver();
            loadDataFromServer(false);
        }
    }

    /**
     * Create an error state for this list view. Parent class will fill out the ViewGroup if needed.
     *
     * @param errorStateView parent view
     */
    protected void initErrorState(final ViewGroup errorStateView) {
        final Context context = getContext();
        if (ViewUtil.isValidFragment(this) && ViewUtil.isValidContext(context)) {
            errorStateView.removeAllViews();
            CaptionView captionView = new CaptionView(context);
            captionView.setCaptionImage(R.drawable.server_error);
            captionView.setCaptionText(R.string.list_error_message);
            captionView.setButton(R.string.list_error_retry, view -> loadDataIfOnline());

            ScrollView scrollView = new ScrollView(requireContext());
            scrollView.addView(captionView);
            errorStateView.addView(scrollView);
        }
    }

    /**
     * Return the list view.
     * @return listView
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Return the broadcast action.
     * @return broadcast action string
     */
    public abstract String getBroadcastAction();

    /**
     * Get the data list object to be displayed
     * @return data list
     */
    public abstract List<DATA_OBJECT> getDataListToDisplay();

    /**
     * Provide the 'no data text', or empty view text to display
     * @return empty view string text.
     */
    protected abstract String getEmptyText();

    /**
     * Get the floating action button's content description. Used to specify the label name when TalkBack is on.
     * @return Floating action button's content description
     */
    public String getFABContentDescription() {
        return null;
    }

    /**
     * FAB image resource ID
     * @return image resource id
     */
    protected int getFABIconResID() {
        return 0;
    }

    /**
     * Get the view to display above the list. Default is null.
     * @return Non null view to display on top of each list. Scrolls with the list
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * Get the informational key for this screen
     * @return informational key
     */
    protected abstract String getInformationalKey();

    /**
     * Initialize the adapter the list view should use
     */
    public abstract DM_ADAPTER initAdapter();

    /**
     * Returns true if the data has been loaded.
     * @return true if data loaded, else false
     */
    public abstract boolean isDataLoaded();

    /**
     * Determine if the floating action button is visible. Base class implementation always returns false.
     * @return false
     */
    public boolean isFabVisible() {
        return false;
    }

    /**
     * Determine if the fragment is refreshable. Default is true.
     * @return true by default
     */
    protected boolean isFragmentRefreshable() {
        return true;
    }

    /**
     * Load the data for this fragment from the backend
     */
    public abstract void loadDataFromServer(boolean isRefresh);

    /* OnItemClickListener */

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // does nothing, required by AdapterView.OnItemClickListener
    }

    /* Other methods */

    /**
     * Whether this fragment requires a connected account to show its data. Default true.
     * @return true is account is required, false otherwise
     */
    protected boolean requiresConnectedAccount() {
        // With the default, every list shows the connect-account state until ConnectAccountData
        // reports an account.
        return true;
    }

    /**
     * Returns true if the item views selecting a list item should cause any visual overlay.
     * The default is false -- meaning to hide the selection state on touch. Override if it
     * is desired to show the selection state visually.
     *
     * @return true if the selection state should be shown, false if not. Defaults to false.
     */
    protected boolean showListSelector() {
        return false;
    }
}
