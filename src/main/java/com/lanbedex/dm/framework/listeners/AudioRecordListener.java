/*
 * Routes clicks from the audio recorder's buttons to an AudioRecordEvent by view ID, and keeps the
 * AudioRecorder's timer and visibility in step with each action.
 */
package com.lanbedex.dm.framework.listeners;

import android.view.View;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.interfaces.AudioRecordEvent;
import com.lanbedex.dm.framework.views.AudioRecorder;

public class AudioRecordListener implements View.OnClickListener {
    private final AudioRecordEvent audioRecordEvent;
    private final View rootView;
    private final AudioRecorder audioRecorder;

    public AudioRecordListener(final View rootView, final AudioRecordEvent audioRecordEvent,
            final AudioRecorder audioRecorder) {
        this.rootView = rootView;
        this.audioRecordEvent = audioRecordEvent;
        this.audioRecorder = audioRecorder;
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.record_button) {
            audioRecordEvent.startAudioRecord(true);
        } else if (id == R.id.record_flag || id == R.id.collapse_flag_button) {
            // Both the flag button and the collapse-flag button mark a flag at the recorder's
            // current elapsed time.
            audioRecordEvent.storeFlagForAudio(audioRecorder.getElapsedTime());
        } else if (id == R.id.record_finish_button) {
            audioRecordEvent.finishAndSaveAudioRecorded();
            audioRecorder.stopTimer();
        } else {
            // Any other view ID, not only a cancel button, cancels recording and hides the
            // recorder.
            audioRecordEvent.cancelAudioRecording();
            audioRecorder.hide();
        }
    }

}
