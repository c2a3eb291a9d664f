// Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer, not served from Maven Central): a
// plain player over android.media.MediaPlayer.
// MediaPlayer renders itself, so this factory only stands for the default choice.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
