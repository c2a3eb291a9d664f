// Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer, not served from Maven Central): a
// plain player over android.media.MediaPlayer.
// MediaPlayer measures its own bandwidth, so this meter takes no readings.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultBandwidthMeter implements TransferListener {
    private DefaultBandwidthMeter() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter();
        }
    }
}
