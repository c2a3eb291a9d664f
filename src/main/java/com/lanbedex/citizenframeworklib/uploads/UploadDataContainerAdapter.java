/*
 * Adapter that feeds a list of UploadDataContainer items to a ListView. Each row shows the item's
 * display type and, when non-empty, its display reference. Rows are recycled through a ViewHolder
 * stored in the row's tag.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class UploadDataContainerAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    /**
     * Stored by reference, not copied, so item positions match the caller's list. This adapter has
     * no notifyDataSetChanged call of its own.
     */
    private final List<? extends UploadDataContainer> uploadDataContainers;
    private final Context context;

    public UploadDataContainerAdapter(final Context context, final List<? extends UploadDataContainer> uploadDataContainers) {
        this.uploadDataContainers = uploadDataContainers;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return uploadDataContainers.size();
    }

    @Override
    public UploadDataContainer getItem(final int position) {
        return uploadDataContainers.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are only stable while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Recycled rows reuse the
        // holder saved in their tag, which avoids repeated findViewById calls.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.upload_container_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final UploadDataContainer uploadDataContainer = getItem(position);
        holder.typeView.setText(uploadDataContainer.getDisplayType(context));

        // A null or empty reference hides the reference view. Because rows are recycled, the else
        // branch is needed to hide text left over from an earlier item.
        if (!StringUtil.isNullOrEmpty(uploadDataContainer.getDisplayReference(context))) {
            holder.referenceView.setText(uploadDataContainer.getDisplayReference(context));
            holder.referenceView.setVisibility(View.VISIBLE);
        } else {
            holder.referenceView.setVisibility(View.GONE);
        }
        // Removes any background drawable from the row, whether it is newly inflated or recycled.
        convertView.setBackground(null);
        return convertView;
    }

    /**
     * Caches the two TextViews of one row layout; it is created once per inflated row.
     */
    private class ViewHolder{
        private final TextView typeView;
        private final TextView referenceView;

        public ViewHolder(final View view){
            typeView = view.findViewById(R.id.upload_container_type);
            referenceView = view.findViewById(R.id.upload_container_reference);
        }
    }
}
