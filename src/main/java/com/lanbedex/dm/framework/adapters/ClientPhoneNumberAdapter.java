/*
 * Shows a client's phone numbers in a sorted RecyclerView list, ordered by DMServerOrderComparator
 * on getOrder() with ties going to the higher internal ID. Tapping a row passes its number to
 * PhoneNumberClickListener, but only if more than 500 ms have passed since the last accepted tap.
 * The edit and delete buttons hand the row's PhoneNumber to the callbacks supplied at
 * construction. Both buttons are hidden for read-only numbers. All view holders share the
 * adapter's lastClickTime, so the tap throttle applies across the whole list rather than per row.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;

import java.util.Date;
import java.util.List;

import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

public class ClientPhoneNumberAdapter extends SortedDetailAdapter<PhoneNumber> {

    /**
     * Held on the adapter rather than the holder, so a tap on any row within CLICK_DELAY of the
     * last accepted tap on any other row is ignored. Starting at 0 lets the first tap through,
     * because the current epoch time is far above 500.
     */
    private long         lastClickTime = 0;
    private final Context context;

    /**
     * Receives the PhoneNumber bound to the row whose edit button was tapped.
     */
    public interface OnEditClickListener
    {
        void onClick(PhoneNumber phoneNumber);
    }

    /**
     * Receives the PhoneNumber bound to the row whose delete button was tapped.
     */
    public interface OnDeleteClickListener
    {
        void onClick(PhoneNumber phoneNumber);
    }

    private final OnEditClickListener   onEditClickListener;
    private final OnDeleteClickListener onDeleteClickListener;

    public ClientPhoneNumberAdapter(final List<PhoneNumber> phoneNumbers, final Context context, final OnEditClickListener onEditClickListener,
            final OnDeleteClickListener onDeleteClickListener)
    {
        super(phoneNumbers);
        this.context = context;
        this.onEditClickListener = onEditClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public DetailItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        return new PhoneNumberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_client_phone_numbers, parent, false));
    }

    @Override
    protected SortedList<PhoneNumber> createSortedList()
    {
        return new SortedList<>(PhoneNumber.class, new DMSortListCallback<PhoneNumber>(this)
        {
            @Override
            public int compare(final PhoneNumber item1, final PhoneNumber item2)
            {
                DMServerOrderComparator dmServerOrderComparator = new DMServerOrderComparator();
                int result = dmServerOrderComparator.compare(item1.getOrder(), item2.getOrder());
                // Tie-break for equal order values: with internal IDs 3 and 7, id1 < id2 returns
                // 1, so 7 sorts before 3; only identical IDs compare as equal.
                if (result == 0)
                {
                    //Same order: the phone number with the higher internal id comes first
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
                return result;
            }

            @Override
            public boolean areItemsTheSame(final PhoneNumber item1, final PhoneNumber item2)
            {
                // Identity is the internal ID alone, so an updated copy of a number replaces its
                // existing row instead of being added twice.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final PhoneNumber oldItem, final PhoneNumber newItem)
            {
                // Always false, so any matching item added again is reported as changed and its
                // row is rebound, even if nothing differs.
                return false;
            }
        });
    }

    public class PhoneNumberViewHolder extends DetailItemViewHolder<PhoneNumber>
    {
        private final static int CLICK_DELAY = 500;
        private final TextView   labelView;
        private final TextView   phoneNumberView;
        private final ImageView  editButtonView;
        private final ImageView  deleteButtonView;

        PhoneNumberViewHolder(final View view)
        {
            super(view);
            labelView = view.findViewById(R.id.row_client_phone_label);
            phoneNumberView = view.findViewById(R.id.row_client_phone_number);
            editButtonView = view.findViewById(R.id.edit_btn);
            deleteButtonView = view.findViewById(R.id.delete_btn);

            view.setClickable(true);
            // The throttle check runs before the position check, so a tap that arrives while the
            // row has no position still uses up the 500 ms window.
            view.setOnClickListener(v -> {
                long now = new Date().getTime();
                if ((now - lastClickTime) > CLICK_DELAY)
                {
                    lastClickTime = now;
                    // NO_POSITION means the holder is no longer tied to an item, for example
                    // during removal; getItem must not be called then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    PhoneNumber item = getItem(getAdapterPosition());
                    new PhoneNumberClickListener(item.getPhoneNumber()).onClick(v);
                }
            });

            editButtonView.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                {
                    return;
                }
                PhoneNumber phoneNumber = getItem(getAdapterPosition());
                onEditClickListener.onClick(phoneNumber);
            });

            deleteButtonView.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                {
                    return;
                }
                PhoneNumber phoneNumber = getItem(getAdapterPosition());
                onDeleteClickListener.onClick(phoneNumber);
            });
        }

        @Override
        public void bindData(final PhoneNumber phoneNumber, final int position)
        {
            // Both branches set visibility because holders are recycled; skipping the else would
            // leave buttons hidden on a later editable row.
            if (phoneNumber.isReadOnly())
            {
                editButtonView.setVisibility(View.GONE);
                deleteButtonView.setVisibility(View.GONE);
            }
            else
            {
                editButtonView.setVisibility(View.VISIBLE);
                deleteButtonView.setVisibility(View.VISIBLE);
            }
            phoneNumberView.setText(phoneNumber.getPhoneNumber());
            labelView.setText(phoneNumber.getLocalisedPhoneType());
        }
    }
}
