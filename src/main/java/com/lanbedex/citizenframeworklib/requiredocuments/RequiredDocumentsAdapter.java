/*
 * Turns a mixed list of required-document rows and section separators into list row views.
 * getItemViewType splits items into two kinds, so a recycled view only comes back to getView for
 * the same kind. getView then reuses the view holder kept in each view's tag instead of looking
 * the child views up again. Document rows are filled by RequiredDocumentViewHolder, which hides
 * empty text fields and shows an upload button that passes the row's data to the listener given to
 * the constructor.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentListData;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * Adapter class to populate the required documents list
 */

public class RequiredDocumentsAdapter extends BaseDMAdapter<RequiredDocumentListItem> {

    /**
     * Called with a row's data when its upload button is tapped; bind shows the button only for
     * rows whose getDocumentsRequired is true.
     */
    private final BaseDetailAdapter.OnItemClickListener<RequiredDocumentListData> onUploadClickListener;

    public RequiredDocumentsAdapter(final Context context, final BaseDetailAdapter.OnItemClickListener<RequiredDocumentListData> onUploadClickListener) {
        super( context);
        this.onUploadClickListener = onUploadClickListener;
    }

    /**
     * The count matches the two values from getItemViewType, so the list can keep a separate pool
     * of recycled views for each kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Document data rows are type 0 and every other item, separators included, is type 1. Because
     * a convertView only comes back for an item of the same type, the getTag casts in getView get
     * the holder class they expect.
     */
    @Override
    public int getItemViewType(final int position) {
        Object item = getItem(position);
        if( item instanceof RequiredDocumentListData ) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Each branch either inflates a new row and stores its holder in the tag, or reuses
     * convertView and reads the holder back, then fills the row from the item. An item that is
     * neither a document nor a separator gets convertView back unchanged.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        RequiredDocumentListItem object = getItem(position);
        final Context context = getContext();
        if( object instanceof RequiredDocumentListData ) {
            RequiredDocumentListData requiredDocumentListData = (RequiredDocumentListData) object;

            RequiredDocumentViewHolder viewHolder ;
            if( convertView == null ) {
                LayoutInflater inflater = LayoutInflater.from( context);
                view = inflater.inflate (R.layout.row_required_document, parent, false);
                viewHolder = new RequiredDocumentViewHolder( view );
                view.setTag( viewHolder );
            } else {
                view = convertView;
                viewHolder = ( RequiredDocumentViewHolder)view.getTag();
            }
            viewHolder.bind(requiredDocumentListData );
        }
        else if ( object instanceof RequiredDocumentSeparator ) {
            RequiredDocumentSeparator requiredDocumentSeparator = (RequiredDocumentSeparator)object;

            SeparaterViewHolder separaterViewholder ;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.payment_list_separater, parent, false);
                separaterViewholder = new SeparaterViewHolder( view, getContext() );
                view.setTag(separaterViewholder);
            } else {
                view = convertView;
                separaterViewholder = (SeparaterViewHolder) view.getTag();
            }
            // A separator row shows only its title in the header text view.
            separaterViewholder.separaterHeader.setText(requiredDocumentSeparator.getTitle());
        }
        else {
            view = convertView;
        }

        return view;
    }

    private static class SeparaterViewHolder {

        private final TextView separaterHeader;

        public SeparaterViewHolder(final View recycledView, final Context context) {
            separaterHeader = recycledView.findViewById(R.id.separater_text);
        }

    }

    /**
     * Declared as an inner class, not static, so bind can reach the adapter's
     * onUploadClickListener.
     */
    private class RequiredDocumentViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView bodyView;
        private final Button uploadButton;

        private RequiredDocumentViewHolder( final View recycledView ) {
            iconView = recycledView.findViewById(R.id.required_document_image);
            titleView = recycledView.findViewById(R.id.required_document_title);
            subtitleView = recycledView.findViewById(R.id.required_document_subtitle);
            bodyView = recycledView.findViewById(R.id.required_document_due_date);
            uploadButton = recycledView.findViewById(R.id.required_document_upload_button);

        }

        /**
         * Every field is set on each bind because a holder is reused across positions. For
         * example, a reused row whose earlier item had a subtitle loses it when the new item's
         * subtitle is empty. The click lambda captures this call's data, so a tap reports the item
         * now shown in the row.
         */
        private void bind( final RequiredDocumentListData data ) {
            setOrHide( titleView, data.getTitle() );
            setOrHide( subtitleView, data.getSubtitle() );
            setOrHide( bodyView, data.getBodyText() );
            if( data.getDocumentsRequired() ) {
                uploadButton.setVisibility( View.VISIBLE );
                uploadButton.setOnClickListener( v -> onUploadClickListener.onClick( data ) );
            }
            else {
                uploadButton.setVisibility( View.GONE );
            }
            iconView.setImageDrawable( data.getIcon());
        }

        /**
         * Null or empty text sets GONE, so the view takes no space. Otherwise the text is set and
         * the view made VISIBLE again, which undoes a hide left over from the row's earlier item.
         */
        private void setOrHide( final TextView textView, final CharSequence text ) {
            if( StringUtil.isNullOrEmpty( text )) {
                textView.setVisibility( View.GONE );
            } else{
                textView.setText( text );
                textView.setVisibility( View.VISIBLE );
            }
        }
    }
}
