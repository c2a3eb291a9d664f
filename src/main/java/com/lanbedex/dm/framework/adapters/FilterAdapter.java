/*
 * Backs a spinner of filter names taken from a fixed string array. The closed spinner shows the
 * chosen name as given, using the filter prompt layout, while the open drop-down shows each name
 * centered and upper-cased, with empty names shown blank. Both views reuse recycled rows by
 * keeping a small holder in the view's tag.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;

public class FilterAdapter extends ArrayAdapter<String> {
    @NonNull
    private final Activity activity;
    @NonNull
    private final String[] filters;

    public FilterAdapter(@NonNull final Activity activity, final int layoutResourceId, @NonNull final String[] filters) {
        super(activity, layoutResourceId, filters);

        this.activity = activity;
        this.filters = filters;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {

        FilterHeaderViewHolder holder;

        if (convertView == null) {
            // The layout's root must itself be a TextView, because the holder casts the whole view
            // to one.
            convertView = activity.getLayoutInflater().inflate(R.layout.filter_prompt, parent, false);
            holder = new FilterHeaderViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            // The tag is expected to be the holder stored when this view was first created above.
            holder = (FilterHeaderViewHolder)convertView.getTag();
        }

        holder.selectedFilter.setText(filters[position]);

        return convertView;
    }

    @NonNull
    @Override
    public View getDropDownView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        FilterOptionViewHolder holder;


        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
            holder = new FilterOptionViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FilterOptionViewHolder) convertView.getTag();
        }

        // position indexes the array passed to the constructor, so it must stay below
        // filters.length.
        String filter = filters[position];

        // Example: "open" shows as "OPEN"; null or an empty string becomes null, which clears the
        // text of a reused row instead of leaving its previous label.
        if (!StringUtil.isNullOrEmpty(filter)) {
            filter = filter.toUpperCase();
        } else {
            filter = null;
        }

        holder.name.setText(filter);
        // Gravity is set on every bind, so recycled rows stay centered too.
        holder.name.setGravity(Gravity.CENTER);

        return convertView;

    }

    private static class FilterHeaderViewHolder {
        private final TextView selectedFilter;

        public FilterHeaderViewHolder(@NonNull final Context context, @NonNull final View convertView) {
            this.selectedFilter = (TextView)convertView;
        }
    }

    private static class FilterOptionViewHolder {
        private final TextView name;

        public FilterOptionViewHolder(@NonNull final Context context, @NonNull final View convertView) {
            this.name = (TextView)convertView;
        }
    }
}
