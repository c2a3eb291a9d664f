// Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer, not served from Maven Central): a
// plain player over android.media.MediaPlayer.
// A media file read from start to end from one URI (a file, content or http(s) URI).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ProgressiveMediaSource implements MediaSource {
    public final Uri uri;
    public final String userAgent;

    private ProgressiveMediaSource(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            // Only a DefaultDataSourceFactory's user agent is kept; the factory itself never reads
            // the media here.
            String userAgent = dataSourceFactory instanceof DefaultDataSourceFactory
                    ? ((DefaultDataSourceFactory) dataSourceFactory).userAgent : null;
            return new ProgressiveMediaSource(mediaItem.uri, userAgent);
        }
    }
}
