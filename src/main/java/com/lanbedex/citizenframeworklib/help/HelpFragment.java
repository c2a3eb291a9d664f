/*
 * Shows the help home: a walkthrough entry, top questions sorted by order, and the help topics,
 * with offline and error states in place of the list. onViewCreated builds the views and registers
 * receiverDataLoader for the local helpLoaded broadcast. When online, holding stored topics or
 * running on local data, it then asks CitizenDataAccess to load. The receiver sets up this
 * screen's informational banner. On success it unregisters itself and fills both lists from
 * CitizenDataAccess; on failure it shows the error state. Retry buttons and the info menu item
 * lead back into these load and banner paths.
 */
package com.lanbedex.citizenframeworklib.help;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.HelpQuestion;
import com.lanbedex.citizenframeworklib.data.models.HelpTopicData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.InformationalContainer;
import com.lanbedex.dm.framework.views.InformationalView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class HelpFragment extends BaseDMFragment implements AnalyticsScreen {

    public static final String INFORMATIONAL_KEY = "help";
    /**
     * Menu item id for the info icon; onOptionsItemSelected matches on it.
     */
    private static final int INFORMATIONAL_TOGGLE = 109;
    /**
     * Delay in milliseconds before the banner appears after the data broadcast.
     */
    private static final int INFORMATIONAL_DELAY = 800;
    @Inject
    CitizenDataAccess citizenDataAccess;
    /**
     * Created in onViewCreated. It is unregistered after the first successful load and in
     * onDestroyView, both by this same instance.
     */
    private BroadcastReceiver receiverDataLoader;
    private LinearLayout topQuestionsListView;
    private LinearLayout helpTopicsListView;
    private ProgressBar progressBar;
    private FrameLayout offlineStateView;
    private FrameLayout errorStateView;
    /**
     * Set by the receiver from shared preferences. onCreateOptionsMenu adds the info icon only
     * when this is non-empty.
     */
    private String informationalMessage;
    private ScrollView helpContainer;

    private static final String KEY_QUESTIONS_LIST = "questions_list";
    private static final String KEY_QUESTION_INDEX = "question_index";
    private static final String KEY_TOPIC_FRAGMENT = "topic_fragment";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_progress);
        View walkthroughView = view.findViewById(R.id.fragment_help_walkthrough_container);

        Context context = getContext();
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);

        // The walkthrough button is wired only when the walkthrough is enabled; otherwise the
        // container is hidden. The receiver shows it again after a successful load.
        if (sharedPreferences.isWalkthroughEnabled()) {
            View.OnClickListener listener = (v) -> {
                Intent intent = new Intent(context, WalkthroughActivity.class);
                ViewUtil.startActivity(context, intent, true);
            };
            Button walkthroughButton = (Button) walkthroughView.findViewById(R.id.fragment_help_walkthrough_button);
            walkthroughButton.setOnClickListener(listener);
        } else {
            walkthroughView.setVisibility(GONE);
        }

        topQuestionsListView = (LinearLayout) view.findViewById(R.id.helplist_top_questions);
        helpTopicsListView = (LinearLayout) view.findViewById(R.id.helplist_topics);
        offlineStateView = (FrameLayout) view.findViewById(R.id.fragment_offline_state);
        errorStateView = (FrameLayout) view.findViewById(R.id.fragment_error_state);
        helpContainer = (ScrollView) view.findViewById(R.id.help_list_container);
        // Each state view gets its caption once per view creation; only its visibility changes
        // afterwards.
        initOfflineState(context, offlineStateView);
        initErrorState(context, errorStateView);
        // Every outcome of a help load arrives here, on the main thread through
        // LocalBroadcastManager.
        receiverDataLoader = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                String informationalKey = getInformationalKey();
                CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
                informationalMessage = sharedPreferences.getInformationalFor(informationalKey);
                boolean toShow = sharedPreferences.showInformationalFor(informationalKey);
                FragmentActivity activity = getActivity();

                // getActivity() returns null once the fragment is detached, so the null check
                // skips all banner handling in that case.
                InformationalContainer container = (InformationalContainer) activity;
                if (container != null) {

                    // The banner shows only when there is text and the show flag is still set. It
                    // is inflated after INFORMATIONAL_DELAY (800 ms) into the container's view
                    // group and given a hide button.
                    if (!StringUtil.isNullOrEmpty(informationalMessage) && toShow) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // The user may have left the screen during the delay.
                            if (getContext() == null) {
                                return;
                            }
                            InformationalView informational = (InformationalView) LayoutInflater
                                    .from(getContext())
                                    .inflate(R.layout.activity_navigation_informational, container.getViewGroup(), false);
                            informational.addButton(getString(R.string.informational_hide),
                                    (informationalView) -> informational.hide(true));
                            container.addInformational(informationalKey, informational);
                            container.setInformationalText(informationalKey, informationalMessage);
                            container.showInformational(informationalKey, true);
                        }, INFORMATIONAL_DELAY);
                    } else {
                        // With no text or a cleared flag, any banner left from an earlier load is
                        // hidden.
                        if (container.isInformationalDisplayed(informationalKey)) {
                            container.hideInformational(informationalKey, true);
                        }
                    }
                    // The listener clears the show flag when the container calls it, so the banner
                    // is not shown automatically on later loads.
                    container.setInformationalListener(informationalKey, () -> sharedPreferences.setShowInformationalFor(informationalKey, false));
                    // Rebuilds the menu so onCreateOptionsMenu sees the new informationalMessage
                    // and adds or drops the info icon.
                    activity.invalidateOptionsMenu();
                }

                // A missing success extra counts as a failure.
                if (intent.getBooleanExtra("success", false)) {
                    if (sharedPreferences.isWalkthroughEnabled()) {
                        walkthroughView.setVisibility(VISIBLE);
                    }
                    // Listening stops before the lists are filled. Rows are appended with addView,
                    // so another success broadcast would add every row a second time.
                    unregisterDataLoadReceiver();
                    initTopQuestionsList(view);
                    initTopicsList(view);
                    progressBar.setVisibility(GONE);

                } else {
                    // The progress bar stays visible behind the error state. The receiver stays
                    // registered, so the error retry needs no new registration.
                    errorStateView.setVisibility(VISIBLE);
                }

            }
        };
        registerDataLoadReceiver();

        // The load goes ahead when online, when help topics were stored before, or in local-data
        // mode; only if all three fail does the offline state show. The receiver is registered
        // above first, so a quick broadcast is not missed.
        if (ConnectionUtil.getInstance().isConnected() || isDataLoaded() || BootstrapProperties.getInstance().useLocalData()) {
            offlineStateView.setVisibility(GONE);
            errorStateView.setVisibility(GONE);
            helpContainer.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            loadDataFromServer(false, null);

        }else{
            offlineStateView.setVisibility(VISIBLE);
            errorStateView.setVisibility(GONE);
        }

    }

    @Override
    public void onDestroyView() {
        // onViewCreated registers a new receiver when the view is created again.
        unregisterDataLoadReceiver();
        super.onDestroyView();
    }

    private void initTopQuestionsList(final View view) {
        // A main-thread handler is needed because the views below may only be touched from the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {
            // Reading and sorting the questions run on the I/O thread.
            List<HelpQuestion> questionsToDisplay = getTopQuestionsToDisplay();

            handler.post(() -> {
                // The header and list are only revealed when at least one question exists.
                if (questionsToDisplay.size() > 0) {
                    view.findViewById(R.id.header_top_questions).setVisibility(VISIBLE);
                    view.findViewById(R.id.helplist_top_questions).setVisibility(VISIBLE);
                }

                for (int i = 0; i < questionsToDisplay.size(); i++) {
                    HelpQuestion topic = questionsToDisplay.get(i);
                    View itemView = LayoutInflater.from(view.getContext())
                            .inflate(R.layout.help_item, topQuestionsListView, false);
                    String question = topic.getQuestion();
                    TextView textView = (TextView) itemView.findViewById(R.id.help_text);
                    textView.setText(question);
                    final int position = i;
                    // position is the index in the sorted list. The click sends a freshly re-read
                    // and re-sorted list with topic_fragment false, so HelpActivity opens
                    // HelpQuestionsFragment at that index.
                    itemView.setOnClickListener((v) ->{
                        final Intent intent = new Intent(view.getContext(), HelpActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(KEY_QUESTIONS_LIST, new ArrayList<>(getTopQuestionsToDisplay()));
                        bundle.putInt(KEY_QUESTION_INDEX, position);
                        bundle.putBoolean(KEY_TOPIC_FRAGMENT, false);
                        intent.putExtras(bundle);
                        ViewUtil.startActivity(getActivity(), intent, true);
                    });

                    topQuestionsListView.addView(itemView);
                }
            });
        });
    }

    private void initTopicsList(final View view) {
        // Unlike the top-questions read, this read runs on the main thread, called from the
        // receiver.
        List<HelpTopicData> topics = geHelpTopicsToDisplay();

        if (topics.size() > 0) {
            view.findViewById(R.id.header_topics).setVisibility(VISIBLE);

        } else {
            // The empty-state caption uses the menu's configured message, falling back to
            // help_empty_body when that is null or empty.
            FrameLayout emptyLayout = (FrameLayout) view.findViewById(R.id.helplist_empty_state);
            emptyLayout.setVisibility(VISIBLE);
            Context context = getContext();

            if (!ViewUtil.isValidContext(context)) {
                return;
            }

            CaptionView captionView = new CaptionView(context);
            captionView.setCaptionImage(R.drawable.list_empty);
            String defaultEmptyMessage = getString(R.string.help_empty_body);
            String message = getJSONMenu().getEmptyStateMessage();

            if (StringUtil.isNullOrEmpty(message)) {
                message = defaultEmptyMessage;
            }
            captionView.setCaptionText(message);
            emptyLayout.addView(captionView);
        }

        final Context context = getContext();

        // With no topics the loop below does nothing; this check covers a fragment that no longer
        // has a context.
        if (context == null) {
            return;
        }

        for (int i = 0; i < topics.size(); i++) {
            HelpTopicData topic = topics.get(i);
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.help_item, helpTopicsListView, false);
            String topicName = topic.getName();
            TextView textView = (TextView) itemView.findViewById(R.id.help_text);
            textView.setText(topicName);
            // Each row opens a new HelpActivity showing HelpTopicsFragment for that topic.
            itemView.setOnClickListener((v) -> HelpActivity.launchHelpActivity(requireActivity(), topicName));

            helpTopicsListView.addView(itemView);
        }
    }

    private void initOfflineState(final Context context, final FrameLayout offlineState) {
        CaptionView captionView = new CaptionView(context);
        captionView.setCaptionImage(R.drawable.no_network);
        String message = getString(R.string.list_offline_message);
        // A non-empty offline message from the menu config replaces the default text.
        String offlineMessage = getJSONMenu().getOfflineStateMessage();

        if (!StringUtil.isNullOrEmpty(offlineMessage)) {
            message = offlineMessage;
        }

        captionView.setCaptionText(message);
        // Retry goes through loadDataIfOnline, which checks connectivity again before loading.
        captionView.setButton(R.string.list_error_retry, (v) -> loadDataIfOnline(false));
        offlineState.addView(captionView);
    }

    private void loadDataIfOnline(final boolean isFromSwipeToRefresh) {
        // These are the same three conditions as in onViewCreated; all must fail for the offline
        // state to show.
        if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded() && !BootstrapProperties.getInstance().useLocalData()) {
            helpContainer.setVisibility(GONE);
            offlineStateView.setVisibility(VISIBLE);
            errorStateView.setVisibility(GONE);
            return;
        }

        helpContainer.setVisibility(VISIBLE);
        offlineStateView.setVisibility(GONE);
        errorStateView.setVisibility(GONE);
        // Registers again because a previous successful load unregistered the receiver.
        registerDataLoadReceiver();
        progressBar.setVisibility(VISIBLE);
        loadDataFromServer(isFromSwipeToRefresh, null);

    }

    private void initErrorState(final Context context, final FrameLayout errorState) {
        CaptionView captionView = new CaptionView(context);
        captionView.setCaptionImage(R.drawable.server_error);
        captionView.setCaptionText(R.string.list_error_message);
        // Retry goes straight to loadDataFromServer, which repeats the connectivity check itself.
        captionView.setButton(R.string.list_error_retry, (v) -> loadDataFromServer(false, progressBar));
        errorState.addView(captionView);
    }

    private List<HelpTopicData> geHelpTopicsToDisplay() {

        return citizenDataAccess.listHelpTopics();

    }

    private List<HelpQuestion> getTopQuestionsToDisplay() {
        List<HelpQuestion> questions = citizenDataAccess.listTopQuestions();
        // Sorts in place, by SortBasedOnOrder, the list that CitizenDataAccess returned.
        Collections.sort(questions, new SortBasedOnOrder());
        return questions;
    }

    private void loadDataFromServer(final boolean isFromSwipeToRefresh, final ProgressBar progressBar) {

        if (!ConnectionUtil.getInstance().isConnected() && !isDataLoaded() && !BootstrapProperties.getInstance().useLocalData()) {
            helpContainer.setVisibility(GONE);
            offlineStateView.setVisibility(VISIBLE);
            errorStateView.setVisibility(GONE);

            return;
        }

        helpContainer.setVisibility(VISIBLE);
        offlineStateView.setVisibility(GONE);
        errorStateView.setVisibility(GONE);
        this.progressBar.setVisibility(VISIBLE);
        // Loading is handed to CitizenDataAccess. This fragment only updates its lists when
        // receiverDataLoader gets the helpLoaded broadcast.
        citizenDataAccess.loadHelpTopics(isFromSwipeToRefresh, null);

    }

    private void registerDataLoadReceiver() {
        Context context = getContext();

        // Skipped when ViewUtil.isValidContext rejects the context, so no receiver is registered
        // against it.
        if (ViewUtil.isValidContext(context)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("helpLoaded");

            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(receiverDataLoader, intentFilter);

        }
    }

    private void unregisterDataLoadReceiver() {
        Context context = getContext();

        if (ViewUtil.isValidContext(context)) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(receiverDataLoader);
        }
    }

    private boolean isDataLoaded() {
        // A flag stored in shared preferences; it lets the screen load while offline once topics
        // have been stored.
        return new CitizenSharedPreferences(getContext()).isHelpTopicsLoaded();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The icon appears only after the receiver has read a non-empty banner text.
        if (!StringUtil.isNullOrEmpty(informationalMessage)) {
            MenuItem menuItem = menu.add(Menu.NONE, INFORMATIONAL_TOGGLE, Menu.FIRST, R.string.informational_icon);
            menuItem.setIcon(R.drawable.ic_info_outline);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (INFORMATIONAL_TOGGLE == item.getItemId()) {
            String informationalKey = getInformationalKey();
            // Requires the host activity to implement InformationalContainer. The text is set
            // again before toggling, so the banner shows the latest message.
            InformationalContainer container = (InformationalContainer) getActivity();
            container.setInformationalText(informationalKey, informationalMessage);
            container.toggleInformational(informationalKey, true);
        }
        // The superclass is called for every item, the info item included.
        return super.onOptionsItemSelected(item);
    }

    private String getInformationalKey() {
        // This key is used both with shared preferences and with the container.
        return "HelpFragment";
    }

    @Override
    public String getName() {
        return "Help";
    }

    @Override
    protected String getScreenID() {
        return "HELP";
    }

    /**
     * Sorts questions with a positive order in ascending order and pushes order-0 questions
     * towards the end. For example, orders 3 and 1 give 1 (lhs after); lhs 0 against anything
     * gives 1; lhs 2 against rhs 0 gives -1 (lhs first). Equal positive orders return -1, not 0.
     */
    private class SortBasedOnOrder implements Comparator<HelpQuestion> {

        @Override
        public int compare(final HelpQuestion lhs, final HelpQuestion rhs) {

            if (lhs.getOrder() > 0 && rhs.getOrder() > 0) {
                return lhs.getOrder() > rhs.getOrder() ? 1 : -1;
            } else if (lhs.getOrder() == 0) {
                return 1;
            }
            return -1;
        }
    }
}
