/*
 * Shows the open reminders of one reminder-relatable record as a detail tab list and keeps that
 * list in step with local broadcasts. newInstance stores the record's internal ID and type name in
 * the arguments, and onViewCreated reloads the record from the database before calling super, so
 * getAdapter and updateList can read it. Between onResume and onPause, three receivers update an
 * item, add an item or refresh the empty state. The floating button opens the set-reminder overlay
 * for the record, and tapping a row opens the edit overlay for that reminder.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.DetailsReminderAdapter;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.DialogUtil;

import java.util.List;

public class ReminderTabFragment extends BaseDetailTabListFragment {
    /**
     * The type is saved as the enum constant's name and restored with valueOf, so the two sides
     * must use the same names.
     */
    private static final String KEY_REMINDER_RELATABLE_ID = "reminderRelatableID";
    private static final String KEY_REMINDER_RELATABLE_TYPE = "reminderRelatableType";

    private DetailsReminderAdapter detailsReminderAdapter;
    private ReminderRelatable reminderRelatable;

    /**
     * Reads the reminder ID from the "reminder" extra (defaulting to -1), reloads that reminder in
     * a transaction and replaces the matching item in the adapter.
     */
    private BroadcastReceiver reminderUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            long id = intent.getLongExtra("reminder", -1);

            Reminder reminder = Transaction.get(new Transaction.Getter<Reminder>() {
                @Override
                public Reminder get() throws Exception {
                    return ReminderDao.getInstance().read(id);
                }
            });

            // Uses the adapter built in getAdapter; this receiver is only registered from onResume
            // onward.
            ReminderTabFragment.this.detailsReminderAdapter.updateItem(reminder);
        }
    };

    /**
     * Unlike the update receiver, this one reads the ID from the "reminderID" extra, and reads it
     * inside the getter.
     */
    private BroadcastReceiver reminderAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Reminder reminder = Transaction.get(new Transaction.Getter<Reminder>() {
                @Override
                public Reminder get() throws Exception {
                    long id = intent.getLongExtra("reminderID", -1);
                    return ReminderDao.getInstance().read(id);
                }
            });

            ReminderTabFragment.this.detailsReminderAdapter.addItem(reminder);
            // Recomputed because adding an item can take the list from zero reminders to one.
            updateEmptyState();
        }
    };

    /**
     * Does not touch the adapter; it only recomputes the empty-state view after a deletion.
     */
    private BroadcastReceiver reminderDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            updateEmptyState();
        }
    };

    /**
     * Tapping a row opens the edit overlay for that reminder; the row position is not used.
     */
    private DetailsReminderAdapter.OnReminderClickListener onReminderClickListener = (reminder, position) -> new DialogUtil().showEditReminderOverlay(reminder, getContext(), false);

    /**
     * Requires a non-null record; addMenuArguments adds the menu's keys to the same bundle that
     * holds the record ID and type.
     */
    public static ReminderTabFragment newInstance(final ReminderRelatable reminderRelatable, final JSONMenu menu) {
        Bundle args = new Bundle();
        args.putLong(KEY_REMINDER_RELATABLE_ID, reminderRelatable.getInternalID());
        args.putString(KEY_REMINDER_RELATABLE_TYPE, reminderRelatable.getReminderRelatableType().toString());

        addMenuArguments(menu, args);

        ReminderTabFragment fragment = new ReminderTabFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs in onCreate so the injected fields are set before any view callback.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        long id = arguments.getLong(KEY_REMINDER_RELATABLE_ID);
        // valueOf throws IllegalArgumentException if the stored string is not a constant name of
        // RELATABLE_TYPE.
        ReminderRelatable.RELATABLE_TYPE type = ReminderRelatable.RELATABLE_TYPE.valueOf(arguments.getString(KEY_REMINDER_RELATABLE_TYPE));

        reminderRelatable = Transaction.get(new Transaction.Getter<ReminderRelatable>() {
            @Override
            public ReminderRelatable get() throws Exception {
                return ReminderRelatableDao.getInstance().getReminderRelatable(id, type);
            }
        });

        // super is called last so that reminderRelatable is already loaded when the base class
        // setup runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration here is paired with unregistration in onPause, so broadcasts sent while the
        // fragment is paused are not received.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(requireContext());

        instance.registerReceiver(
                reminderUpdateReceiver,
                new IntentFilter("reminderUpdate")
        );

        instance.registerReceiver(
                reminderAddedReceiver,
                new IntentFilter("reminderAdded")
        );

        instance.registerReceiver(
                reminderDeleteReceiver,
                new IntentFilter("reminderDeleted")
        );
    }

    /**
     * Reloads the open reminders for the record and replaces the adapter's whole content with
     * them.
     */
    @Override
    protected void updateList() {
        List<Reminder> reminders = Transaction.get(new Transaction.Getter<List<Reminder>>() {
            @Override
            public List<Reminder> get() throws Exception {
                return reminderRelatable.listOpenReminders();
            }
        });

        detailsReminderAdapter.updateAll(reminders);
    }

    @Override
    public void onPause() {
        // Receivers are removed before super.onPause, mirroring registration after super.onResume.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(requireContext());

        instance.unregisterReceiver(reminderUpdateReceiver);
        instance.unregisterReceiver(reminderAddedReceiver);
        instance.unregisterReceiver(reminderDeleteReceiver);

        super.onPause();
    }

    /**
     * Each call builds a new adapter and stores it in the field, so the receivers and updateList
     * always act on the latest adapter.
     */
    @Override
    protected BaseDetailAdapter getAdapter() {
        List<Reminder> reminders = Transaction.get(new Transaction.Getter<List<Reminder>>() {
            @Override
            public List<Reminder> get() throws Exception {
                return reminderRelatable.listOpenReminders();
            }
        });

        detailsReminderAdapter = new DetailsReminderAdapter(getContext(), reminders, onReminderClickListener);

        return detailsReminderAdapter;
    }

    /**
     * Returns false, so the base class is not asked to clear the adapter on update.
     */
    @Override
    protected boolean clearAdapterOnUpdate() {
        return false;
    }

    /**
     * Always true because the record is loaded synchronously in onViewCreated.
     */
    @Override
    protected boolean isDetailsLoaded() {
        return true;
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        // Opens the set-reminder overlay for the current record, passing false as the overlay's
        // flag.
        return (v) -> {
            new DialogUtil().showSetReminderOverlay(reminderRelatable, getContext(), false);
        };
    }

    @Override
    protected int getFABIcon() {
        return R.drawable.ic_add;
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.actions_add_reminder);
    }

    @Override
    protected boolean isSwipeToDismissEnabled() {
        return true;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_reminders);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.reminders_tab_empty;
    }
}
