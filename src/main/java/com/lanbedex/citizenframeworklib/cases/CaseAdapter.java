/*
 * Binds CaseRow items to rows in the cases list using the view holder pattern. getView inflates
 * R.layout.case_item only when no recycled view is passed in. It caches the child views in a
 * CaseViewHolder stored as the row's tag, fills the three text views from the row, and asks the
 * CaseClickListener whether the case can be opened.
 */
package com.lanbedex.citizenframeworklib.cases;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.models.CaseData;

public class CaseAdapter extends BaseDMAdapter<CaseRow> {

    /**
     * The type Case view holder.
     */
    private static class CaseViewHolder {

        private final TextView referenceView;
        private final TextView statusView;
        private final TextView otherPartyView;
        private final View rowView;

        /**
         * Instantiates a new Case view holder.
         *
         * @param recycledView the recycled view
         */
        CaseViewHolder(final View recycledView) {
            // The lookups run once per inflated row; recycled rows reuse these references from the
            // tag.
            rowView = recycledView.findViewById(R.id.case_item_row);
            referenceView = recycledView.findViewById(R.id.case_item_reference);
            statusView = recycledView.findViewById(R.id.case_item_status);
            otherPartyView = recycledView.findViewById(R.id.case_item_other_party);
        }
    }

    /**
     * The interface Case click listener.
     */
    public interface CaseClickListener {
        /**
         * On case click.
         *
         * @param data the data
         */
        void onCaseClick(final CaseData data);

        /**
         * Is clickable boolean.
         *
         * @param data the data
         * @return the boolean
         */
        boolean isClickable(final CaseData data);
    }

    /**
     * This must not be null, because getView calls isClickable on it for every row.
     */
    private final CaseClickListener caseClickListener;

    /**
     * Instantiates a new Case adapter.
     *
     * @param context           the context
     * @param caseClickListener the case click listener
     */
    public CaseAdapter(final Context context, final CaseClickListener caseClickListener) {
        super(context);
        this.caseClickListener = caseClickListener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CaseViewHolder viewHolder;

        if (convertView == null) {
            // attachToRoot is false because the list attaches the returned row itself. parent is
            // passed only so the row's layout params resolve.
            convertView = getLayoutInflater().inflate(R.layout.case_item, parent, false);
            viewHolder = new CaseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The cast relies on every row this adapter inflates carrying a CaseViewHolder tag.
            viewHolder = (CaseViewHolder)convertView.getTag();
        }

        final CaseRow rowData = getItem(position);
        final CaseData originalData = rowData.getOriginalData();

        if (caseClickListener.isClickable(originalData)) {
            viewHolder.rowView.setOnClickListener(v -> caseClickListener.onCaseClick(originalData));
        } else {
            // Clearing the listener is needed because a recycled row may still hold the click
            // handler of an earlier, clickable case.
            viewHolder.rowView.setOnClickListener(null);
            viewHolder.rowView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The heading goes to the other-party view, the subtitle to the reference view and the
        // body to the status view.
        viewHolder.otherPartyView.setText(rowData.getHeading());
        viewHolder.referenceView.setText(rowData.getSubtitle());
        viewHolder.statusView.setText(rowData.getBody());

        return convertView;
    }
}
