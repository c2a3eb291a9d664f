package com.lanbedex.dm.framework.interfaces;

import android.widget.ImageView;

import com.lanbedex.dm.framework.models.AudioFlag;

/**
 * Actions on the flags (time markers) of an audio recording.
 */
public interface AudioFlagEvent {

    /**
     * Plays the recording from the time, in milliseconds.
     */
    void playAudioFrom(final int time);

    /**
     * Deletes the flag with this ID.
     */
    void deleteFlag(final long id);

    /**
     * Opens the label editor of the flag, whose marker is the image.
     */
    void showInputText(final AudioFlag audioFlag, final ImageView flagDescriptionImage);
}
