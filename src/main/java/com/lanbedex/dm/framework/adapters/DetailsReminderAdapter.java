/*
 * Shows reminders sorted by due date, then title, then descending internal ID. The relative
 * due-date text is worked out on an IO thread and posted back to the main thread. A swipe dismiss
 * marks the reminder complete with the current time, updates it and queues an upload in one
 * transaction, then logs an analytics event. After that it sends the reminderDeleted broadcast and
 * a snackbar broadcast, and finally calls the superclass dismissal. The injected collaborators are
 * filled in by the constructor's inject call, which must happen before any dismissal.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.ReminderUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class DetailsReminderAdapter extends SortedDetailAdapter<Reminder>
{

    public interface OnReminderClickListener
    {
        void onClick(Reminder reminder, int position);
    }

    private final Context                context;
    private final OnReminderClickListener onReminderClickListener;
    private final Bitmap                 doneIcon;
    private final LayoutInflater         inflater;
    /**
     * Bound to the main looper, so text computed on the IO thread is applied to the view on the UI
     * thread.
     */
    private final Handler                mainHandler;
    /**
     * Analytics event name logged, with an empty Bundle, each time a reminder is completed by
     * dismissal.
     */
    private final static String Reminders_Done = "RemindersDone";

    /**
     * These three fields are null until the inject call in the constructor, and they are
     * package-visible so the members injector can assign them.
     */
    @Inject
    UploadHandlerGroup       uploadHandlerGroup;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    AnalyticsTracker analyticsTracker;

    public DetailsReminderAdapter(final Context context, final List<Reminder> reminders, final OnReminderClickListener onReminderClickListener)
    {
        super(reminders);
        this.context = context;
        this.onReminderClickListener = onReminderClickListener;
        // Runs inside the constructor, so uploadHandlerGroup, sharedPreferences and
        // analyticsTracker are set before onItemDismiss can use them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Decoded once and returned for every position by getDismissIconForPosition.
        doneIcon = DrawableUtil.getBitmap(context, R.drawable.ic_done);
        inflater = LayoutInflater.from(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected SortedList<Reminder> createSortedList()
    {
        return new SortedList<>(Reminder.class, new DMSortListCallback<Reminder>(this)
        {
            @Override
            public int compare(final Reminder item1, final Reminder item2)
            {
                // sort by DueDate
                int result = item1.getDueDate().compareTo(item2.getDueDate());
                // sort by title
                if (result == 0)
                {
                    result = item1.getTitle().compareTo(item2.getTitle());

                    // sort by id
                    if (result == 0)
                    {
                        long id1 = item1.getInternalID();
                        long id2 = item2.getInternalID();
                        if (id1 < id2)
                        {
                            return 1;
                        }
                        if (id1 == id2)
                        {
                            return 0;
                        }
                        return -1;
                    }
                }
                return result;
            }

            @Override
            public boolean areItemsTheSame(final Reminder item1, final Reminder item2)
            {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final Reminder oldItem, final Reminder newItem)
            {
                // Always false, so a reminder that is re-added always rebinds, which refreshes its
                // relative date text.
                return false;
            }


        });
    }

    @Override
    public DetailItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        return new ReminderViewHolder(inflater.inflate(R.layout.details_panel_reminders, parent, false));
    }

    public class ReminderViewHolder extends DetailItemViewHolder<Reminder>
    {
        private final TextView reminderText;
        private final TextView reminderDate;

        public ReminderViewHolder(final View view)
        {
            super(view);
            reminderText = view.findViewById(R.id.reminder_text);
            reminderDate = view.findViewById(R.id.reminder_date);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // With no listener, clicks do nothing.
                    if (onReminderClickListener != null)
                    {
                        // The position is read once and used for both getItem and the callback, so
                        // both refer to the same row.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                        {
                            return;
                        }
                        Reminder reminder = getItem(position);
                        onReminderClickListener.onClick(reminder, position);
                    }
                }
            });
        }

        @Override
        public void bindData(final Reminder reminder, final int position)
        {
            reminderText.setText(reminder.getTitle());

            // Computing the relative date runs on DMExecutors.ioThread; only the setText call is
            // posted to mainHandler. The title is set straight away.
            DMExecutors.ioThread(() -> {
                final String dateDiff = DateUtil.getRelativeDateDifferenceForDisplay(context, reminder.getDueDate());
                mainHandler.post(() -> {
                    if (reminderDate != null)
                    {
                        reminderDate.setText(dateDiff);
                    }
                });
            });
        }
    }

    @Override
    public void onItemDismiss(final int position)
    {
        // The reminder is read while position still refers to it; super.onItemDismiss is called
        // last with the same position.
        Reminder reminder = getItem(position);
        reminder.complete(new Date()); // now
        Transaction.run(new Transaction.Work()
        {
            public void work() throws Exception
            {
                ReminderDao.getInstance().update(reminder);

                // An empty or null SORID queues OBJECT_CREATED; otherwise OBJECT_MODIFIED is
                // queued.
                UploadAction action = StringUtil.isNullOrEmpty(reminder.getSORID()) ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED;
                ReminderUploadHandler.createUploadRequest(reminder, action, uploadHandlerGroup, sharedPreferences);
            }
        });
        analyticsTracker.trackEvent(Reminders_Done, new Bundle());
        // Local broadcasts reach only receivers registered in this app for the "reminderDeleted"
        // and "broadcastShowSnackBar" actions.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent("reminderDeleted"));
        Intent broadcastIntent = new Intent("broadcastShowSnackBar");
        // The snackbar text is carried as the "snackbarText" extra of the broadcast.
        broadcastIntent.putExtra("snackbarText", context.getString(R.string.reminder_complete_snackbar));
        localBroadcastManager.sendBroadcast(broadcastIntent);
        super.onItemDismiss(position);

    }

    @Override
    public Bitmap getDismissIconForPosition(int position)
    {
        // The same done icon is returned whatever the position.
        return doneIcon;
    }
}
