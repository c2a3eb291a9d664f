/*
 * Renders an e-notice card whose download button label, progress and click action follow the
 * document's download state. bind first copies the document id, extension and name from the
 * details onto the item when it is a Downloadable. It then reads the document's current percentage
 * from the shared DocumentDownloadManager and picks a state: already downloaded (open and share),
 * idle (start a download) or downloading (show progress, stop on click). A progress updater is
 * registered so later progress reports switch the button into the downloading look.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.StartDownloadClickListener;
import com.lanbedex.dm.framework.networking.StopDownloadClickListener;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.CircleProgressButton;

import org.json.JSONObject;

public class ENoticeMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String E_NOTICE_TYPE = "eNoticeType";
    private static final String E_NOTICE_DOCUMENT_ID = "eNoticeDocumentID";
    private static final String E_NOTICE_DOCUMENT_EXTENSION = "eNoticeDocumentExtension";

    @Override
    public void bind(@NonNull Context context, @NonNull MessageItem messageData,
                     @NonNull BaseMessageViewHolder viewHolder, int position) {
        JSONObject messageDetails = messageData.getDetails();
        String noticeTypeLookup = messageDetails.optString(E_NOTICE_TYPE);
        String documentId = messageDetails.optString(E_NOTICE_DOCUMENT_ID);
        String extension = messageDetails.optString(E_NOTICE_DOCUMENT_EXTENSION);
        String fileTitle = messageDetails.optString("eNoticeDocumentName");

        // The file fields are set on the item before any download state is read from it or passed
        // to the click listeners below.
        if (messageData instanceof DocumentDownloadManager.Downloadable) {
            DocumentDownloadManager.Downloadable downloadable = (DocumentDownloadManager.Downloadable) messageData;
            downloadable.setFileExtension(extension);
            downloadable.setFileID(documentId);
            downloadable.setFileTitle(fileTitle);
        }

        CircleProgressButton progressButton = viewHolder.getProgressButton();

        // -1 means no download is running for this document id; any other value is treated as a
        // percentage.
        int progress = DocumentDownloadManager.getInstance().getPercentageForDocument(documentId);

        // One updater serves both the current in-progress state and later updates: it sets the
        // stop label, the progress value, and makes the progress ring visible.
        CircleProgress.ProgressUpdater updater = updatedProgress -> {
            progressButton.setButtonText(context.getString(R.string.messages_e_notice_stop_document));
            progressButton.getProgress().setProgress(updatedProgress);
            progressButton.getProgress().setVisibility(View.VISIBLE);
        };

        // The downloaded check comes first, so a stored file shows the open label whatever
        // percentage the manager reports.
        if (messageData instanceof DocumentDownloadManager.Downloadable && ((DocumentDownloadManager.Downloadable) messageData).isFileDownloaded()) {
            progressButton.setButtonText(context.getString(R.string.messages_e_notice_open_document));
            progressButton.getProgress().setVisibility(View.GONE);
        } else if (progress == -1) {
            //No download taking place
            progressButton.setButtonText(context.getString(R.string.messages_e_notice_download_document));
            progressButton.getProgress().setVisibility(View.GONE);
        } else {
            //Document downloading
            updater.update(progress);
        }

        // The updater is registered in every state, so a progress report after an idle bind still
        // turns the button into the stop look.
        progressButton.getProgress().setProgressUpdater(updater);

        // The listener choice mirrors the label choice above. The start and stop branches cast the
        // item to Downloadable without a check, so they require that type.
        if (messageData instanceof DocumentDownloadManager.Downloadable && ((DocumentDownloadManager.Downloadable) messageData).isFileDownloaded()) {
            progressButton.setOnClickListener(v -> {
                // Sharing runs only when the context is an Activity; otherwise the click does
                // nothing.
                if (context instanceof Activity) {
                    SelfServiceFileCacheUtil.getInstance().shareInternalFile((Activity) context, ((DocumentDownloadManager.Downloadable) messageData).getFileName(), ((DocumentDownloadManager.Downloadable) messageData).getFileExtension(), ((DocumentDownloadManager.Downloadable) messageData).getFileTitle());
                }
            });
        } else if (progress > -1) {
            //Document is downloading
            progressButton.setOnClickListener(new StopDownloadClickListener(
                    false, position, (DocumentDownloadManager.Downloadable) messageData));
        } else {
            // The false flag and the row position are handed to the start listener unchanged.
            progressButton.setOnClickListener(new StartDownloadClickListener(
                    false, position, (DocumentDownloadManager.Downloadable) messageData));
        }

        progressButton.setVisibility(View.VISIBLE);

        String notice = context.getString(R.string.messages_notice_body);
        // The eNoticeType value is inserted into the body as is, with no code lookup.
        viewHolder.getDescription().setText(String.format(notice, noticeTypeLookup));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getFirstActionButton().setVisibility(View.GONE);
        viewHolder.getSecondActionButton().setVisibility(View.GONE);
        // Unlike the other message binders, this one shows the actions row but hides both plain
        // action buttons, leaving the progress button as the visible action.
        viewHolder.getActionsRow().setVisibility(View.VISIBLE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }
}
