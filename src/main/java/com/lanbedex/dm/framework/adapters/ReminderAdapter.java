/*
 * Lists reminders in a sorted list, where swiping a row toggles it between open and complete. Rows
 * are ordered by the comparator built in createSortedList. A swipe runs onItemDismiss, which flips
 * the state, stores it and queues an upload in one Transaction, announces the change through local
 * broadcasts, and then passes the position to the parent's dismiss handling. The swipe icon for a
 * row is picked from its current state. Each row shows either a completion date or a relative due
 * date, plus a case thumbnail when one is linked.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.upload.ReminderUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ReminderAdapter extends SortedDetailAdapter<Reminder> {

    @Inject BaseImageUtil imageUtil;
    @Inject LanbedexSharedPreferences sharedPreferences;
    @Inject UploadHandlerGroup uploadHandlerGroup;

    private final BaseActivity baseActivity;
    private final LayoutInflater inflater;
    private final DetailsReminderAdapter.OnReminderClickListener onReminderClickListener;
    /**
     * Swipe icon for completed reminders, whose swipe reopens them.
     */
    private final Bitmap openIcon;

    /**
     * Swipe icon for open reminders, whose swipe completes them.
     */
    private final Bitmap closeIcon;

    public ReminderAdapter(final BaseActivity baseActivity, final List<Reminder> reminderList, final DetailsReminderAdapter.OnReminderClickListener onReminderClickListener){
        super(reminderList);
        this.baseActivity = baseActivity;
        this.onReminderClickListener = onReminderClickListener;

        // Fills the @Inject fields. This must run before any row is bound or swiped, because
        // bindData uses imageUtil and onItemDismiss uses uploadHandlerGroup and sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.inflater = LayoutInflater.from(baseActivity);
        closeIcon = DrawableUtil.getBitmap(baseActivity, R.drawable.ic_done);
        openIcon = DrawableUtil.getBitmap(baseActivity, R.drawable.ic_reopen);
    }

    @Override
    public DetailItemViewHolder<Reminder> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ReminderViewHolder(inflater.inflate(R.layout.reminder_list_row, parent, false));
    }

    @Override
    protected SortedList<Reminder> createSortedList() {
        return new SortedList<>(Reminder.class, new DMSortListCallback<Reminder>(this) {

            @Override
            public int compare(final Reminder o1, final Reminder o2) {

                final boolean areBoth_closed = o1.isComplete() == o2.isComplete();
                if (!areBoth_closed) {
                    /* completion states differ - return early */
                    return 0;
                }

                boolean areBoth_completed = o1.isComplete() && o2.isComplete();
                if (areBoth_completed) {
                    /* they're both closed - compare by closed date descending */
                    return o2.getDateCompleted().compareTo(o1.getDateCompleted());
                }

                // Both reminders are open here. The earlier due date comes first, and ties fall
                // through to reference, then title, then internal ID.
                int rc = o1.getDueDate().compareTo(o2.getDueDate());
                if (rc != 0) {
                    return rc;
                }

                rc = o1.getReference().compareTo(o2.getReference());
                if (rc != 0) {
                    return rc;
                }

                rc = o1.getTitle().compareTo(o2.getTitle());
                if (rc != 0) {
                    return rc;
                }

                // The arguments are swapped, so for IDs 7 and 3 the reminder with ID 7 sorts
                // first.
                long this_id = o1.getInternalID();
                long other_id = o2.getInternalID();
                return Long.compare(other_id, this_id);
            }

            @Override
            public boolean areItemsTheSame(final Reminder item1, final Reminder item2) {
                // Identity is the internal ID alone, so an updated copy of a reminder matches its
                // existing entry even when other fields differ.
                return (item1.getInternalID() == item2.getInternalID());
            }

            @Override
            public boolean areContentsTheSame(final Reminder oldItem, final Reminder newItem) {
                return false; // force notify change
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // A completed reminder is reopened, and an open one is completed with the current time.
        // Every later step sees the new state.
        final Reminder myReminder = getItem(position);
        if (myReminder.isComplete()) {
            myReminder.open();
        } else {
            myReminder.complete(new Date());
        }

        final Reminder selectedReminder = myReminder;
        // The database update and the upload request run in the same Transaction.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                ReminderDao.getInstance().update(selectedReminder);
                // A null or empty SORID selects OBJECT_CREATED; any other value selects
                // OBJECT_MODIFIED.
                final UploadAction EVENT_TYPE = StringUtil.isNullOrEmpty(selectedReminder.getSORID())
                        ? UploadAction.OBJECT_CREATED
                        : UploadAction.OBJECT_MODIFIED;
                ReminderUploadHandler.createUploadRequest(selectedReminder, EVENT_TYPE, uploadHandlerGroup, sharedPreferences);
            }
        });

        LocalBroadcastManager.getInstance(baseActivity).sendBroadcast(new Intent("reminderDeleted"));

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(baseActivity);

        final Intent toggledIntent = new Intent("reminderStateToggled");
        // Receivers get the internal ID of the reminder whose state just flipped.
        toggledIntent.putExtra("reminderID", myReminder.getInternalID());
        localBroadcastManager.sendBroadcast(toggledIntent);

        super.onItemDismiss(position);

        final Intent snackbarIntent = new Intent("broadcastShowSnackBar");
        // The state is read after the toggle, so a reminder that was just completed gets the
        // completion message and a reopened one gets the reopen message.
        final int MESSAGE = myReminder.isComplete() ? R.string.reminder_complete_snackbar : R.string.reminder_reopen_snackbar;
        snackbarIntent.putExtra("snackbarText", baseActivity.getString(MESSAGE));
        localBroadcastManager.sendBroadcast(snackbarIntent);
    }

    @Override
    public Bitmap getDismissIconForPosition(final int position) {
        // Picks the icon for what the next swipe will do: completed rows get the reopen icon and
        // open rows the done icon.
        return getItem(position).isComplete() ? openIcon : closeIcon;
    }

    public class ReminderViewHolder extends DetailItemViewHolder<Reminder> {

        private final TextView reminderDescription;
        private final TextView reminderCaseReference;
        private final TextView reminderDate;
        private final ImageView casePhoto;

        public ReminderViewHolder(final View itemView) {
            super(itemView);

            this.casePhoto = itemView.findViewById(R.id.reminder_row_image);
            this.reminderCaseReference = itemView.findViewById(R.id.reminder_case_reference);
            this.reminderDate = itemView.findViewById(R.id.reminder_date);
            this.reminderDescription = itemView.findViewById(R.id.reminder_description);

            itemView.setOnClickListener(v -> {
                // Taps do nothing when no listener was given, and also for a row that has no
                // adapter position.
                if(onReminderClickListener != null) {
                    final int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onReminderClickListener.onClick(getItem(pos), pos);
                    setSelectedPosition(pos);
                }
            });
        }

        @Override
        public void bindData(final Reminder reminder, final int position) {

            this.reminderDescription.setText(reminder.getTitle());
            this.reminderCaseReference.setText(reminder.getReference());

            // Completed reminders show their completion date, parsed from its ISO string and
            // formatted in the system style. Open reminders show a relative description of the due
            // date.
            if (reminder.isComplete()) {
                final Date completeDate = DateUtil.parseISODateString(reminder.getDateCompleted());
                this.reminderDate.setText(DateUtil.getSystemFormattedHumanReadableDate(baseActivity, completeDate));
            } else {
                this.reminderDate.setText(DateUtil.getRelativeDateDifferenceForDisplay(baseActivity, reminder.getDueDate()));
            }

            // The linked relatable is loaded inside a Transaction on every bind.
            final ReminderRelatable reminderRelatable = Transaction.get(new Transaction.Getter<ReminderRelatable>() {
                @Override
                public ReminderRelatable get() throws SQLException {
                    return reminder.getReminderRelatable();
                }
            });

            // Without a relatable or its image, the photo view is set to GONE, so it takes no
            // space in the row.
            if(reminderRelatable != null && reminderRelatable.getImageRelatable()!=null) {
                this.casePhoto.setVisibility(View.VISIBLE);
                imageUtil.getPhotoThumbnail(baseActivity, reminderRelatable.getImageRelatable(), this.casePhoto, false, null);
            } else {
                this.casePhoto.setVisibility(View.GONE);
            }
        }
    }

}
