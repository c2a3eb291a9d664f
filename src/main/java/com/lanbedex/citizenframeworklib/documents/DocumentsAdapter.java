/*
 * Binds each SelfServiceDownloadable to a reused row_list row showing the title, a relative
 * creation date, a body made of client, case and custom HTML lines, and an unread badge. When
 * downloads are enabled, the row also shows a CircleProgress control. The control's progress comes
 * from the item's downloaded flag and from DocumentDownloadManager's percentage for the item's
 * header ID. Its click listener either shares the cached file, stops an active download or starts
 * a new one. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.StartDownloadClickListener;
import com.lanbedex.dm.framework.networking.StopDownloadClickListener;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

import java.util.Date;

/** List adapter for displayed documents or notices. */
public class DocumentsAdapter<T extends SelfServiceDownloadable> extends BaseDMAdapter<T> {

    /**
     * String resources that are formatted with the document title to give the progress control's
     * three content descriptions.
     */
    private final int downloadDocumentResID = R.string.document_download_start;
    private final int viewDocumentResID = R.string.document_download_view;
    private final int stopDownloadResID = R.string.document_download_cancel;

    /**
     * Set once at construction. When false, the progress control is hidden and no download
     * listeners are attached.
     */
    private final boolean downloadEnabled;

    private final BaseFileCacheUtil fileCacheUtil;

    /**
     * Creates the adapter.
     *
     * @param context the context used by the adapter.
     * @param isDownloadEnabled whether documents can be downloaded from the list.
     */
    public DocumentsAdapter(final Context context, boolean isDownloadEnabled) {
        super(context);
        this.downloadEnabled = isDownloadEnabled;
        // Already downloaded files are shared through the SelfServiceFileCacheUtil instance.
        this.fileCacheUtil = SelfServiceFileCacheUtil.getInstance();
    }

    @Override
    public View getView(final int position, View recycledView, final ViewGroup parent) {
        Context context = getContext();

        ViewHolder viewHolder;

        // A null recycledView means there is no row to reuse, so a new row is inflated and its
        // ViewHolder is stored as the tag. A reused row must already carry that tag from an
        // earlier call.
        if (null == recycledView) {
            //inflate a new layout from our xml
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Passing the parent with attachToRoot false takes the layout params from the parent
            // but leaves adding the row to the list.
            recycledView = inflater.inflate(R.layout.row_list, parent, false);

            //create a view holder
            viewHolder = new ViewHolder(recycledView);
            recycledView.setTag(viewHolder);
        } else {
            //recycle an old view (should already have been inflated from xml)
            viewHolder = (ViewHolder) recycledView.getTag();
        }

        final SelfServiceDownloadable item = (SelfServiceDownloadable) getItem(position);

        final String documentTitle = item.getTitle();
        viewHolder.documentType.setText(documentTitle);

        // Set the item creation date
        final Date createdDate = item.getCreatedDateTime();
        // A missing date hides the date view. The other branch must make it visible again because
        // a recycled row may have hidden it.
        if (null == createdDate) {
            viewHolder.documentDate.setVisibility(View.GONE);
        } else {
            final CharSequence dateForHumans = DateUtil.relativeDateInShortFormat(context, createdDate);
            viewHolder.documentDate.setText(dateForHumans.toString());
            viewHolder.documentDate.setVisibility(View.VISIBLE);
        }

        // Combine the case name and reference into one line
        final String caseName = item.getCaseTypeLocalizedString();
        final String caseReference = item.getCaseReference();
        String caseNameAndReference;
        // Example: name "Housing" with reference "123" gives notices_case_reference formatted with
        // both values. Name alone gives "Housing", reference alone gives "123", and neither gives
        // null.
        if (caseName == null && caseReference == null) {
            caseNameAndReference = null;
        } else if (caseName == null) {
            caseNameAndReference = caseReference;
        } else if (caseReference != null) {
            caseNameAndReference = context.getString(R.string.notices_case_reference, caseName, caseReference);
        } else {
            caseNameAndReference = caseName;
        }

        // All three descriptions are set on every bind, whatever the download state, so a recycled
        // row never keeps another document's title.
        viewHolder.progress.setViewDocumentContentDescription(context.getString(viewDocumentResID, documentTitle));
        viewHolder.progress.setDownloadContentDescription(context.getString(downloadDocumentResID, documentTitle));
        viewHolder.progress.setStopContentDescription(context.getString(stopDownloadResID, documentTitle));

        if (downloadEnabled) {
            viewHolder.progress.setVisibility(View.VISIBLE);
            DocumentDownloadManager downloadManager = DocumentDownloadManager.getInstance();

            // A percentage above -1 is treated below as a download in progress; -1 or lower means
            // no active download.
            int percentageForDocument = downloadManager.getPercentageForDocument(item.getDocumentHeaderID());

            // A downloaded file shows the control's maximum progress whatever percentage the
            // manager reports.
            if (item.isFileDownloaded()) {
                viewHolder.progress.setProgress(viewHolder.progress.getMax());
            } else {
                viewHolder.progress.setProgress(percentageForDocument);
            }

            // How the listener is chosen: a downloaded file gets a share action, a percentage of 0
            // or more gets a stop listener, and anything else gets a start listener. For example,
            // 40 on an item that is not yet downloaded attaches the stop listener.
            if (item.isFileDownloaded()) {
                viewHolder.progress.setOnClickListener(v -> {
                    // Sharing needs an Activity, so if the adapter's context is not one, the tap
                    // does nothing.
                    if (context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        fileCacheUtil.shareInternalFile(activity,
                                item.getFileName(),
                                item.getFileExtension(),
                                item.getFileTitle());
                    }
                });
            } else if (percentageForDocument > -1) {
                // The listener keeps the position from this bind together with the item.
                viewHolder.progress.setOnClickListener(new StopDownloadClickListener(false, position, item));
            } else {
                viewHolder.progress.setOnClickListener(new StartDownloadClickListener(true, position, item));
            }
        } else {
            viewHolder.progress.setVisibility(View.GONE);
        }
        final String clientName = item.getClientName();
        final String clientAge = item.getClientAge();
        // The age is shown only together with a name. A name with no age gives just the name, and
        // no name gives null even when an age exists.
        String clientAgeName = ((clientAge != null) && (clientName != null))
                ? context.getString(R.string.notices_client_row, clientName, clientAge)
                : clientName;

        final String listCustomBodyText = item.getListCustomBodyText();

        // The custom body text is parsed as compact HTML only when it is neither null nor empty;
        // otherwise null takes its place in the lines passed to combineLines.
        final CharSequence bodyString = StringUtil.combineLines(context, new CharSequence[]{
                clientAgeName,
                caseNameAndReference,
                StringUtil.isNotNullOrEmpty(listCustomBodyText) ? HtmlCompat.fromHtml(listCustomBodyText, HtmlCompat.FROM_HTML_MODE_COMPACT) : null});

        // A null or empty combined body hides the view. The visible branch resets visibility for
        // recycled rows.
        if (bodyString == null || bodyString.length() == 0) {
            viewHolder.bodyView.setVisibility(View.GONE);
        } else {
            viewHolder.bodyView.setText(bodyString);
            viewHolder.bodyView.setVisibility(View.VISIBLE);
        }

        // Unread items get is_new_badge tinted with blue_indicator using SRC_IN. Read items pass a
        // null icon, which hides the badge.
        if (!item.isFileRead()) {
            Drawable newIcon = ContextCompat.getDrawable(context, R.drawable.is_new_badge);
            // getDrawable can return null, and then setReadIcon hides the view just as it does for
            // a read item.
            if (newIcon != null) {
                newIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_indicator), PorterDuff.Mode.SRC_IN);
            }

