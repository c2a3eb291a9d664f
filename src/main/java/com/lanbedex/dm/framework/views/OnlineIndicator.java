/*
 * Builds the action-bar online indicator from the online_indicator layout and keeps only that root
 * view, looking up its children by ID on every call. The upload calls are expected in order:
 * onUploadStart shows the spinner, onUploadProgress shows the remaining count and may repeat, and
 * onUploadEnd hides both. The hosting activity places getLayout in its action bar.
 */
package com.lanbedex.dm.framework.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.OnlineIndicatorClickListener;

/**
 * The online/offline indicator of the action bar: an image and a text that
 * NetworkStatusIndicatorReceiver updates. While an upload runs it also shows a spinner and the
 * number of items still to upload. A tap opens the data upload dialog.
 */
public class OnlineIndicator {

    private final View layout;

    public OnlineIndicator(final AppCompatActivity activity) {
        // The layout is inflated without a parent, so it is not attached anywhere until the caller
        // adds getLayout.
        layout = LayoutInflater.from(activity).inflate(R.layout.online_indicator, null, false);
        // Taps go to OnlineIndicatorClickListener, which gets the activity's support fragment
        // manager so it can show its dialog.
        layout.setOnClickListener(new OnlineIndicatorClickListener(activity.getSupportFragmentManager()));
    }

    public void onUploadStart() {
        layout.findViewById(R.id.online_indicator_upload_progress).setVisibility(View.VISIBLE);
    }

    public void onUploadProgress(final int numberRemaining) {
        final TextView remainingView = layout.findViewById(R.id.online_indicator_upload_remaining);
        // numberRemaining is passed twice: once to pick the plural form and once as the format
        // argument, so 1 and 5 get different wording with the number inside.
        remainingView.setText(layout.getContext().getResources()
                .getQuantityString(R.plurals.online_indicator_upload_remaining, numberRemaining, numberRemaining));
        remainingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the upload state; failures are shown by the upload errors button.
     */
    public void onUploadEnd(final boolean failed) {
        // Both the spinner and the remaining count are hidden on every end, whatever the outcome.
        layout.findViewById(R.id.online_indicator_upload_progress).setVisibility(View.GONE);
        layout.findViewById(R.id.online_indicator_upload_remaining).setVisibility(View.GONE);
    }

    /**
     * The indicator's view, holding online_indicator_image and online_indicator_text.
     */
    public View getLayout() {
        return layout;
    }

    /**
     * An activity that shows the indicator in its action bar, and optionally the upload errors
     * button.
     */
    public interface OnlineIndicatorParent {

        boolean showSyncErrors();

        boolean showOnlineOfflineIndicator();
    }
}
