// Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer, not served from Maven Central): a
// plain player over android.media.MediaPlayer.
// A view showing the player's video on a SurfaceView.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) this.player).setVideoSurfaceHolder(null);
        }
        this.player = player;
        // Only a SimpleExoPlayer gets the surface; any other player is kept but shows no video
        // here.
        if (player instanceof SimpleExoPlayer) {
            SurfaceHolder holder = surfaceView.getHolder();
            ((SimpleExoPlayer) player).setVideoSurfaceHolder(holder);
        }
    }
}
