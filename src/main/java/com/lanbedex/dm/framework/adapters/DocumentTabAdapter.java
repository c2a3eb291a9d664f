package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Document;
import com.lanbedex.dm.framework.documents.DocumentCategoryHeader;
import com.lanbedex.dm.framework.documents.DocumentDataListItem;
import com.lanbedex.dm.framework.documents.DocumentListItem;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.StartDownloadClickListener;
import com.lanbedex.dm.framework.networking.StopDownloadClickListener;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

import java.util.Collection;

import javax.inject.Inject;

/**
 * The documents of a relatable in list order, with category header rows between them. Each
 * document row has a download control: it starts or stops the download, and once the file is
 * downloaded it opens the file.
 */
public class DocumentTabAdapter extends SortedDetailAdapter<DocumentListItem> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DOCUMENT = 1;

    @Inject BaseFileCacheUtil fileCacheUtil;

    private final Context context;

    public DocumentTabAdapter(final Context context, final Collection<DocumentListItem> items) {
        super(items);
        this.context = context;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected SortedList<DocumentListItem> createSortedList() {
        return new SortedList<>(DocumentListItem.class, new DMSortListCallback<DocumentListItem>(this) {

            @Override
            public int compare(final DocumentListItem o1, final DocumentListItem o2) {
                return Integer.compare(o1.getOrder(), o2.getOrder());
            }

            @Override
            public boolean areItemsTheSame(final DocumentListItem item1, final DocumentListItem item2) {
                return isSameItem(item1, item2);
            }

            @Override
            public boolean areContentsTheSame(final DocumentListItem oldItem, final DocumentListItem newItem) {
                // Download state lives outside the item, so rows are always rebound.
                return false;
            }
        });
    }

    /**
     * Replaces the row of the same document (by internal ID) or header (by category code).
     */
    @Override
    public boolean updateItem(final DocumentListItem item) {
        final SortedList<DocumentListItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (isSameItem(items.get(i), item)) {
                items.updateItemAt(i, item);
                return true;
            }
        }
        return false;
    }

    /**
     * Position of the row of the document with this internal ID, or -1.
     */
    public int indexOf(final long internalID) {
        final SortedList<DocumentListItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            final DocumentListItem item = items.get(i);
            if (item instanceof DocumentDataListItem && ((DocumentDataListItem) item).getInternalID() == internalID) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position) instanceof DocumentCategoryHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_DOCUMENT;
    }

    @Override
    public DetailItemViewHolder<DocumentListItem> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.row_document_category_header, parent, false));
        }
        return new DocumentViewHolder(inflater.inflate(R.layout.row_document, parent, false));
    }

    @Override
    public boolean isRowSwipeable(final int position) {
        return false;
    }

    private static boolean isSameItem(final DocumentListItem item1, final DocumentListItem item2) {
        if (item1 instanceof DocumentDataListItem && item2 instanceof DocumentDataListItem) {
            return ((DocumentDataListItem) item1).getInternalID() == ((DocumentDataListItem) item2).getInternalID();
        }
        if (item1 instanceof DocumentCategoryHeader && item2 instanceof DocumentCategoryHeader) {
            return ((DocumentCategoryHeader) item1).getCategoryCode().equals(((DocumentCategoryHeader) item2).getCategoryCode());
        }
        return false;
    }

    class HeaderViewHolder extends DetailItemViewHolder<DocumentListItem> {

        private final TextView labelView;

        HeaderViewHolder(final View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.row_document_category_header_label);
        }

        @Override
        public void bindData(final DocumentListItem item, final int position) {
            labelView.setText(((DocumentCategoryHeader) item).getLabel());
        }
    }

    class DocumentViewHolder extends DetailItemViewHolder<DocumentListItem> {

        private final TextView titleView;
        private final TextView dateView;
        private final CircleProgress progress;

        DocumentViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.row_document_title);
            dateView = itemView.findViewById(R.id.row_document_date);
            progress = itemView.findViewById(R.id.row_document_download);
            itemView.setOnClickListener(v -> {
                final int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && getOnItemClickListener() != null && canClickCheck()) {
                    getOnItemClickListener().onClick(getItem(position));
                }
            });
        }

        @Override
        public void bindData(final DocumentListItem item, final int position) {
            final DocumentDataListItem documentItem = (DocumentDataListItem) item;
            final Document document = documentItem.getDownloadable();
            final String title = documentItem.getTitle();

            titleView.setText(title);
            dateView.setText(documentItem.getDisplayDate());

            progress.setViewDocumentContentDescription(context.getString(R.string.document_download_view, title));
            progress.setDownloadContentDescription(context.getString(R.string.document_download_start, title));
            progress.setStopContentDescription(context.getString(R.string.document_download_cancel, title));

            // -1 means no download is running for the document.
            final int percentage = DocumentDownloadManager.getInstance()
                    .getPercentageForDocument(document.getFileID());

            if (document.isFileDownloaded()) {
                progress.setProgress(progress.getMax());
                progress.setOnClickListener(v -> {
                    if (context instanceof Activity) {
                        fileCacheUtil.shareInternalFile((Activity) context, document.getFileName(),
                                document.getFileExtension(), document.getFileTitle());
                    }
                });
            } else if (percentage > -1) {
                progress.setProgress(percentage);
                progress.setOnClickListener(new StopDownloadClickListener(false, position, document));
            } else {
                progress.setProgress(percentage);
                progress.setOnClickListener(new StartDownloadClickListener(true, position, document));
            }
        }
    }
}
