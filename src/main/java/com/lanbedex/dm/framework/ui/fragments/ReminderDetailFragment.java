/*
 * Shows one reminder, looked up by the internal ID kept in the fragment arguments: reference,
 * title, and either the completion date or a relative due date, with done or reopen, edit and
 * delete actions. Each onViewCreated re-reads the reminder from ReminderDao through
 * Transaction.get, so only the ID survives recreation. While the fragment is started, a local
 * broadcast receiver listens for "reminderUpdate", and when the intent's "reminder" extra matches
 * the ID it re-reads the reminder and redraws the text. The three text view fields are set in
 * onViewCreated and must exist before setReminderContent runs.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.listeners.DeleteReminderListener;
import com.lanbedex.dm.framework.listeners.EditReminderListener;
import com.lanbedex.dm.framework.listeners.ToggleOpenReminderListener;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DrawableUtil;

import java.util.Date;

public class ReminderDetailFragment extends BaseDetailFragment {

    private static final String KEY_REMINDER_ID = "reminderID";

    private TextView referenceView;
    private TextView dateView;
    private TextView contentView;

    /**
     * Only the internal ID goes into the arguments, so the reminder is always read fresh from the
     * database.
     */
    public static ReminderDetailFragment newInstance(final Reminder reminder) {
        ReminderDetailFragment fragment = new ReminderDetailFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_REMINDER_ID, reminder.getInternalID());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder_details, parent, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Reminder reminder = Transaction.get(new Transaction.Getter<Reminder>() {
            @Override
            public Reminder get() throws Exception {
                return ReminderDao.getInstance().read(getArguments().getLong(KEY_REMINDER_ID));
            }
        });
        referenceView = view.findViewById(R.id.fragment_reminder_details_reference);
        dateView = view.findViewById(R.id.fragment_reminder_details_date);
        contentView = view.findViewById(R.id.fragment_reminder_details_text);
        TextView doneHolder = view.findViewById(R.id.fragment_reminder_details_done);
        TextView editHolder = view.findViewById(R.id.fragment_reminder_details_edit);
        TextView deleteHolder = view.findViewById(R.id.fragment_reminder_details_delete);
        // One colour resource tints all three action icons.
        int colour = R.color.dark_toolbar_icon;
        Context context = getContext();
        boolean isComplete = reminder.isComplete();
        // Completion picks both icon and label: a complete reminder offers reopen, an open one
        // offers done.
        Drawable doneIcon = DrawableUtil.getColouredDrawable(context, isComplete ? R.drawable.ic_reopen_large : R.drawable.ic_done_large, colour);
        Drawable editIcon = DrawableUtil.getColouredDrawable(context, R.drawable.ic_edit_large, colour);
        Drawable deleteIcon = DrawableUtil.getColouredDrawable(context, R.drawable.ic_delete_large, colour);

        doneHolder.setText(isComplete ? R.string.reminder_reopen : R.string.reminder_done);
        doneHolder.setCompoundDrawablesWithIntrinsicBounds(null, doneIcon, null, null);
        editHolder.setCompoundDrawablesWithIntrinsicBounds(null, editIcon, null, null);
        deleteHolder.setCompoundDrawablesWithIntrinsicBounds(null, deleteIcon, null, null);

        doneHolder.setOnClickListener(new ToggleOpenReminderListener(reminder, context, true));
        // The edit and delete listeners get the activity and the same reminder instance read
        // above.
        FragmentActivity fragmentActivity = getActivity();
        editHolder.setOnClickListener(new EditReminderListener(fragmentActivity, reminder));
        deleteHolder.setOnClickListener(new DeleteReminderListener(fragmentActivity, reminder));

        setReminderContent(reminder);
    }

    private void setReminderContent(final Reminder reminder) {
        referenceView.setText(reminder.getReference());
        contentView.setText(reminder.getTitle());
        final String dateString;
        // Complete reminders show the parsed ISO completion date in the system format; open ones
        // show a relative description of the due date.
        if (reminder.isComplete()) {
            Date date = DateUtil.parseISODateString(reminder.getDateCompleted());
            dateString = DateUtil.getSystemFormattedHumanReadableDate(getContext(), date);
        } else {
            dateString = DateUtil.getRelativeDateDifferenceForDisplay(getContext(), reminder.getDueDate(), true);
        }
        dateView.setText(dateString);
    }

    private BroadcastReceiver editReminderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Updates for other reminders are ignored; a missing extra reads as -1, which matches
            // only a stored ID of -1.
            if (intent.getLongExtra("reminder", -1L) != getArguments().getLong(KEY_REMINDER_ID)) {
                return;
            }
            final Reminder reminder = Transaction.get(new Transaction.Getter<Reminder>() {
                @Override
                public Reminder get() throws Exception {
                    // Equal to the stored ID here, since the check above has passed.
                    long reminderID = intent.getLongExtra("reminder", -1L);
                    return ReminderDao.getInstance().read(reminderID);
                }
            });

            setReminderContent(reminder);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so this receiver redraws only while
        // started; updates sent while stopped are not applied by it.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(editReminderReceiver, new IntentFilter("reminderUpdate"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editReminderReceiver);
        super.onStop();
    }
}
