/*
 * A VideoView that reports playback changes to one optional PlayPauseListener. start notifies
 * onPlay, while pause and stopPlayback both notify onPause, each after the platform call has run.
 * Setting a new listener replaces the old one, and setting null turns notifications off.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {
    private PlayPauseListener mListener;


    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Stopping is reported as a pause, because the listener has no separate stop callback.
        if (mListener != null) {
            mListener.onPause();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (mListener != null) {
            mListener.onPlay();
        }
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
