/*
 * Inflates seekbar_with_flag and keeps one ImageView marker per AudioFlag in markerLayout, each
 * tagged with its flag. Markers are placed by translationX, worked out from the flag's time, the
 * seek bar's max and the track width, and onLayout repeats that placement because widths are only
 * known after layout. At most one marker is selected at a time, tracked in selectedMarker, and
 * selection swaps icons between the normal and tapped drawables. Deletion and label editing are
 * passed on to the AudioFlagEvent last given to setFlags or addFlag.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.interfaces.AudioFlagEvent;
import com.lanbedex.dm.framework.models.AudioFlag;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * The audio seek bar (audio_seekbar) with a marker above it for each flag, placed at the flag's
 * time (milliseconds, on the seek bar's scale). A tap on a marker selects its flag and opens the
 * label editor through the AudioFlagEvent; a marker's tag is its AudioFlag.
 */
public class SeekbarWithFlag extends FrameLayout {

    private final FrameLayout markerLayout;
    private final SeekBar seekBar;
    /**
     * Each marker is a square of this many pixels, and half of it is subtracted so the marker's
     * centre sits on its time.
     */
    private final int markerSize;

    private AudioFlagEvent audioFlagEvent;
    /**
     * The marker shown with a tapped icon, or null. It must always be a child of markerLayout,
     * which is why it is cleared whenever markers are removed.
     */
    private ImageView selectedMarker;

    public SeekbarWithFlag(final Context context) {
        this(context, null);
    }

    public SeekbarWithFlag(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.seekbar_with_flag, this, true);
        markerLayout = findViewById(R.id.seekbar_with_flag_markers);
        seekBar = findViewById(R.id.audio_seekbar);
        markerSize = getResources().getDimensionPixelSize(R.dimen.seekbar_flag_size);
    }

    /**
     * Replaces all markers with the given flags.
     */
    public void setFlags(final List<AudioFlag> flags, final AudioFlagEvent audioFlagEvent) {
        this.audioFlagEvent = audioFlagEvent;
        markerLayout.removeAllViews();
        // The old selected view has just been removed, so keeping it would let a later tap restore
        // an icon on a detached view.
        selectedMarker = null;
        for (AudioFlag flag : flags) {
            addMarker(flag.getTime(), flag);
        }
    }

    /**
     * Adds a marker for the flag at the given time.
     */
    public void addFlag(final int time, final AudioFlag audioFlag, final AudioFlagEvent audioFlagEvent) {
        // The event given here replaces any earlier one and applies to every marker.
        this.audioFlagEvent = audioFlagEvent;
        addMarker(time, audioFlag);
    }

    /**
     * Removes the marker of the flag with this ID and has the AudioFlagEvent delete the flag.
     */
    public void deleteFlagByID(final long flagID) {
        final ImageView marker = findMarker(flagID);
        if (marker != null) {
            // Clearing the selection keeps onMarkerClick from later resetting the icon of a
            // removed view.
            if (marker == selectedMarker) {
                selectedMarker = null;
            }
            markerLayout.removeView(marker);
        }
        // The delete is passed on even when no marker has this ID.
        if (audioFlagEvent != null) {
            audioFlagEvent.deleteFlag(flagID);
        }
    }

    /**
     * Selects the flag with this ID as if its marker had been tapped.
     */
    public void selectFlag(final long flagID) {
        final ImageView marker = findMarker(flagID);
        if (marker != null) {
            onMarkerClick(marker);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Markers added before the first layout were placed with a seek bar width of 0, so every
        // layout puts all of them back in place.
        for (int i = 0; i < markerLayout.getChildCount(); i++) {
            positionMarker(markerLayout.getChildAt(i));
        }
    }

    private void addMarker(final int time, final AudioFlag audioFlag) {
        final ImageView marker = new ImageView(getContext());
        marker.setTag(audioFlag);
        marker.setContentDescription(audioFlag.getLabel());
        marker.setImageResource(StringUtil.isNullOrEmpty(audioFlag.getLabel())
                ? R.drawable.empty_flag_description : R.drawable.flag_description);
        marker.setOnClickListener(v -> onMarkerClick((ImageView) v));
        markerLayout.addView(marker, new LayoutParams(markerSize, markerSize));
        positionMarker(marker);
    }

    /**
     * Centres the marker over its time on the seek bar's track.
     */
    private void positionMarker(final View marker) {
        final AudioFlag audioFlag = (AudioFlag) marker.getTag();
        final int max = seekBar.getMax();
        // Only the track between the paddings maps to time: with width 332 and padding 16 on each
        // side, the track is 300 pixels.
        final int trackWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // The fraction is clamped to 0..1, so times past max sit at the track's end; a max of 0
        // puts every marker at the start.
        final float fraction = max > 0 ? Math.min(1f, Math.max(0f, audioFlag.getTime() / (float) max)) : 0f;
        // Continuing the example, left 0, max 60000 and time 15000 give a fraction of 0.25 and x =
        // 0 + 16 + 75 = 91, so a marker size of 24 gives translationX 79.
        final float x = seekBar.getLeft() + seekBar.getPaddingLeft() + trackWidth * fraction;
        marker.setTranslationX(x - markerSize / 2f);
    }

    private void onMarkerClick(final ImageView marker) {
        // The previous marker goes back to its normal icon, chosen again by whether its label is
        // empty; tapping the same marker again skips this.
        if (selectedMarker != null && selectedMarker != marker) {
            final AudioFlag previous = (AudioFlag) selectedMarker.getTag();
            selectedMarker.setImageResource(StringUtil.isNullOrEmpty(previous.getLabel())
                    ? R.drawable.empty_flag_description : R.drawable.flag_description);
        }
        selectedMarker = marker;
        final AudioFlag audioFlag = (AudioFlag) marker.getTag();
        // The tapped marker gets the tapped-icon variant, which also depends on whether its label
        // is empty.
        marker.setImageResource(StringUtil.isNullOrEmpty(audioFlag.getLabel())
                ? R.drawable.flag_empty_description_icon_tap : R.drawable.flag_description_icon_tap);
        if (audioFlagEvent != null) {
            // The marker view is passed along with the flag, so the event gets the view that was
            // tapped.
            audioFlagEvent.showInputText(audioFlag, marker);
        }
    }

    private ImageView findMarker(final long flagID) {
        for (int i = 0; i < markerLayout.getChildCount(); i++) {
            final View child = markerLayout.getChildAt(i);
            // Every child has an AudioFlag tag because addMarker is the only place markers are
            // created. The first match is returned.
            if (((AudioFlag) child.getTag()).getMediaFlagId() == flagID) {
                return (ImageView) child;
            }
        }
        return null;
    }
}