            setReadIcon(viewHolder.leadingIconView, newIcon, context.getString(R.string.new_notice));
        } else {
            setReadIcon(viewHolder.leadingIconView, null, context.getString(R.string.read_notice));
        }

        return recycledView;
    }

    /**
     * Sets read/unread icon for the provided list item.
     * @param itemIcon the icon image view.
     * @param icon the icon to show, or null to hide the image view.
     * @param contentDesc the content description for the icon.
     */
    private void setReadIcon(@NonNull final ImageView itemIcon,
                             @Nullable final Drawable icon,
                             @NonNull final String contentDesc) {
        // A null icon only hides the view and leaves its drawable and content description as they
        // were.
        if (icon == null) {
            itemIcon.setVisibility(View.GONE);
        } else {
            itemIcon.setImageDrawable(icon);
            itemIcon.setVisibility(View.VISIBLE);
            itemIcon.setContentDescription(contentDesc);
        }
    }

    /** Cached subviews of a row, so we don't need to lookup its components on every update. */
    private static class ViewHolder implements DocumentDownloadManager.DocumentDownloadItem {
        /** TextView for the document date. */
        private final TextView documentDate;

        /** TextView for the document type. */
        private final TextView documentType;

        /** TextView for the body text. */
        private final TextView bodyView;

        private final ImageView leadingIconView;

        /**
         * Returned through getProgressIndicator to callers that use this holder as a
         * DocumentDownloadItem.
         */
        private final CircleProgress progress;

        /**
         * Creates a view holder for the given row view.
         *
         * @param recycledView the inflated row view.
         */
        public ViewHolder(final View recycledView) {
            leadingIconView = recycledView.findViewById(R.id.row_list_leading_icon);
            documentType = recycledView.findViewById(R.id.row_list_heading);
            documentDate = recycledView.findViewById(R.id.row_list_subtitle);
            bodyView = recycledView.findViewById(R.id.row_list_body);
            progress = recycledView.findViewById(R.id.row_list_download);
            // Color 0 is fully transparent, so the row shows whatever lies behind it.
            recycledView.setBackgroundColor(0);
        }

        @Override
        public CircleProgress getProgressIndicator() {
            return progress;
        }
    }
}
