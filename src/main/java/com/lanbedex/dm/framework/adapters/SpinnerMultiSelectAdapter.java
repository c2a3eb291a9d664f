/*
 * Lists CodeLookupEntry rows ordered by getOrder, each with a checkbox, and records choices in
 * checkedMap keyed by entry code. The caller supplies that map and can read it back with
 * getCheckedMap. In multi-select mode, tapping a row toggles its checkbox. In single-select mode
 * the checkbox is hidden, and tapping a row clears the map, marks that entry and calls the
 * OnItemClickListener; tapping the entry that is already selected only clears it. filter narrows
 * the rows by text against a given source list, and the SortedList callback turns every list
 * change into RecyclerView notifications.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CodeLookupEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//todo this class is a bit complicated - what really is being all this code for. Would it be better to have one for single-select, and one for multi-select?
public class SpinnerMultiSelectAdapter extends RecyclerView.Adapter<SpinnerMultiSelectAdapter.SpinnerMultiSelectViewHolder>
{
    private final Context context;
    /**
     * Shared with the caller, not copied; a code missing from the map counts as unchecked.
     */
    private HashMap<String, Boolean> checkedMap;
    private OnItemClickListener onItemClickListener;
    private boolean isMultiSelect;
    /**
     * In single-select mode, decides whether tapping the selected entry also calls the listener or
     * only redraws that row.
     */
    private boolean closeOnDeselect = false;
    private SortedList<CodeLookupEntry> codeLookupList;

    public SpinnerMultiSelectAdapter(final Context context, final List<CodeLookupEntry> codeLookupList, final boolean isMultiSelect, final OnItemClickListener onItemClickListener, HashMap<String, Boolean> checkedMap)
    {
        this.context = context;
        this.codeLookupList = new SortedList<>(CodeLookupEntry.class, new SortedDetailAdapter.DMSortListCallback<CodeLookupEntry>(this) {
            @Override
            public int compare(final CodeLookupEntry o1, final CodeLookupEntry o2)
            {
                // Sorts ascending by order, compared without subtraction so extreme values cannot
                // overflow. For orders 5 and 2 this returns 1, so the entry with order 2 comes
                // first.
                int order1 = o1.getOrder();
                int order2 = o2.getOrder();

                if (order1 == order2)
                    return 0;
                else
                    return (order1 > order2) ? 1 : -1;
            }

            @Override
            public boolean areItemsTheSame(final CodeLookupEntry item1, final CodeLookupEntry item2) {
                return item1.getCode().equals(item2.getCode());
            }

            @Override
            public boolean areContentsTheSame(final CodeLookupEntry oldItem, final CodeLookupEntry newItem) {
                return false; //whenever adding, clearing, filtering etc. just regenerate the whole view - nice and simple, and forgiving
            }
        });
        this.codeLookupList.addAll(codeLookupList);
        this.checkedMap = checkedMap;
        this.isMultiSelect = isMultiSelect;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the visible rows from list, which is the full source rather than the current rows,
     * keeping entries whose value contains filterText ignoring case. An empty filterText keeps
     * every entry, and a null one throws. For example, values Apple and Banana with "AN" leave
     * only Banana.
     */
    public void filter(List<CodeLookupEntry> list, String filterText)
    {
        filterText = filterText.toLowerCase();
        List<CodeLookupEntry> filteredList = new ArrayList<>();

        for (CodeLookupEntry codeLookupEntry : list)
        {
            if (codeLookupEntry.getValue().toLowerCase().contains(filterText))
            {
                filteredList.add(codeLookupEntry);
            }
        }

        codeLookupList.beginBatchedUpdates();

        // Entries already shown are updated in place, which redraws them because
        // areContentsTheSame is always false; other entries are inserted at their sorted position.
        for (CodeLookupEntry filteredItem : filteredList)
        {
            int itemIndex = codeLookupList.indexOf(filteredItem);
            if (itemIndex == -1)
                codeLookupList.add(filteredItem);
            else
                codeLookupList.updateItemAt(itemIndex, filteredItem);
        }

        // Anything shown but not in the filtered result is collected, then removed after the scan
        // so indexes do not shift during it.
        List<CodeLookupEntry> removalList = new ArrayList<>();
        for (int i = 0; i < codeLookupList.size(); i++)
        {
            CodeLookupEntry item = codeLookupList.get(i);
            if (!filteredList.contains(item))
                removalList.add(item);
        }

        for (CodeLookupEntry item : removalList)
        {
            codeLookupList.remove(item);
        }

        codeLookupList.endBatchedUpdates();
    }

    @Override
    public SpinnerMultiSelectViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_spinner_multi_select, parent, false);
        return new SpinnerMultiSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpinnerMultiSelectViewHolder holder, final int position) { holder.bindTo(codeLookupList.get(position)); }

    @Override
    public int getItemCount()
    {
        return codeLookupList.size();
    }

    public HashMap<String, Boolean> getCheckedMap()
    {
        return checkedMap;
    }

    public void setCloseOnDeselect(final boolean closeOnDeselect)
    {
        this.closeOnDeselect = closeOnDeselect;
    }

    public interface OnItemClickListener
    {
        void onClick();
    }

    class SpinnerMultiSelectViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView nameView;
        private final CheckBox checkBox;

        SpinnerMultiSelectViewHolder(final View itemView)
        {
            super(itemView);

            this.nameView = (TextView) itemView.findViewById(R.id.row_spinner_multi_select_name);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.row_spinner_multi_select_checkbox);

            if (!isMultiSelect)
                checkBox.setVisibility(View.GONE);

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The holder may be unbound or pending removal, in which case there is no entry to
                // record.
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                {
                    return;
                }
                CodeLookupEntry entry = codeLookupList.get(getAdapterPosition());
                checkedMap.put(entry.getCode(), isChecked);
            });

            itemView.setOnClickListener(v -> {

                // Single-select path: the hidden checkbox still holds the row's state, so the
                // performClick below reuses the checkbox listener to write the new selection.
                if (!isMultiSelect)
                {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    CodeLookupEntry entry = codeLookupList.get(position);
                    Boolean isChecked = checkedMap.get(entry.getCode());
                    if (isChecked == null) isChecked = false;
                    // Tapping the current selection deselects everything. With closeOnDeselect the
                    // listener is called; otherwise only this row is rebound so it shows as
                    // unselected.
                    if (isChecked)
                    {
                        checkedMap.clear();
                        if (closeOnDeselect)
                        {
                            onItemClickListener.onClick();
                        }
                        else
                        {
                            notifyItemChanged(position);
                        }
                    }
                    else
                    {
                        // Clearing first leaves at most one entry checked. performClick then
                        // toggles the unchecked box to true, and its listener records this code
                        // before the click listener is told.
                        checkedMap.clear();
                        checkBox.performClick();
                        onItemClickListener.onClick();
                    }
                }
                else
                {
                    // Toggling the box goes through its listener, which updates checkedMap for
                    // this code.
                    checkBox.performClick();
                }
            });
        }

        void bindTo(final CodeLookupEntry codeLookupEntry)
        {
            nameView.setText(codeLookupEntry.getValue());
            Boolean isChecked = checkedMap.get(codeLookupEntry.getCode());
            if (isChecked == null) isChecked = false;
            checkBox.setChecked(isChecked);

            // With no visible checkbox, the selected state of the row view shows which entry is
            // chosen.
            if (!isMultiSelect)
                itemView.setSelected(isChecked);

            // Read-only entries stay in the list and keep their positions, but shrink to an
            // invisible 1 by 1 pixel row.
            if (codeLookupEntry.isReadOnly())
            {
                itemView.setVisibility(View.INVISIBLE);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(1, 1));
            }
            else
            {
                itemView.setVisibility(View.VISIBLE);
                // Restored explicitly because a recycled view may still carry the 1 by 1 params
                // from a read-only entry.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
