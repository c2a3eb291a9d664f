/*
 * Builds a new popup on every show call. The flags are copied and sorted by time, each becomes a
 * row inflated from row_audio_flag_label, and the rows sit in a scrolling list inside a focusable
 * PopupWindow dropped below the anchor. Row taps go to the AudioFlagEvent, and delete taps open an
 * AlertDialogFragment whose answer is handled by whoever listens for its request code. The
 * popupWindow field is shared with the row listeners, which dismiss it.
 */
package com.lanbedex.dm.framework.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.interfaces.AudioFlagEvent;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A popup under the flag list button listing the flags of an audio file in time order. Tapping a
 * flag plays the audio from its time; its delete button asks for confirmation with the
 * "deleteFlagAlert" alert, whose extras carry the media file ID ("id") and the flag ID
 * ("mediaFileFlagID").
 */
public class AudioFlagLabelPopup {

    private static final String DELETE_FLAG_ALERT_REQUEST_CODE = "deleteFlagAlert";

    private final FragmentActivity activity;
    private final View anchorView;
    private final AudioFlagEvent audioFlagEvent;
    /**
     * Set by show and read by the row listeners to dismiss the window; each show replaces it with
     * a new one.
     */
    private PopupWindow popupWindow;

    public AudioFlagLabelPopup(final FragmentActivity activity, final View anchorView,
                               final AudioFlagEvent audioFlagEvent) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.audioFlagEvent = audioFlagEvent;
    }

    /**
     * Opens the popup with the given flags; nothing opens without flags or once the screen is
     * closing.
     */
    public void show(final Collection<MediaFileFlag> mediaFileFlags) {
        if (mediaFileFlags == null || mediaFileFlags.isEmpty() || activity.isFinishing()) {
            return;
        }
        // Sorted as a copy, so the caller's collection is left untouched. Flags at 5000, 1200 and
        // 3000 ms list as 1200, 3000, 5000, and equal times keep their input order because
        // Collections.sort is stable.
        final List<MediaFileFlag> flags = new ArrayList<>(mediaFileFlags);
        Collections.sort(flags, (o1, o2) -> Integer.compare(o1.getTime(), o2.getTime()));

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (MediaFileFlag flag : flags) {
            list.addView(createRow(inflater, list, flag));
        }
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        scrollView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);

        // The final true makes the window focusable, so it takes touches and the back key;
        // together with outside-touchable, a tap outside closes it.
        popupWindow = new PopupWindow(scrollView,
                activity.getResources().getDimensionPixelSize(R.dimen.audio_flag_popup_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView);
    }

    private View createRow(final LayoutInflater inflater, final ViewGroup parent, final MediaFileFlag flag) {
        // Inflated against the list with attachToRoot false, so the list's layout params apply
        // while the caller adds the row itself.
        final View row = inflater.inflate(R.layout.row_audio_flag_label, parent, false);
        final TextView timeView = row.findViewById(R.id.row_audio_flag_label_time);
        final TextView labelView = row.findViewById(R.id.row_audio_flag_label_text);
        final ImageView deleteView = row.findViewById(R.id.row_audio_flag_label_delete);

        // Flag times are in milliseconds, the timer format takes seconds.
        timeView.setText(DateUtil.formatRecordingTimer(flag.getTime() / DateUtil.MILLISECONDS_IN_SEC));
        labelView.setText(flag.getLabel());

        row.setOnClickListener(v -> {
            // Passes the flag time in milliseconds, unchanged.
            audioFlagEvent.playAudioFrom(flag.getTime());
            popupWindow.dismiss();
        });
        deleteView.setOnClickListener(v -> {
            // Reads the owning media file's internal ID inside Transaction.get and uses the
            // returned value to build the extras.
            final long mediaFileID = Transaction.get(new Transaction.Getter<Long>() {
                @Override
                public Long get() throws Exception {
                    return flag.getMediaFile().getInternalID();
                }
            });
            final Bundle extras = new Bundle();
            extras.putLong("id", mediaFileID);
            extras.putLong("mediaFileFlagID", flag.getInternalID());
            // The dialog only asks; nothing is deleted here. The request code and the two extras
            // are what the receiver uses to find the flag.
            AlertDialogFragment.newInstance(activity, DELETE_FLAG_ALERT_REQUEST_CODE,
                    R.string.dialog_delete_audio_flag_text, R.string.dialog_delete_confirm,
                    R.string.dialog_delete_cancel, extras)
                    .show(activity.getSupportFragmentManager(), "");
            // The popup closes right after the dialog is shown, leaving the dialog on its own.
            popupWindow.dismiss();
        });
        return row;
    }
}
