/*
 * Shows the citizen's messages in a list screen built on BaseDMListFragment, with the data coming
 * from the injected CitizenDataAccess. Local broadcasts drive the updates: "MessagesLoaded" and
 * "newMessage" receivers live from onStart to onStop, and the "documentDownloaded" receiver lives
 * from onResume to onPause. The messages-loaded flag in CitizenSharedPreferences is the shared
 * state that isDataLoaded reads. onViewCreated can clear that flag, and onResume reloads the list
 * only while it is set. Leaving the screen in onPause or onDetach marks all messages as read.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.List;

import javax.inject.Inject;

/**
 *
 * Screen listing the messages between the agency and the citizen
 */
public class MessagesFragment extends BaseDMListFragment<MessagesAdapter, MessageData> {

    /**
     * Key handed back by getInformationalKey.
     */
    public final static String INFORMATIONAL_KEY = "messages"; //$NON-NLS-1$

    /**
     * Filled in by the component injection in onCreate, so it is null before onCreate runs.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    @Inject
    CitizenSharedPreferences citizenSharedPreferences;

    /**
     * Set by initAdapter and kept so that documentDownloadedReceiver can push a fresh message list
     * into it.
     */
    private MessagesAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Clearing the flag before super.onViewCreated means isDataLoaded reports false during the
        // base setup. A missing or false "refreshData" argument leaves the flag untouched.
        if (args != null && args.getBoolean("refreshData") && isDataLoaded()) {
            citizenSharedPreferences.setMessagesLoaded(false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Messages are marked read on detach as well as in onPause.
        citizenDataAccess.markAllMessagesAsRead();
    }

    @Override
    public void loadDataFromServer(boolean force) {
        // A forced reload passes no progress bar, while a normal load passes the screen's own.
        ProgressBar view = force ? null : getProgressBar();
        citizenDataAccess.loadMessages(force, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("MessagesLoaded");
        IntentFilter newMessageFilter = new IntentFilter();
        newMessageFilter.addAction("newMessage");
        // Both receivers are unregistered in onStop, so they only fire between onStart and onStop.
        localBroadcastManager.registerReceiver(messagesLoadedReceiver, refreshFilter);
        localBroadcastManager.registerReceiver(needRefreshReceiver, newMessageFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(messagesLoadedReceiver);
        localBroadcastManager.unregisterReceiver(needRefreshReceiver);
        super.onStop();
    }

    @Override
    public List<MessageData> getDataListToDisplay() {
        // Each time the list is built, the unread and notification counters are reset to zero in a
        // new preferences instance. This local variable shadows the injected field.
        List<MessageData> items = citizenDataAccess.listMessages();
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(getContext());
        citizenSharedPreferences.setUnreadMessagesCount(0);
        citizenSharedPreferences.setNewMessageNotificationCount(0);
        citizenSharedPreferences.resetNewNotificationMessagess();
        // Tells listeners of "refreshNavDrawer" that the counters just changed.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("refreshNavDrawer"));
        return items;
    }

    @Override
    public MessagesAdapter initAdapter() {
        adapter = new MessagesAdapter(getActivity());
        return adapter;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.messages_empty_body);
    }

    private final BroadcastReceiver documentDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent i) {
            // A download of any other type, or a missing extra, returns early.
            if (i.getSerializableExtra("downloadableType") != DocumentDownloadManager.Downloadable.DownloadableType.E_NOTICE) {
                //  only E-NOTICE document downloads are handled here
                return;
            }
            // The list is refreshed from stored data before the downloaded file is shared using
            // the name, extension and title extras.
            adapter.refreshData(citizenDataAccess.listMessages());
            onEndDataRefresh();
            String documentFileName = i.getStringExtra("documentFileName");
            String documentExtension = i.getStringExtra("documentExtension");
            String documentTitle = i.getStringExtra("documentTitle");
            SelfServiceFileCacheUtil.getInstance().shareInternalFile(getActivity(), documentFileName, documentExtension, documentTitle);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The download manager holds this list view only while the screen is resumed; onPause sets
        // it back to null.
        DocumentDownloadManager.getInstance().setListView(getListView());
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(documentDownloadedReceiver, new IntentFilter("documentDownloaded"));

        // Rebuilds the list from stored data only when the loaded flag is set.
        if (isDataLoaded()) {
            loadList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregister the document download receiver
        DocumentDownloadManager.getInstance().setListView(null);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(documentDownloadedReceiver);
        citizenDataAccess.markAllMessagesAsRead();
    }

    @Override
    public boolean isDataLoaded() {
        return new CitizenSharedPreferences(getContext()).isMessagesLoaded();
    }

    @Override
    public String getBroadcastAction() {
        // Matches the action that messagesLoadedReceiver is registered for in onStart.
        return "MessagesLoaded"; //$NON-NLS-1$
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return false;
    }

    @Override
    public String getName() {
        return "Messages";
    }

    @Override
    protected String getScreenID() {
        return "MESSAGES";
    }

    private final BroadcastReceiver needRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent i) {
            // A "newMessage" broadcast always forces a server load, whatever the loaded flag says.
            loadDataFromServer(true);
        }
    };

    private final BroadcastReceiver messagesLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent i) {
            // Skips broadcasts that arrive after the view is gone, and those whose "success" extra
            // is false or absent, which defaults to false.
            if (getView() == null) {
                return;
            }
            if (!i.getBooleanExtra("success", false)) {
                return;
            }
            loadList();
        }
    };

}
