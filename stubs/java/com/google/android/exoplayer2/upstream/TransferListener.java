// Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer, not served from Maven Central): a
// plain player over android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
