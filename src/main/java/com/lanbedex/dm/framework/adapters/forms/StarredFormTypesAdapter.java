/*
 * RecyclerView list adapter for starred form types. Lists submitted to it are diffed with
 * DiffUtil, and each row is inflated from the form_type layout into a FormTypeViewHolder. The
 * adapter passes itself to every holder as the FormTypeList that the holder reads items from by
 * position, and click handling goes to the listener given at construction.
 */
package com.lanbedex.dm.framework.adapters.forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.forms.FormTypeViewHolder;
import com.lanbedex.dm.framework.forms.FormTypeClickListener;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.forms.FormTypeList;

public class StarredFormTypesAdapter extends ListAdapter<FormTypeItem, FormTypeViewHolder> implements FormTypeList {

    private final FormTypeClickListener formTypeClickListener;

    public StarredFormTypesAdapter(final FormTypeClickListener formTypeClickListener) {
        super(new DiffUtil.ItemCallback<FormTypeItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull FormTypeItem oldItem, @NonNull FormTypeItem newItem) {
                // Rows are matched across list updates by internal ID, so an item whose ID appears
                // in the new list keeps its row.
                return oldItem.getInternalID() == newItem.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(@NonNull FormTypeItem oldItem, @NonNull FormTypeItem newItem) {
                // Contents are judged only by the starred flag, so an item with the same ID and
                // star state is not rebound even if its other fields differ.
                return oldItem.isStarred() == newItem.isStarred();
            }
        });

        this.formTypeClickListener = formTypeClickListener;
    }

    @Override
    public FormTypeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_type, parent, false);
        // The holder gets this adapter as its FormTypeList, which lets it look items up through
        // getFormTypeItem.
        return new FormTypeViewHolder(cardView, true, false, formTypeClickListener, this);
    }

    @Override
    public void onBindViewHolder(final FormTypeViewHolder holder, final int position) {
        FormTypeItem currentItem = getItem(position);

        holder.bindTo(currentItem, position);
    }

    @Override
    public FormTypeItem getFormTypeItem(final int position) {
        // Reads from the list that was last submitted; ListAdapter.getItem throws for a position
        // outside that list.
        return getItem(position);
    }
}
