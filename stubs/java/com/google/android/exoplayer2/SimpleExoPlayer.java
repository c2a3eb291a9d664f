// Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer, not served from Maven Central): a
// plain player over android.media.MediaPlayer.
// It plays the one progressive media source it is given, reports loading, state changes and errors
// to its listeners, and shows video on the surface of the PlayerView it is set on.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    public static final class Builder {
        private final Context context;

        /**
         * The renderers factory is ignored, where the library's builder makes the player's
         * renderers with it.
         */
        public Builder(Context context, RenderersFactory renderersFactory) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private ProgressiveMediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean prepared;
    private boolean playWhenReady;
    private long startPositionMs;
    private SurfaceHolder surfaceHolder;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource, boolean resetPosition) {
        // Only a ProgressiveMediaSource is taken; any other MediaSource throws ClassCastException
        // here, where the library's player accepts them all.
        this.mediaSource = (ProgressiveMediaSource) mediaSource;
        if (resetPosition) {
            startPositionMs = 0;
        }
    }

    @Override
    public void prepare() {
        if (mediaSource == null || mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (startPositionMs > 0) {
                mp.seekTo((int) startPositionMs);
            }
            if (playWhenReady) {
                mp.start();
            }
            for (EventListener listener : listeners) {
                listener.onIsLoadingChanged(false);
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new RuntimeException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        setState(STATE_BUFFERING);
        for (EventListener listener : listeners) {
            listener.onIsLoadingChanged(true);
        }
        try {
            mediaPlayer.setDataSource(context, mediaSource.uri,
                    Collections.singletonMap("User-Agent", mediaSource.userAgent));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception cause) {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
        ExoPlaybackException error = new ExoPlaybackException("playback failed", cause);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        setState(state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (prepared) {
            // Positions are cast to int milliseconds for MediaPlayer, so one past
            // Integer.MAX_VALUE wraps; the library keeps them as long.
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                setState(STATE_READY);
            }
        } else {
            startPositionMs = positionMs;
        }
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : startPositionMs;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = STATE_IDLE;
        listeners.clear();
    }

    /** Where video frames go (PlayerView's surface); null detaches it. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }
}
