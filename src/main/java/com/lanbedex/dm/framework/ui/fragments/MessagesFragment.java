/*
 * Shows the stored messages in a RecyclerView and keeps that list in step with local broadcasts.
 * onStart registers three receivers and starts a MessagesLoader. A "messagesLoaded" broadcast
 * makes messagesLoadedReceiver read every message from MessageDao, build or update the adapter,
 * and choose between the list, the empty view and the offline view. A "newMessage" broadcast
 * starts another load, and an "OnlineStatus" broadcast retries only while the error area is
 * showing. IDs of messages flagged new are kept in newMessages across saved state so the highlight
 * survives re-creation, and onStop unregisters all three receivers.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.MessageAdapter;
import com.lanbedex.dm.framework.db.Message;
import com.lanbedex.dm.framework.db.MessageDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.MessagesLoader;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MessagesFragment extends TopLevelFragment {

    /**
     * Set by MessagesFragment_MembersInjector during the inject call in onViewCreated;
     * messagesLoadedReceiver uses it to cancel the message notification after a successful load.
     */
    @Inject
    BaseMessagingNotificationService notificationService;

    /**
     * Bundle key under which onSaveInstanceState stores the IDs of new messages and onViewCreated
     * reads them back.
     */
    private final String NEW_MESSAGES = "newMessages";

    /**
     * Replaced on each successful load with the result of MessageDao.readAll; onSaveInstanceState
     * scans it for messages still flagged new.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Internal IDs, as decimal strings, of messages to flag as new on the next successful load;
     * cleared after that load so later reloads do not flag them again.
     */
    private ArrayList<String> newMessages = new ArrayList<>();
    private RecyclerView messagesRecyclerView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    /**
     * Prefers the text from getOfflineStateMessage and falls back to the messages_offline_text
     * resource when that text is null or empty.
     */
    private void showOfflineView() {

        String offlineMessage = getOfflineStateMessage();

        if (StringUtil.isNullOrEmpty(offlineMessage)) {
            offlineMessage = getString(R.string.messages_offline_text);
        }

        showErrorView(offlineMessage);
    }

    /**
     * Same fallback pattern as showOfflineView, using getEmptyStateMessage and the
     * messages_empty_text resource.
     */
    private void showEmptyView() {

        String emptyMessage = getEmptyStateMessage();

        if (StringUtil.isNullOrEmpty(emptyMessage)) {
            emptyMessage = getString(R.string.messages_empty_text);
        }

        showErrorView(emptyMessage);
    }

    /**
     * The empty state and the offline state share one message area with its heading hidden;
     * connectivityChangeReceiver reads that area's visibility to decide whether to retry. Does
     * nothing once the fragment has no view.
     */
    private void showErrorView(final String errorMessage) {

        View view = getView();

        if (view == null) {
            return;
        }

        // messagesRecyclerView is only assigned in onViewCreated, so the view check above also
        // keeps this call from running before it exists.
        messagesRecyclerView.setVisibility(View.GONE);

        View messageAreaView = view.findViewById(R.id.fragment_messages_empty);
        TextView headingTextView = view.findViewById(R.id.fragment_messages_empty_heading);
        TextView messageTextView = view.findViewById(R.id.fragment_messages_empty_message);

        headingTextView.setVisibility(View.GONE);
        messageTextView.setText(errorMessage);
        messageAreaView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showErrorView: hides the shared message area and shows the list again, and also
     * does nothing when there is no view.
     */
    private void hideErrorView() {

        View view = getView();

        if (view == null) {
            return;
        }

        View messageAreaView = view.findViewById(R.id.fragment_messages_empty);
        messageAreaView.setVisibility(View.GONE);
        messagesRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        // Injection runs before any receiver can fire, because receivers are only registered in
        // onStart, and messagesLoadedReceiver needs notificationService.
        InjectionWrapper
            .getInstance()
            .getLanbedexApplication()
            .lanbedexComponent
            .inject(this);

        messagesRecyclerView = view.findViewById(R.id.fragment_messages_list);

        Context context = getContext();

        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        messagesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Restores the IDs saved by onSaveInstanceState so those messages are highlighted again
        // after the first reload.
        if (savedInstanceState != null) {
            newMessages = savedInstanceState.getStringArrayList(NEW_MESSAGES);
        }
    }

    /* Reload the messages and mark the ones that were new so they can be highlighted in the adapter */
    private BroadcastReceiver messagesLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final View view = getView();

            if (view == null) {
                return;
            }

            // A missing "success" extra counts as failure. On failure the empty text is shown when
            // the device is online and the offline text otherwise, and the list is not reloaded.
            boolean success = intent.getBooleanExtra("success", false);

            if (success == false) {

                if (ConnectionUtil.getInstance().isOnline()) {
                    showEmptyView();
                }
                else {
                    showOfflineView();
                }

                return;
            }

            // Reads all stored messages through MessageDao inside Transaction.get and replaces the
            // messages field.
            messages = Transaction.get(new Transaction.Getter<List<Message>>() {
                @Override
                public List<Message> get() throws Exception {
                    return MessageDao.getInstance().readAll();
                }
            });

            // Example: if newMessages holds "12" and a message has internal ID 12, then
            // Long.toString(12) is "12", it matches, and that message is flagged new.
            if (!newMessages.isEmpty()) {

                for (Message message : messages) {
                    if (newMessages.contains(Long.toString(message.getInternalID()))) {
                        message.setNew(true);
                    }
                }
            }

            newMessages.clear();

            // The adapter is created once, on the first successful load, with the progress bar;
            // later loads pass the fresh list to updateList instead.
            if (messagesRecyclerView.getAdapter() == null) {

                ProgressBar progressBar = view.findViewById(R.id.fragment_messages_progress);

                MessageAdapter messageAdapter = new MessageAdapter(getContext(), messages, progressBar);
                messagesRecyclerView.setAdapter(messageAdapter);
            }
            else {
                ((MessageAdapter) messagesRecyclerView.getAdapter()).updateList(messages);
            }

            // A successful load that returns no messages still shows the empty-state text rather
            // than an empty list.
            if (messages.isEmpty()) {
                showEmptyView();
            }
            else {
                hideErrorView();
            }

            // When the user loads the list of messages, the app must update the menu badges too.
            Intent menuBadgesIntent = new Intent("updateMenuBadges");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(menuBadgesIntent);

            // Cancel the message notification.
            notificationService.cancelNotification(context);
        }
    };

    /**
     * Retries the load only when the error area is visible and the device is online again; a list
     * that is already showing is left as it is.
     */
    private BroadcastReceiver connectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final View view = getView();

            if (view == null) {
                return;
            }

            final View emptyView = view.findViewById(R.id.fragment_messages_empty);

            boolean showingErrorView = emptyView.getVisibility() == View.VISIBLE;

            /* If the error view is showing and the user goes back online, reload the list */
            if (showingErrorView && ConnectionUtil.getInstance().isOnline()) {
                ProgressBar progressBar = view.findViewById(R.id.fragment_messages_progress);
                MessagesLoader messagesLoader = new MessagesLoader(getContext(), progressBar);
                messagesLoader.loadMessages();
            }
        }
    };

    /**
     * Reloads on every "newMessage" broadcast. Unlike the other receivers it also runs without a
     * view, in which case it passes a null progress bar and uses the receiver's context.
     */
    private BroadcastReceiver needRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            View view = getView();
            ProgressBar progressBar = null;
            if (view != null) {
                progressBar = view.findViewById(R.id.fragment_messages_progress);
            }

            MessagesLoader messagesLoader = new MessagesLoader(context, progressBar);
            messagesLoader.loadMessages();
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        final IntentFilter messagesLoaded = new IntentFilter();
        messagesLoaded.addAction("messagesLoaded");

        final IntentFilter newMessageFilter = new IntentFilter();
        newMessageFilter.addAction("newMessage");

        localBroadcastManager.registerReceiver(messagesLoadedReceiver, messagesLoaded);
        localBroadcastManager.registerReceiver(needRefreshReceiver, newMessageFilter);
        localBroadcastManager.registerReceiver(connectivityChangeReceiver, new IntentFilter("OnlineStatus"));

        ProgressBar progressBar = getView().findViewById(R.id.fragment_messages_progress);
        MessagesLoader messagesLoader = new MessagesLoader(getContext(), progressBar);
        messagesLoader.loadMessages();
    }

    @Override
    public void onStop() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.unregisterReceiver(messagesLoadedReceiver);
        localBroadcastManager.unregisterReceiver(needRefreshReceiver);
        localBroadcastManager.unregisterReceiver(connectivityChangeReceiver);

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        for (final Message message : messages) {
            if (message.isNew()) {
                newMessages.add(Long.toString(message.getInternalID()));
            }
        }

        outState.putStringArrayList(NEW_MESSAGES, newMessages);

        super.onSaveInstanceState(outState);
    }
}
