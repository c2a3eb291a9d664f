/*
 * Builds each row of the uploads list from an UploadData item. A row has a heading with the
 * description, a relative upload time, a body of up to three combined lines (client name and age,
 * case type and reference, optional HTML text) and a circular download control. getView reuses
 * recycled rows through a view holder kept in the row's tag and fills in the text.
 * updateDownloadButton then picks the control's progress and click action from the item's document
 * ID, downloaded flag and the download manager's current percentage. Downloaded files are opened
 * through the shared file cache.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.StartDownloadClickListener;
import com.lanbedex.dm.framework.networking.StopDownloadClickListener;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgress;

public class UploadsAdapter extends BaseDMAdapter<UploadData> {

    /**
     * Shared file cache instance; the click handler for downloaded items uses it to open the
     * stored file.
     */
    private final BaseFileCacheUtil fileCacheUtil = SelfServiceFileCacheUtil.getInstance();
    /**
     * These three format strings each take the item's description as their argument, to build the
     * download control's accessibility descriptions.
     */
    private final int downloadDocumentResID = R.string.document_download_start;
    private final int viewDocumentResID = R.string.document_download_view;
    private final int stopDownloadResID = R.string.document_download_cancel;

    public UploadsAdapter(final Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        UploadHistoryItemViewHolder viewHolder;
        Context context = getContext();

        // A new row is inflated once and its holder stored as the tag; a recycled row reuses that
        // holder, so findViewById is not repeated. Each value set below overwrites what the row
        // showed for its previous item.
        if (convertView == null) {
            LayoutInflater inflater = getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_list, parent, false);

            viewHolder = new UploadHistoryItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UploadHistoryItemViewHolder) convertView.getTag();
        }

        UploadData uploadData = getItem(position);

        String titleText = uploadData.getDescription();
        viewHolder.progress.setViewDocumentContentDescription(context.getString(viewDocumentResID, titleText));
        viewHolder.progress.setDownloadContentDescription(context.getString(downloadDocumentResID, titleText));
        viewHolder.progress.setStopContentDescription(context.getString(stopDownloadResID, titleText));
        viewHolder.headingView.setText(uploadData.getDescription());
        viewHolder.subtitleView.setText(DateUtil.relativeDateTimeInShortFormat(context, uploadData.getUploadDataTime()));

        String clientNameAndAge = null;

        // Both name and age present gives the formatted "name, age" string; only a name gives the
        // name alone; with no name the line stays null, even if an age is set.
        if (!StringUtil.isNullOrEmpty(uploadData.getName()) && !StringUtil.isNullOrEmpty(uploadData.getAge())) {
            clientNameAndAge = context.getString(R.string.uploads_client_name_age_years, uploadData.getName(), uploadData.getAge());
        } else if (!StringUtil.isNullOrEmpty(uploadData.getName())) {
            clientNameAndAge = uploadData.getName();
        }

        String relatedCodeLookupName = null;
        String caseTypeText;

        // The lookup table is chosen by comparing the related case type, ignoring case, with the
        // enum names. For example "case" reads DMCaseType and "Application" reads
        // DMApplicationType. Any other value, including null (equalsIgnoreCase returns false for
        // null), falls through to DMReportType.
        if (!StringUtil.isNullOrEmpty(uploadData.getCaseType())) {

            String relatedCaseType = uploadData.getRelatedCaseType();
            if (UploadDataContainer.Type.CASE.name().equalsIgnoreCase(relatedCaseType)) {
                caseTypeText = CodeLookupCollection.getInstance().get("DMCaseType", uploadData.getCaseType()).getValue();
            } else if (UploadDataContainer.Type.APPLICATION.name().equalsIgnoreCase(relatedCaseType)) {
                caseTypeText = CodeLookupCollection.getInstance().get("DMApplicationType", uploadData.getCaseType()).getValue();
            } else {
                caseTypeText = CodeLookupCollection.getInstance().get("DMReportType", uploadData.getCaseType()).getValue();
            }

            // The looked-up case type text and the reference fill the same two-argument format
            // string used for name and age.
            relatedCodeLookupName = context.getString(R.string.uploads_client_name_age_years, caseTypeText, uploadData.getReference());
        } else if (!StringUtil.isNullOrEmpty(uploadData.getReference())) {
            relatedCodeLookupName = uploadData.getReference();
        }

        Spanned customBodyText = null;
        String bodyString = uploadData.getListCustomBodyText();
        if (StringUtil.isNotNullOrEmpty(bodyString)) {
            // The HTML body is parsed in compact mode, with list items separated by line breaks.
            customBodyText = HtmlCompat.fromHtml(bodyString, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                    | HtmlCompat.FROM_HTML_MODE_COMPACT);
        }
        // The body keeps a fixed order: client line, case line, then custom text, with null
        // entries for the parts that are absent.
        CharSequence[] bodyLines = new CharSequence[]{clientNameAndAge, relatedCodeLookupName, customBodyText};

        viewHolder.bodyView.setText(StringUtil.combineLines(context, bodyLines));

        updateDownloadButton(context, uploadData, viewHolder, position);

        return convertView;
    }

    private void updateDownloadButton(final Context context, final UploadData uploadData,
                                      final UploadHistoryItemViewHolder viewHolder, final int position) {
        // An upload with no document ID has nothing to download, so the control is hidden and no
        // listener is set.
        if (StringUtil.isNullOrEmpty(uploadData.getDocumentID())) {
            viewHolder.progress.setVisibility(View.GONE);
        } else {
            // A percentage above -1 is read below as a download in progress; -1 or lower means no
            // active download.
            int percentageForDocument = DocumentDownloadManager.getInstance().getPercentageForDocument(uploadData.getDocumentID());

            // A downloaded item always shows a full ring at the control's maximum, whatever
            // percentage the manager reports.
            if (uploadData.isDownloaded()) {
                viewHolder.progress.setProgress(viewHolder.progress.getMax());
            } else {
                viewHolder.progress.setProgress(percentageForDocument);
            }

            // The click action depends on state. A downloaded item opens the file; a percentage of
            // 40 gives a stop listener; a percentage of -1 gives a start listener. The row
            // position is passed to both listeners.
            if (uploadData.isDownloaded()) {
                viewHolder.progress.setOnClickListener((v) -> {
                    // shareInternalFile needs an Activity, so with any other kind of context the
                    // click does nothing.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // The file name is passed again as the last argument, in the place of the
                        // title.
                        fileCacheUtil.shareInternalFile(activity, uploadData.getFileName(),
                                uploadData.getFileExtension(), uploadData.getFileName());
                    }
                });
            } else if (percentageForDocument > -1) {
                viewHolder.progress.setOnClickListener(new StopDownloadClickListener(false, position, uploadData));
            } else {
                viewHolder.progress.setOnClickListener(new StartDownloadClickListener(true, position, uploadData));
            }
            viewHolder.progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the four child views of a row, found once when the row is inflated.
     */
    private static class UploadHistoryItemViewHolder {
        private final TextView headingView;
        private final TextView subtitleView;
        private final TextView bodyView;
        private final CircleProgress progress;

        public UploadHistoryItemViewHolder(
                final View recycledView) {
            headingView = (TextView) recycledView.findViewById(R.id.row_list_heading);
            subtitleView = (TextView) recycledView.findViewById(R.id.row_list_subtitle);
            bodyView = (TextView) recycledView.findViewById(R.id.row_list_body);
            progress = (CircleProgress) recycledView.findViewById(R.id.row_list_download);

            // The row background is made transparent once, when its holder is first created.
            recycledView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
