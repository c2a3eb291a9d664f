/*
 * Fills a message card that lists the proof documents the citizen must supply. The
 * "requiredDocuments" array is joined into one comma-separated string and placed into a singular
 * or plural template. The first action button becomes a "take photo" button that broadcasts a
 * request to switch to the uploads screen. The other action controls and the media views are
 * hidden.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Custom binder for the proof documents message
 */
public class ProofDocumentMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String REQUIRED_DOCUMENTS = "requiredDocuments";

    @Override
    public void bind(final Context context, final MessageItem messageItem, final BaseMessageViewHolder viewHolder, final int position) {
        JSONObject details = messageItem.getDetails();
        JSONArray documentArr = details.optJSONArray(REQUIRED_DOCUMENTS);
        int documentCount = documentArr.length();
        int proofResId;
        // More than one entry picks the plural template, and zero or one picks the singular. For
        // example, two documents use messages_multiple_proof_document_body.
        if (documentCount > 1) {
            proofResId = R.string.messages_multiple_proof_document_body;
        } else {
            proofResId = R.string.messages_single_proof_document_body;
        }
        StringBuilder requiredDocs = new StringBuilder();
        // Joins the entries with a separator between them but not after the last. For example,
        // ["A","B","C"] becomes "A, B, C".
        for (int i = 0; i < documentCount; i++) {
            requiredDocs.append(documentArr.optString(i));
            if (i < documentCount - 1) {
                requiredDocs.append(", ");
            }
        }
        String proofDocsTxt = context.getString(proofResId);
        String proofText = String.format(proofDocsTxt, requiredDocs);
        viewHolder.getDescription().setText(proofText);
        Button btnUpload = viewHolder.getFirstActionButton();
        String label = context.getString(R.string.take_photo);
        btnUpload.setText(label);
        btnUpload.setContentDescription(label);
        btnUpload.setVisibility(View.VISIBLE);
        // The click goes out as a local "broadcastSelectItem" broadcast with screen "UPLOADS" for
        // whichever receiver handles navigation.
        btnUpload.setOnClickListener(v -> {
            Intent docUploadIntent = new Intent("broadcastSelectItem");
            docUploadIntent.putExtra("screen", "UPLOADS");
            LocalBroadcastManager.getInstance(context).sendBroadcast(docUploadIntent);
        });
        viewHolder.getSecondActionButton().setVisibility(View.GONE);
        viewHolder.getProgressButton().setVisibility(View.GONE);
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        // The actions row stays visible because the upload button lives in it.
        viewHolder.getActionsRow().setVisibility(View.VISIBLE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }

}
