/*
 * A tab that lists a client's phone numbers and supports adding, editing and deleting them.
 * getPhoneNumbers builds the list from the client relation and sets each number's order from the
 * client's stored list of phone ids. The base class drives the list through getAdapter and the
 * empty-state and FAB hooks. Deleting takes two steps: deleteItem shows a confirmation dialog
 * carrying the phone id, and the answer arrives as a local broadcast. phoneDeleteReceiver then
 * queues a removal upload, deletes the row, drops the id from the client, refreshes the list and
 * tracks an analytics event.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.ClientPhoneNumberAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.db.PhoneNumberDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.activities.PhoneNumberDetailsActivity;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClientPhoneNumbersFragment extends BaseDetailTabListFragment {


    /**
     * Event name that analyticsTracker records after a phone number is deleted.
     */
    private static final String Client_Phone_Number_Deleted = "ClientPhoneNumberDeleted";
    /**
     * Every alert answer is broadcast with its request code, so this suffix lets the tab ignore
     * answers meant for other dialogs.
     */
    private static final String DELETE_REQUEST_CODE = ClientPhoneNumbersFragment.class.getSimpleName() + "_delete";
    // Bundle Arguments
    private static final String CLIENT = "client";
    /**
     * Key for the phone's internal ID in the dialog's extras bundle, written by deleteItem and
     * read back by phoneDeleteReceiver.
     */
    private static final String PHONE_ID = "phoneID";
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    AnalyticsTracker analyticsTracker;
    /**
     * Set in onViewCreated from the arguments; the listeners, the FAB handler and getPhoneNumbers
     * all use it after that point.
     */
    private Client client;
    // Data
    private ClientPhoneNumberAdapter clientPhoneNumberAdapter;
    /**
     * Registered for "phoneUpdatedBroadcast" between onStart and onStop, and rebuilds the list
     * from the database each time it fires.
     */
    private final BroadcastReceiver phoneNumberUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
            updateList();
        }
    };
    /**
     * Opens the editor with both the phone and the owning client's internal ID.
     */
    private ClientPhoneNumberAdapter.OnEditClickListener onEditClickListener = new ClientPhoneNumberAdapter.OnEditClickListener() {
        @Override
        public void onClick(final PhoneNumber clientPhone) {
            PhoneNumberDetailsActivity.launchEditActivity(getContext(), clientPhone, client.getInternalID());
        }
    };
    private ClientPhoneNumberAdapter.OnDeleteClickListener onDeleteClickListener = clientPhone -> deleteItem(clientPhone);

    // Broadcast Receiver
    private BroadcastReceiver phoneDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
            // Check if the dialog was meant for this tab
            final String requestCode = intent.getStringExtra("alertRequestCode");
            // A missing extra counts as a "no" answer.
            boolean yesClicked = intent.getBooleanExtra("positiveButton", false);
            // Both checks must pass; a "no" answer, or an answer to some other dialog, leaves the
            // data unchanged.
            if (DELETE_REQUEST_CODE.equals(requestCode) && yesClicked) {
                // someone clicked delete
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        PhoneNumberDao phoneDao = PhoneNumberDao.getInstance();
                        Bundle bundle = intent.getBundleExtra("alertExtras");
                        long phoneId = bundle.getLong(PHONE_ID);
                        PhoneNumber clientPhone = phoneDao.read(phoneId);
                        // The removal upload is queued before the local delete, while the phone
                        // object read above is still backed by a row.
                        PhoneNumberUploadHandler.createUploadRequest(clientPhone, client.getSORID(), UploadAction.OBJECT_REMOVED,
                                uploadHandlerGroup, sharedPreferences);
                        phoneDao.delete(clientPhone);

                        if(client != null){
                            List<String> ids = client.getPhoneNumberIds();
                            if(ids != null) {
                                // Ids are stored as decimal strings of the internal ID, so
                                // internal ID 42 removes the entry "42". remove(Object) drops only
                                // the first matching entry.
                                ids.remove(Long.toString(clientPhone.getInternalID()));
                                client.setPhoneNumberIds(ids);
                                ClientDao.getInstance().update(client);
                            }
                        }

                        // Rebuilds the list after the delete so the removed row disappears and the
                        // empty state is recalculated.
                        updateList();

                        analyticsTracker.trackEvent(Client_Phone_Number_Deleted, new Bundle());
                    }
                });
            }
        }
    };

    /**
     * Constructor for the new fragment
     *
     * @param client the client whose phones to list
     * @param menu the {@link JSONMenu} containing information about the tab
     */
    public static ClientPhoneNumbersFragment newInstance(final Client client, final JSONMenu menu) {
        ClientPhoneNumbersFragment fragment = new ClientPhoneNumbersFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(CLIENT, client);
        // Copies the tab's menu settings into the same Bundle through the base class helper.
        addMenuArguments(menu, arguments);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Injects dependencies and reads the client from the arguments before the
     * super-class sets up the list.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The hooks below read client and sharedPreferences, so injection and the client argument
        // are both set before super.onViewCreated sets up the list.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        client = requireArguments().getParcelable(CLIENT);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseDetailAdapter getAdapter() {
        List<PhoneNumber> phoneNumbers = getPhoneNumbers();
        // The adapter is kept in a field so that updateList can push fresh data into the same
        // instance.
        clientPhoneNumberAdapter = new ClientPhoneNumberAdapter(phoneNumbers, getActivity(), onEditClickListener,
                onDeleteClickListener);
        return clientPhoneNumberAdapter;
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.phone_numbers_tab_empty;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.client_details_phone_numbers_empty);
    }

    @Override
    protected String getOfflineText() {
        return getString(R.string.client_details_phone_numbers_empty_offline);
    }

    @Override
    protected boolean isDetailsLoaded() {
        return client.isDetailsLoaded();
    }

    @Override
    protected boolean clearAdapterOnUpdate() {
        return false;
    }

    @Override
    protected boolean includeListPadding() {
        return true;
    }

    @Override
    protected int getFABIcon() {
        // A value of 0 in place of an icon is returned when preferences turn off adding client
        // phones.
        return sharedPreferences.isAddClientPhoneEnabled() ? R.drawable.ic_add : 0;
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneNumberDetailsActivity.launchCreateActivity(getContext(), client.getInternalID());
            }
        };
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.client_new_phone_title);
    }

    @Override
    protected void updateList() {
        List<PhoneNumber> phoneNumbers = getPhoneNumbers();
        // updateEmptyState runs after updateAll so the empty view matches the new number of rows.
        clientPhoneNumberAdapter.updateAll(phoneNumbers);
        updateEmptyState();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        IntentFilter phoneNumberUpdateFilter = new IntentFilter("phoneUpdatedBroadcast");
        IntentFilter alertFilter = new IntentFilter("broadcastAlertChoice");
        lbm.registerReceiver(phoneNumberUpdateReceiver, phoneNumberUpdateFilter);
        // This filter receives every alert answer in the app; phoneDeleteReceiver filters by
        // request code itself.
        lbm.registerReceiver(phoneDeleteReceiver, alertFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        // Unregisters both receivers registered in onStart, so no broadcasts reach a stopped
        // fragment.
        lbm.unregisterReceiver(phoneNumberUpdateReceiver);
        lbm.unregisterReceiver(phoneDeleteReceiver);
        super.onStop();
    }

    /**
     * Gets phoneNumbers info from client relation
     */
    private List<PhoneNumber> getPhoneNumbers() {
        // Refresh before querying so we get partial syncing data
        try {
            // A failed refresh is only logged, and the list is then built from whatever data the
            // client already holds.
            ClientDao.getInstance().refresh(client);
        } catch (SQLException e) {
            LogUtil.error(getClass().getName(), e.getMessage());
        }
        List<PhoneNumber> numbers = Transaction.get(new Transaction.Getter<List<PhoneNumber>>() {
            @Override
            public List<PhoneNumber> get() throws Exception {
                // Copies the relation into a new list so the returned list does not depend on the
                // client's collection.
                return new ArrayList<PhoneNumber>(client.getPhoneNumbers());
            }
        });

        // Phones are matched to ids by their internal ID as a string, and each match gets the
        // position of its id. For example, ids ["7","3"] give phone 7 order 0 and phone 3 order 1.
        // Phones with no matching id keep their current order, and the list itself is not
        // re-sorted here.
        if(client.getPhoneNumberIds() != null) {
            List<String> ids = client.getPhoneNumberIds();

            for (int i=0; i<ids.size(); i++) {
                for(int x=0; x<numbers.size(); x++) {
                    PhoneNumber phone = numbers.get(x);
                    if (String.valueOf(phone.getInternalID()).equals(ids.get(i))) {
                        phone.setOrder(i);
                    }
                }
            }
        }
        return numbers;
    }

    /**
     * Show delete dialog
     */
    private void deleteItem(PhoneNumber clientPhone) {
        // The dialog opens only when shouldDialogOpen allows it; otherwise the delete tap does
        // nothing.
        if(shouldDialogOpen()) {
            Bundle bundle = new Bundle();
            // Only the ID is passed along, and the receiver reads the phone again from the
            // database when the answer arrives.
            bundle.putLong(PHONE_ID, clientPhone.getInternalID());
            AlertDialogFragment deleteDialog = AlertDialogFragment.newInstance(getContext(), DELETE_REQUEST_CODE,
                    R.string.phone_number_delete_message, R.string.dynamic_screen_delete_yes,
                    R.string.dynamic_screen_delete_no, bundle);
            // Uses the child fragment manager, which ties the dialog to this fragment.
            deleteDialog.show(getChildFragmentManager(), AlertDialogFragment.TAG);
        }
    }
}
