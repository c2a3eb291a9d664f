/*
 * Responds to a download-finished broadcast by showing a long Snackbar on the given parent view.
 * The Snackbar's action shares the downloaded file through the supplied file cache utility.
 * Nothing happens unless the intent has success set to true. The message is also held back when
 * the current fragment is a DocumentsFragment that ViewUtil reports as not valid, or when the
 * parent view's context is not valid.
 */
package com.lanbedex.citizenframeworklib.documents;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.snackbar.Snackbar;

/**
 * Receiver for document download broadcast.
 */
public class DocumentDownloadedBroadcastReceiver extends BroadcastReceiver {
    /**
     * This must be a BaseSelfServiceActivity, because onReceive casts it to read the current
     * fragment. With any other Activity, a successful broadcast throws a ClassCastException.
     */
    private final Activity activity;
    private final View parentView;
    private final BaseFileCacheUtil fileCacheUtil;

    public DocumentDownloadedBroadcastReceiver(final Activity activity, final View parentView,
                                               final BaseFileCacheUtil fileCacheUtil) {
        this.activity = activity;
        this.parentView = parentView;
        this.fileCacheUtil = fileCacheUtil;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A missing success extra counts as false, so the broadcast is ignored.
        final boolean success = intent.getBooleanExtra("success", false);
        if (success) {
            // The file name, extension and title are read from the intent only when the user taps
            // the action, not when the broadcast arrives.
            View.OnClickListener shareOnClickListener = v -> {
                final String documentFileName = intent.getStringExtra("documentFileName");
                final String documentExtension = intent.getStringExtra("documentExtension");
                final String documentTitle = intent.getStringExtra("documentTitle");
                fileCacheUtil.shareInternalFile(activity, documentFileName, documentExtension, documentTitle);
            };

            // Show the message unless the documents list is the current fragment but not yet valid
            final Fragment currentFragment = ((BaseSelfServiceActivity) activity).getCurrentFragment();

            Context parentViewContext = parentView.getContext();
            // Example: a valid DocumentsFragment, a fragment of any other type, or a null fragment
            // (null is not an instance of DocumentsFragment) together with a valid context shows
            // the message. A DocumentsFragment that is not valid, or a context that is not valid,
            // suppresses it.
            final boolean showShortMessage = (ViewUtil.isValidFragment(currentFragment) || !(currentFragment instanceof DocumentsFragment))
                    && ViewUtil.isValidContext(parentViewContext);

            if (showShortMessage) {
                Snackbar
                        .make(parentView, R.string.document_downloaded_message, Snackbar.LENGTH_LONG)
                        .setAction(R.string.document_downloaded_action, shareOnClickListener)
                        .setActionTextColor(Color.YELLOW)
                        .show();
            }
        }
    }
}
