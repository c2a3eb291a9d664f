/*
 * Shows a video attachment, playing it with ExoPlayer either streamed from the server, when the
 * media file has no file URI, or from a locally decrypted copy. A tap on the play button, or
 * restored state, runs showVideo and then startVideo. startVideo rebuilds the player and then
 * either calls playVideo with a streaming URI or starts a decrypt task whose onDecryptComplete
 * callback calls playVideo. Position and play flag are captured in onPause and
 * onSaveInstanceState, and reapplied in onResume and onViewCreated. The host activity's session
 * timer is stopped while the video is playing and restarted when playback stalls, pauses or fails.
 * destroyVideoView releases the player and deletes the decrypted file.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.interfaces.DecryptFileComplete;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.CustomSSLSocketFactory;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DecryptFileAsyncTask;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.FileUtils;

public class VideoAttachmentFragment extends AttachmentFragment implements View.OnClickListener, DecryptFileComplete {

    /**
     * Bundle keys for saved state: playback position, play flag, and whether playback was ever
     * started.
     */
    private static final String VIDEO_CURRENT_POSITION = "currentPosition";
    private static final String VIDEO_IS_PLAYING = "playing";
    private static final String PLAY_INITIATED = "playInitiated";

    private PlayerView playerView;
    private ProgressBar progress;
    private ImageView playButton;
    /**
     * Package-private so the members injector can assign it directly; it is null until
     * onViewCreated runs injection.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Playback position in milliseconds, captured in onPause and from saved state, and reset to 0
     * after a player error.
     */
    private long currentPosition;
    private File decryptedFile;
    private ExoPlayer player;
    private DefaultBandwidthMeter bandwidthMeter;
    private boolean playing;
    /**
     * Becomes true once showVideo or startVideo runs; it is saved so a recreated fragment restarts
     * playback even from position 0.
     */
    private boolean playInitiated;

    /**
     * Only the media file's internal ID goes into the arguments, under the key "id", so the
     * fragment can be recreated from its arguments alone.
     */
    public static VideoAttachmentFragment getInstance(final MediaFile mediaFile) {
        VideoAttachmentFragment userIconFragment = new VideoAttachmentFragment();

        Bundle args = new Bundle();
        args.putLong("id", mediaFile.getInternalID());
        userIconFragment.setArguments(args);

        return userIconFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_attachment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Injection must come before showVideo can run below, because startVideo reads
        // sharedPreferences and fileCacheUtil.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // One bandwidth meter per view, shared by every data source that buildMediaSource creates.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(requireContext()).build();
        progress = view.findViewById(R.id.fragment_video_attachment_progress);

        initMediaFile();

        playButton = view.findViewById(R.id.fragment_video_attachment_play);
        playButton.setOnClickListener(this);

        if (DeviceUtil.isRTL()) {
            ViewUtil.flipViewHorizontal(playButton);
        }
        getPlayButtonView().setVisibility(View.VISIBLE);

        // On a fresh start nothing plays until the button is tapped. After recreation, playback
        // restarts only if a position was saved or play had been started, and playInitiated forces
        // playing to true; for example, position 0 with playInitiated true restores with playing
        // true.
        if (savedInstanceState == null) {
            this.currentPosition = 0;
            this.playing = false;
        } else {
            this.currentPosition = savedInstanceState.getLong(VIDEO_CURRENT_POSITION, 0);
            this.playInitiated = savedInstanceState.getBoolean(PLAY_INITIATED, false);
            if (currentPosition > 0 || playInitiated) {
                this.playing = savedInstanceState.getBoolean(VIDEO_IS_PLAYING, false) || playInitiated;
                showVideo();
            }
        }
    }

    /**
     * Needs the fragment's view to exist (requireView), so it can be called only between
     * onViewCreated and onDestroyView.
     */
    public void showVideo() {
        playInitiated = true;
        stopSessionTimer();
        getPlayButtonView().setVisibility(View.GONE);

        RelativeLayout playerViewContainer = requireView().findViewById(R.id.fragment_video_attachment_container);
        playerView = playerViewContainer.findViewById(R.id.video_player);
        playerView.setVisibility(View.VISIBLE);

        startVideo();
    }

    private void startVideo() {
        playInitiated = true;
        Context context = getContext();
        RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // A new player is built on every call; any previous one is released first.
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(requireContext(), renderersFactory).build();


        // The spinner shows only while loading before play has been requested; once playing is
        // true, buffering hides it.
        player.addListener(new Player.EventListener() {
            @Override
            public void onIsLoadingChanged(final boolean isLoading) {
                if (isLoading && !playing) {
                    progress.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                // The session timer is paused only while the player is ready and set to play;
                // buffering, pausing or ending restarts it.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    stopSessionTimer();
                } else {
                    startSessionTimer();
                }
            }

            @Override
            public void onPlayerError(final ExoPlaybackException error) {
                // Returns the UI to the play button and zeroes the position, so the next tap
                // starts again from the beginning.
                playerView.setVisibility(View.GONE);
                getPlayButtonView().setVisibility(View.VISIBLE);
                currentPosition = 0;
                playing = false;
                startSessionTimer();
            }

        });
        player.setPlayWhenReady(true);
        player.seekTo(currentPosition);

        // No local file: stream the attachment from the server
        if (StringUtil.isNullOrEmpty(mediaFile.getFileURI())) {
            // The stream URI carries the session ID, the attachment header ID and a relatedType.
            // When the relatable is a Note, the type of the note's own relatable is sent instead
            // of the media file relatable's type, and each lookup runs inside Transaction.get.
            Uri.Builder builder = Uri.parse(BootstrapProperties.getInstance().getServerUrl()).buildUpon()
                    .appendPath("streamAttachmentContents")
                    .appendQueryParameter("sID", sharedPreferences.getSessionID())
                    .appendQueryParameter("attachmentHeaderID", mediaFile.getSORMediaFileID());

            final MediaFileRelatable mediaFileRelatable = Transaction.get(new Transaction.Getter<MediaFileRelatable>() {
                @Override
                public MediaFileRelatable get() throws Exception {
                    return mediaFile.getMediaFileRelatable();
                }
            });
            builder.appendQueryParameter("relatedType", mediaFileRelatable instanceof Note ? Transaction.get(new Transaction.Getter<NoteRelatable>() {
                @Override
                public NoteRelatable get() throws Exception {
                    return ((Note) mediaFileRelatable).getNoteRelatable();
                }
            }).getNoteRelatableType().toString() : mediaFileRelatable.getMediaFileRelatableType().toString());
            Uri videoURI = builder.build();
            if (ConnectionUtil.getInstance().isOnline()) {
                playVideo(videoURI);
            } else {
                // When offline, the freshly built player is left without media and the user sees
                // the play button and a toast.
                playerView.setVisibility(View.GONE);
                getPlayButtonView().setVisibility(View.VISIBLE);

                Toast.makeText(getContext(), R.string.dialog_note_attachment_not_available, Toast.LENGTH_LONG).show();
            }
        } else {
            // The decrypted copy is kept in a field so destroyVideoView can delete it later;
            // playback starts from onDecryptComplete once the task finishes.
            decryptedFile = fileCacheUtil.saveInternalFile(null);
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.video_loading));
            DecryptFileAsyncTask decryptFileAsyncTask =
                    new DecryptFileAsyncTask(context, mediaFile.getFileURI(), this, progressDialog);
            decryptFileAsyncTask.execute(decryptedFile);
        }
    }

    /**
     * Shared by both the streaming and the decrypted-file paths; the view gets the player only
     * after prepare has been called.
     */
    private void playVideo(Uri videoURI) {
        MediaSource videoSource = buildMediaSource(videoURI);
        player.setMediaSource(videoSource, true);
        player.prepare();
        playerView.setPlayer(player);
    }

    private MediaSource buildMediaSource(Uri videoURI) {
        Context context = requireContext();
        String userAgent = Util.getUserAgent(context, context.getPackageName());

        // With pinning on, this replaces the process-wide default HttpsURLConnection socket
        // factory, not just the one for this player.
        if (BootstrapProperties.getInstance().isSSLPinningEnabled()) {
            HttpsURLConnection.setDefaultSSLSocketFactory(CustomSSLSocketFactory.getInstance(context).getSocketFactory());
        }
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent, bandwidthMeter);
        // A progressive source reads one media file directly, with no manifest or adaptive tracks.
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoURI));
    }

    /**
     * The cast means the host activity must be a BaseActivity, or a ClassCastException is thrown.
     */
    private void stopSessionTimer() {
        ((BaseActivity) requireActivity()).stopSessionTimer();
    }

    private void startSessionTimer() {
        ((BaseActivity) requireActivity()).startSessionTimer();
    }

    /**
     * Protected so a subclass can supply a different play button view.
     */
    protected View getPlayButtonView() {
        return playButton;
    }

    @Override
    public void onDecryptComplete(File decryptedFile) {
        // Skips playback when the player or view was torn down while decryption was running.
        if (player == null || playerView == null) {
            return;
        }
        playVideo(Uri.fromFile(decryptedFile));
    }

    @Override
    public void onStop() {
        // Only pauses; onPause has already recorded position and play flag.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores state only for a nonzero position, so a video still at 0 is left as the player
        // has it.
        if (player != null && currentPosition != 0) {
            player.seekTo(currentPosition);
            player.setPlayWhenReady(playing);
        }
    }

    @Override
    public void onPause() {
        // Captured here so onResume and recreation can return to the same point.
        if (player != null) {
            currentPosition = player.getCurrentPosition();
            playing = player.getPlayWhenReady();
        }
        super.onPause();
    }

    /**
     * Runs from both onDestroyView and onDestroy, so each step checks for null;
     * FileUtils.deleteQuietly swallows any error, including a file that is already gone.
     */
    public void destroyVideoView() {
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
            playerView = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        if (getPlayButtonView() != null) {
            getPlayButtonView().setVisibility(View.VISIBLE);
        }

        if (decryptedFile != null) {
            FileUtils.deleteQuietly(decryptedFile);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (player != null) {
            bundle.putLong(VIDEO_CURRENT_POSITION, player.getCurrentPosition());
            // The saved play flag is true only while the activity is changing configuration, for
            // example on rotation; nothing is saved if no player exists.
            playing = player.getPlayWhenReady() && requireActivity().isChangingConfigurations();
            bundle.putBoolean(VIDEO_IS_PLAYING, playing);
            bundle.putBoolean(PLAY_INITIATED, playInitiated);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onClick(final View v) {
        // With a player view already found, this restarts directly through startVideo, which
        // rebuilds the player; otherwise showVideo looks the view up first.
        playing = true;
        if (playerView != null) {
            getPlayButtonView().setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            startVideo();
        } else {
            showVideo();
        }
    }

    @Override
    public void onDestroyView() {
        destroyVideoView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyVideoView();
        super.onDestroy();
    }
}
