/*
 * Binds a list of completed documents to the rows of an Android list view, showing each document
 * type's name and its completion time. getView inflates the row_document_history layout only when
 * no recycled row is passed in. It keeps the row's two text views in a holder stored as the view's
 * tag, so rebinding a recycled row skips the findViewById lookups.
 */
package com.lanbedex.uploads.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.data.db.CompletedDocument;
import com.lanbedex.uploads.lib.R;

import java.util.List;

import org.joda.time.DateTime;

public class DocumentHistoryAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the adapter shows whatever this list holds when the view
     * asks for counts and rows.
     */
    private final List<CompletedDocument> documentTypes;
    private final LayoutInflater layoutInflater;

    private final Context mContext;

    public DocumentHistoryAdapter(final Context context, final List<CompletedDocument> documentTypes) {
        this.documentTypes = documentTypes;
        this.layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return documentTypes.size();
    }

    @Override
    public CompletedDocument getItem(final int position) {
        return documentTypes.get(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and gets
        // its holder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to it yet, which the list view does itself.
            convertView = layoutInflater.inflate(R.layout.row_document_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CompletedDocument completedDocument = getItem(position);
        holder.documentName.setText(completedDocument.getDocumentType().getName());
        DateTime dateTime = completedDocument.getCompletedDateTime();
        // Only the time-of-day flag is passed, so the date part of the completion moment is not
        // shown in the row text.
        holder.completedDate.setText(DateUtils.formatDateTime(mContext, dateTime.getMillis(), DateUtils.FORMAT_SHOW_TIME));
        return convertView;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the ID, so an ID names a slot rather than a particular document
        // and changes when the list is reordered.
        return position;
    }

    private class ViewHolder {
        private final TextView documentName;
        private final TextView completedDate;

        public ViewHolder(final View view) {
            documentName = (TextView) view.findViewById(R.id.row_document_history_name);
            completedDate = (TextView) view.findViewById(R.id.row_document_history_time);
        }
    }
}
