/*
 * Plays one stored audio attachment and lets the user place, label, jump to and delete time flags
 * on its seek bar. The media record is read by id in onCreateView; if its file URI does not point
 * at an existing file, a server read stores the returned data as the URI before setupControls
 * runs. Playback copies the source through DecryptFileAsyncTask into a cache file, then
 * MediaPlayer prepares and starts from seekToPosition. Flag edits go to the database at once, and
 * the matching upload requests are queued either then or in destroyAudioView. Local broadcasts
 * link this fragment with flag lists and alert dialogs, which can ask it to seek or to delete a
 * flag.
 */
package com.lanbedex.dm.framework.ui.fragments;

import static com.lanbedex.dm.framework.db.Transaction.get;
import static com.lanbedex.dm.framework.db.Transaction.run;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Transaction.Getter;
import com.lanbedex.dm.framework.db.Transaction.Work;
import com.lanbedex.dm.framework.interfaces.AudioFlagEvent;
import com.lanbedex.dm.framework.interfaces.DecryptFileComplete;
import com.lanbedex.dm.framework.models.AudioFlag;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.dialogs.MediaFileFlagDialog;
import com.lanbedex.dm.framework.upload.MediaFileFlagUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DecryptFileAsyncTask;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.AudioFlagLabelPopup;
import com.lanbedex.dm.framework.views.SeekbarWithFlag;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for text edits, view clicks, player callbacks, seek bar drags, flag
 * events from SeekbarWithFlag and copy completion, so every callback shares the fields below.
 * Times use two units: audioDuration and seek bar progress are whole seconds, while seekToPosition
 * and player positions are milliseconds.
 */
public class AudioAttachmentFragment extends AttachmentFragment implements TextWatcher, AudioFlagEvent,
                                                                           View.OnClickListener,
                                                                           MediaPlayer.OnPreparedListener,
                                                                           MediaPlayer.OnErrorListener,
                                                                           MediaPlayer.OnCompletionListener,
                                                                           SeekBar.OnSeekBarChangeListener,
                                                                           DecryptFileComplete {
    /**
     * Action of the broadcast that asks the fragment showing media record "id" to play from
     * FLAG_TIME; that time is read as milliseconds by playAudioFromTime.
     */
    public static final String BROADCAST_PLAY_FROM = "playFromBroadcast";
    public static final String FLAG_ID = "flagID";
    /**
     * Action sent after a flag deletion is confirmed; flagDeleteReceiver takes the flag off the
     * seek bar when the "id" extra matches this media record.
     */
    public static final String BROADCAST_DELETE_FLAG = "broadcastDeleteFlag";
    public static final String FLAG_TIME = "flagTime";
    private static final String TAG = "AudioAttachmentFragment";
    private static final String KEY_IS_PLAYING = "isPlaying";
    /**
     * Minimum gap in milliseconds between two accepted taps on the add-flag button.
     */
    private static final long CLICK_DELAY = 300;
    private static final String CURRENT_POSITION = "currentPosition";
    private static final String CURRENT_AUDIO_FLAG = "currentAudioFlag";
    private static final String FLAG_LABEL_POPUP_VISIBLE = "audioFlagLabelPopupVisible";
    private static final String MEDIA_FILE_ID_KEY = "mediaFileID";
    /**
     * Delay in milliseconds before the flag list popup is shown.
     */
    private static final int FLAGS_POPUP_DELAY = 200;
    /**
     * Interval in milliseconds between progress updates while audio plays.
     */
    private static final int DELAY = 100;
    /**
     * Skip distance in milliseconds for both forward and rewind, so 15 seconds each way.
     */
    private static final int FORWARD_REWIND_TIMEINMILLIS = 15000;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private View rootView;
    private TextView mTimer;
    private TextView mCountDownTimer;
    private boolean isComplete = false;
    private MediaPlayer mplayer;
    private ImageView playBtn;
    private SeekBar audioSeekBar;
    private Handler mHandler;
    private File mAudioFile;
    private SeekbarWithFlag seekBarContainer;
    private EditText flagLabelEditText;
    private ImageView flagLabelCloseButton;
    /**
     * Flag whose label is open in the edit box; set by showInputText and read by onTextChanged and
     * onSaveInstanceState.
     */
    private volatile AudioFlag currentAudioFlag;
    /**
     * Database row that matches currentAudioFlag; label edits are written to it.
     */
    private volatile MediaFileFlag currentMediaFlag;
    /**
     * Length in whole seconds, clamped to zero or more; it is also the seek bar maximum.
     */
    private int audioDuration;
    private ImageView flagDescriptionImage;
    /**
     * Start offset in milliseconds used by onPrepared; set by restore, forward, rewind, broadcasts
     * and seek bar drops, and reset to 0 after completion or error.
     */
    private int seekToPosition = 0;
    private String audioFilePath;
    private Collection<MediaFileFlag> mediaFileFlags;
    private boolean autoStart;
    private ProgressBar progressBar;
    /**
     * True while a drag has started loading a new player, so further drags are ignored until
     * onPrepared or onError clears it.
     */
    private boolean mediaLoading = false;
    private ProgressDialog progress;
    /**
     * Stays null until onStop records whether audio was playing before it paused the player;
     * onSaveInstanceState then saves that value and not the paused state.
     */
    private Boolean stoppingPlayback = null;
    /**
     * Set by attachmentDeletedReceiver; once true, server responses no longer update the UI.
     */
    private boolean deleted;
    private DecryptFileAsyncTask asyncTask = null;
    /**
     * Time of the last accepted add-flag tap, on the elapsedRealtime clock.
     */
    private long mPreviousFlagTime = 0;
    /**
     * Flags whose label changed or that need an upload on teardown; each flag is added once and
     * uploads are queued in destroyAudioView.
     */
    private List<MediaFileFlag> updatedMediaFlags;
    /**
     * Marks the attachment deleted when the broadcast's "mediaID" matches this record, or for any
     * such broadcast if the record was never loaded.
     */
    private final BroadcastReceiver attachmentDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if(mediaFile == null){
                deleted = true;
            }else if(intent.getLongExtra("mediaID", -1) == mediaFile.getInternalID()){
                deleted = true;
            }
        }
    };
    /**
     * Plays from the broadcast time only when its "id" matches this record, so fragments showing
     * other attachments ignore it.
     */
    private BroadcastReceiver playFromReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mediaFile != null && mediaFile.getInternalID() == intent.getLongExtra("id", -1)) {
                int time = intent.getIntExtra(FLAG_TIME, 0);
                playAudioFromTime(time);
            }

        }
    };
    /**
     * Removes the flag from the seek bar view only; the row itself is deleted elsewhere.
     */
    private BroadcastReceiver flagDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mediaFile != null && mediaFile.getInternalID() == intent.getLongExtra("id", -1)) {
                long flagID = intent.getLongExtra(FLAG_ID, 0);
                if (seekBarContainer != null) {
                    seekBarContainer.deleteFlagByID(flagID);
                }
            }

        }
    };
    /**
     * Flag count item in the options menu; it exists only on small screens, so updateFlagIcon
     * returns early when it is null.
     */
    private MenuItem flagMenuItem;
    /**
     * Handles the result of the "deleteFlagAlert" confirmation dialog, registered only on larger
     * screens. Missing extras are replaced by an empty bundle, so the ids default to -1.
     */
    private BroadcastReceiver flagDeleteAlertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent alertBroadcast) {
            String alertRequestCode = alertBroadcast.getStringExtra("alertRequestCode");
            if ("deleteFlagAlert".equals(alertRequestCode)) {
                Bundle alertExtras = alertBroadcast.getBundleExtra("alertExtras");
                if(alertExtras == null){
                    alertExtras = new Bundle();
                }
                final long mediaFileID = alertExtras.getLong("id", -1);
                final MediaFile mediaFile = get(new Getter<MediaFile>() {
                    @Override
                    public MediaFile get()
                            throws Exception {
                        return MediaFileDao.getInstance().read(mediaFileID);
                    }
                });
                // Goes on only when the record read back carries the same id as the alert extras.
                if(mediaFileID == mediaFile.getInternalID()){
                    long flagID = alertExtras.getLong("mediaFileFlagID", -1);
                    final long finalFlagID = flagID;
                    final MediaFileFlag flagToDelete = get(new Getter<MediaFileFlag>() {
                        @Override
                        public MediaFileFlag get()
                                throws Exception {
                            return MediaFileFlagDao.getInstance().read(finalFlagID);
                        }
                    });
                    boolean isPositiveButton = alertBroadcast.getBooleanExtra("positiveButton", false);
                    // When the positive button is pressed, the pending upload for the flag is
                    // dropped and the delete is rebroadcast, so every fragment showing this record
                    // updates its seek bar.
                    if (isPositiveButton) {
                        if (updatedMediaFlags != null && updatedMediaFlags.contains(flagToDelete)) {
                            updatedMediaFlags.remove(flagToDelete);
                        }
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
                        final Intent deleteFlagIntent = new Intent(BROADCAST_DELETE_FLAG);
                        deleteFlagIntent.putExtra(FLAG_ID, flagID);
                        deleteFlagIntent.putExtra("id", mediaFileID);
                        broadcastManager.sendBroadcast(deleteFlagIntent);
                    }
                }
            }
        }
    };
    /**
     * Callback for the server read sent when the audio file is not stored locally.
     */
    private final ServerResponse serverResponse = new ServerResponse() {

        @Override
        public void onServerResponse(final HTTPResult result) {
            if (getActivity() == null || isDetached() || deleted) {
                // Make sure we don't update our UI if the user
                // left this screen before we heard from the server
                return;
            }

            JSONObject json = result.getJsonResponse();
            // A response without a "data" field leaves the controls unset, so no playback controls
            // are wired up.
            if (json != null && json.has("data")) {
                try {
                    // The "data" value is saved as the record's file URI, and setupControls then
                    // uses it as the playback source path.
                    final String encodedFile = json.getString("data");
                    Transaction
                            .run(new Transaction.Work() {

                                @Override
                                public void work()
                                        throws SQLException {
                                    mediaFile.setFileURI(encodedFile);
                                    MediaFileDao.getInstance().update(mediaFile);
                                }
                            });
                    setupControls();
                } catch (JSONException e) {
                    throw new RuntimeException("Exception parsing response from readAttachmentContents server call, response was:\n" + json.toString(), e);
                }
            }
        }
    };
    /**
     * Refreshes the seek bar (in seconds) and both timer labels, then schedules itself again after
     * DELAY. Clearing the handler's queue first means only one tick is ever pending, even if it
     * was posted from several places. Once mplayer is null the chain stops.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (mplayer != null) {
                // Player position is in milliseconds; dividing by 1000 gives the whole-second seek
                // bar scale, so 12750 ms shows as 12.
                int currentPosition = mplayer.getCurrentPosition() / 1000;
                audioSeekBar.setProgress(currentPosition);
                mTimer.setText(DateUtil.formatRecordingTimer(currentPosition));
                mCountDownTimer.setText(DateUtil.formatRecordingTimer(audioDuration));
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(updateProgress, DELAY);
            }
        }
    };

    /**
     * Only the record's internal id goes into the arguments; onCreateView reads the record again,
     * so a recreated fragment loads fresh data.
     */
    public static AudioAttachmentFragment getInstance(final MediaFile file) {
        AudioAttachmentFragment fragment = new AudioAttachmentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(MEDIA_FILE_ID_KEY, file.getInternalID());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_fragment, container, false);
        this.deleted = false;
        autoStart = false;
        // seekToPosition gets the saved millisecond position and autoStart the saved playing
        // state; setupControls starts playback when autoStart is true.
        if (savedInstanceState != null) {
            // Restore the playback state saved before the fragment was recreated.
            seekToPosition = savedInstanceState.getInt(CURRENT_POSITION, 0);
            autoStart = savedInstanceState.getBoolean(KEY_IS_PLAYING, false);
        }
        // Handler on the thread that runs onCreateView; it runs updateProgress ticks.
        mHandler = new Handler();

        isComplete = false;
        flagLabelEditText = getRootView().findViewById(R.id.audio_flag_edittext);
        playBtn = getRootView().findViewById(R.id.audio_play_pause_button);
        mTimer = rootView.findViewById(R.id.audio_timer);
        mCountDownTimer = rootView.findViewById(R.id.audio_countdown_timer);
        progressBar = rootView.findViewById(R.id.fragment_audio_progress);

        // Injection has to happen before fetchAudioFileAndSetControls, because setMediaFileFlag
        // uses fileCacheUtil and flag uploads use the injected handler group and preferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Assumes getInstance built the arguments; without them getArguments returns null.
        final long mediaFileID = getArguments().getLong(MEDIA_FILE_ID_KEY);
        mediaFile = get(new Getter<MediaFile>() {
            @Override
            public MediaFile get()
                    throws SQLException {
                return MediaFileDao.getInstance().read(mediaFileID);
            }
        });

        flagLabelCloseButton = getRootView().findViewById(R.id.audio_label_text_delete);
        ImageView flagListBtn = getRootView().findViewById(R.id.audio_flag_list);
        boolean isSmallScreen = isSmallScreen();
        // On small screens the flag list button is collapsed to one pixel, hidden and made
        // unclickable; the options menu item opens the flag list there instead.
        if(isSmallScreen){
            flagListBtn.getLayoutParams().height = 1;
            flagListBtn.setVisibility(View.INVISIBLE);
            flagListBtn.setClickable(false);
        }
        flagListBtn.setOnClickListener(this);
        flagLabelEditText.addTextChangedListener(this);
        flagLabelCloseButton.setOnClickListener(this);
        fetchAudioFileAndSetControls();


        return rootView;
    }

    /**
     * Loads playback inputs from the record. The stored duration is divided by 1000, for example
     * 95000 becomes 95 seconds. The source path is the file URI, and the copy target comes from
     * the file cache. The flag collection is read inside a transaction, and then the menu count is
     * updated.
     */
    private void setMediaFileFlag() {
        int audioDuration = mediaFile.getDuration() / 1000;
        setAudioInformation(audioDuration, mediaFile.getFileURI(), fileCacheUtil.saveInternalFile(null));
        run(new Work() {
            @Override
            public void work()
                    throws SQLException {
                mediaFileFlags = mediaFile.getMediaFileFlags();
            }
        });

        updateFlagIcon();
    }

    protected void setAudioInformation(final int duration, final String audioFileSourcePath, final File audioFile) {
        // A negative duration becomes 0, so the seek bar maximum is never below zero.
        audioDuration = duration < 0 ? 0 : duration;
        audioFilePath = audioFileSourcePath;
        mAudioFile = audioFile;
    }

    /**
     * Uses the local file when the URI names an existing file; otherwise the server read fills in
     * the URI and serverResponse calls setupControls later.
     */
    private void fetchAudioFileAndSetControls() {
        String fileURI = mediaFile.getFileURI();
        if (fileURI != null && new File(fileURI).exists()){
            setupControls();
        }else{
            sendReadRequest(getProgressBar(), serverResponse);
        }
    }

    /**
     * Sets the seek bar maximum to the duration in seconds and turns each stored flag into an
     * AudioFlag with its row id, label and millisecond time. mediaFileFlags must already be
     * loaded, because the loop dereferences it. With no flags the list stays null and setFlags is
     * not called.
     */
    private void initializeSeekBarWithFlags() {
        seekBarContainer = getRootView().findViewById(R.id.audio_seekbar_container);

        SeekBar audioSeekBar = seekBarContainer.findViewById(R.id.audio_seekbar);
        audioSeekBar.setMax(getAudioDuration());

        List<AudioFlag> flags = null;
        for (MediaFileFlag flag : mediaFileFlags) {
            if (flags == null) {
                flags = new ArrayList<>();
            }
            AudioFlag audioFlag = new AudioFlag();
            audioFlag.setMediaFlagId(flag.getInternalID());
            audioFlag.setLabel(flag.getLabel());
            audioFlag.setTime(flag.getTime());
            flags.add(audioFlag);
        }

        if (flags != null) {
            seekBarContainer.setFlags(flags, this);
        }
    }

    @Override
    public void playAudioFrom(final int time) {
        playAudioFromTime(time);
    }

    /**
     * Adds a flag at the player's current position in milliseconds. With no player, because
     * playback has not started or has finished, it only shows a toast. Inside one transaction it
     * inserts the row, queues a creation upload, adds the marker to the seek bar with the new row
     * id, and reloads the flag collection for the menu count.
     */
    private void addFlagToAudio() {
        if (getMediaPlayer() != null) {
            final SeekbarWithFlag seekbarWithFlagContainer = getRootView().findViewById(R.id.audio_seekbar_container);
            final int currentPosition = getMediaPlayer().getCurrentPosition();
            run(new Work() {
                @Override
                public void work()
                        throws SQLException {
                    final MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();
                    MediaFileFlag mediaFileFlag = new MediaFileFlag();
                    AudioFlag audioFlag = new AudioFlag();

                    mediaFileFlag.setMediaFile(mediaFile);
                    mediaFileFlag.setTime(currentPosition);
                    mediaFileFlag.setLabel("");
                    mediaFileFlagDao.insert(mediaFileFlag);

                    // Whether the upload request fires now depends on whether the linked record
                    // has a SORID; the request is created either way.
                    boolean isTriggerUpload = mediaFile.getMediaFileRelatable().getSORID() != null;
                    MediaFileFlagUploadHandler.createUploadRequest(mediaFileFlag,
                                                                   UploadAction.OBJECT_CREATED,
                                                                   uploadHandlerGroup,
                                                                   sharedPreferences,
                                                                   isTriggerUpload);

                    audioFlag.setLabel("");
                    audioFlag.setTime(mediaFileFlag.getTime());
                    audioFlag.setMediaFlagId(mediaFileFlag.getInternalID());
                    seekbarWithFlagContainer.addFlag(currentPosition, audioFlag, AudioAttachmentFragment.this);
                    mediaFileFlags = mediaFile.getMediaFileFlags();
                    updateFlagIcon();
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.audio_flag_disabled_text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only small screens have the menu item. A null collection becomes empty, so the count shows 0
     * and the item is hidden until at least one flag exists.
     */
    private void updateFlagIcon() {
        if (flagMenuItem == null) {
            return;
        }
        if (mediaFileFlags == null) {
            mediaFileFlags = new ArrayList<>();
        }
        TextView flagsCountTextView = flagMenuItem.getActionView().findViewById(R.id.audio_attachment_flag_action_view_text);
        flagsCountTextView.setText(Integer.toString(mediaFileFlags.size()));
        flagMenuItem.setVisible(!mediaFileFlags.isEmpty());
    }

    /**
     * Play and delete receivers live between onStart and onStop. The alert receiver is registered
     * under the same large-screen check that onStop uses to unregister it, so the two calls always
     * pair up.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.registerReceiver(playFromReceiver, new IntentFilter(BROADCAST_PLAY_FROM));
        broadcastManager.registerReceiver(flagDeleteReceiver, new IntentFilter(BROADCAST_DELETE_FLAG));
        if (!isSmallScreen()){
            broadcastManager.registerReceiver(flagDeleteAlertReceiver, new IntentFilter("broadcastAlertChoice"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The deletion receiver is registered here and unregistered in onPause, so it only hears
        // broadcasts while the fragment is resumed.
        final IntentFilter filter = new IntentFilter("attachmentDeleted");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(attachmentDeletedReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.unregisterReceiver(playFromReceiver);
        broadcastManager.unregisterReceiver(flagDeleteReceiver);
        if(!isSmallScreen()){
            broadcastManager.unregisterReceiver(flagDeleteAlertReceiver);
        }
        // The playing state is captured before pauseAudio, because pausing would make isPlaying
        // false before onSaveInstanceState reads it.
        if (mplayer != null) {
            stoppingPlayback = mplayer.isPlaying();
            pauseAudio();

        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the player, deletes the cache copy and queues uploads for edited labels.
        destroyAudioView();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        return;
    }

    /**
     * Fires on each change in the label box, and also when showInputText fills the box. The label
     * check skips the write when the text already matches the stored label, so opening a flag does
     * not mark it as updated. Otherwise both flag objects take the text, the row is updated at
     * once, and the flag joins updatedMediaFlags once so that destroyAudioView queues its upload.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if(currentMediaFlag != null && !s.toString().equals(currentMediaFlag.getLabel())) {
            if(updatedMediaFlags == null){
                updatedMediaFlags = new ArrayList<>();
            }
            currentAudioFlag.setLabel(s.toString());
            currentMediaFlag.setLabel(s.toString());
            if (flagDescriptionImage != null) {
                // The icon reflects whether the trimmed label is empty, so a label of only spaces
                // shows the empty icon.
                if (currentMediaFlag.getLabel().trim().length() > 0) {
                    flagDescriptionImage.setImageResource(R.drawable.flag_description_icon_tap);
                } else {
                    flagDescriptionImage.setImageResource(R.drawable.flag_empty_description_icon_tap);
                }
            }
            if (!updatedMediaFlags.contains(currentMediaFlag)) {
                updatedMediaFlags.add(currentMediaFlag);
            }
            run(new Work() {
                @Override
                public void work() throws Exception {
                    MediaFileFlagDao.getInstance().update(currentMediaFlag);
                }
            });
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        return;
    }

    /**
     * Called with a flag's row id. If that flag is open in the label editor, the editor is closed
     * first. The row is then read and deleted, and a removal upload is queued only when the linked
     * record has a SORID. The flag is also dropped from the in-memory collection and from the
     * pending uploads, using the flag type's equality.
     */
    @Override
    public void deleteFlag(final long id) {
        if (currentMediaFlag != null && currentMediaFlag.getInternalID() == id) {
            flagLabelEditText.setVisibility(View.GONE);
            flagLabelCloseButton.setVisibility(View.GONE);
        }
        run(new Work() {
            @Override
            public void work()
                    throws SQLException {
                final MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();
                MediaFileFlag mediaFileFlag = mediaFileFlagDao.readAtMostOne(id);
                mediaFileFlagDao.delete(mediaFileFlag);
                if(mediaFile.getMediaFileRelatable().getSORID() != null){
                    MediaFileFlagUploadHandler.createUploadRequest(mediaFileFlag,
                                                               UploadAction.OBJECT_REMOVED,
                                                               uploadHandlerGroup,
                                                               sharedPreferences,
                                                               true);
                }
                mediaFileFlags.remove(mediaFileFlag);
                if(updatedMediaFlags != null && updatedMediaFlags.contains(mediaFileFlag)) {
                    updatedMediaFlags.remove(mediaFileFlag);
                }
            }
        });

        updateFlagIcon();
    }

    /**
     * The description image is cleared first, so the onTextChanged call caused by setText cannot
     * change an icon. The image is assigned only at the end. The row is looked up before setText
     * so that the label check in onTextChanged compares against this flag.
     */
    @Override
    public void showInputText(final AudioFlag audioFlag, final ImageView flagDescriptionImage) {
        this.flagDescriptionImage = null;
        currentAudioFlag = audioFlag;
        run(new Work() {
            @Override
            public void work() throws Exception {
                currentMediaFlag = MediaFileFlagDao.getInstance().readAtMostOne(audioFlag.getMediaFlagId());
            }
        });
        flagLabelEditText.setVisibility(View.VISIBLE);
        flagLabelEditText.setText(audioFlag.getLabel());
        flagLabelEditText.setSelection(flagLabelEditText.getText().length());
        flagLabelEditText.requestFocus();
        // The keyboard is requested after 1000 ms, and only if the fragment still has an activity
        // by then.
        flagLabelEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(flagLabelEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 1000);
        flagLabelCloseButton.setVisibility(View.VISIBLE);
        this.flagDescriptionImage = flagDescriptionImage;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        FragmentActivity activity = getActivity();
        // Closes the label editor and hides the keyboard. The icon is reset from the AudioFlag
        // stored in the image's tag, and the cast fails if the tag holds anything else.
        if (id == R.id.audio_label_text_delete) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            v.setVisibility(View.GONE);
            flagLabelEditText.setVisibility(View.GONE);
            if (StringUtil.isNullOrEmpty(((AudioFlag) flagDescriptionImage.getTag()).getLabel())) {
                flagDescriptionImage.setImageResource(R.drawable.empty_flag_description);
            } else {
                flagDescriptionImage.setImageResource(R.drawable.flag_description);
            }
        } else if (id == R.id.audio_flag_list) {
            // The flag list opens only when the loading progress bar is not visible. It is shown
            // FLAGS_POPUP_DELAY ms after the keyboard hide request.
            if (progressBar.getVisibility() != View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                AudioFlagLabelPopup audioFlagsPopup = new AudioFlagLabelPopup(activity, v, this);
                new Handler().postDelayed(() -> audioFlagsPopup.show(mediaFileFlags), FLAGS_POPUP_DELAY);
            }
        } else if (id == R.id.audio_reverse_button) {
            rewindAudio();
        } else if (id == R.id.audio_forward_button) {
            forwardAudio();
        } else if (id == R.id.audio_flag_button) {
            // Taps closer together than CLICK_DELAY are ignored: taps at 0 ms and 200 ms add only
            // one flag, while a third at 350 ms adds another, because only accepted taps reset the
            // time.
            if ((SystemClock.elapsedRealtime() - mPreviousFlagTime) < CLICK_DELAY) {
                return;
            }
            mPreviousFlagTime = SystemClock.elapsedRealtime();
            addFlagToAudio();
        } else if (id == R.id.audio_play_pause_button) {
            playPauseAudio();
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The position is saved in milliseconds, which matches the unit onCreateView restores into
        // seekToPosition.
        if (mplayer != null) {
            outState.putInt(CURRENT_POSITION, mplayer.getCurrentPosition());
            outState.putBoolean(KEY_IS_PLAYING, stoppingPlayback == null ? mplayer.isPlaying() : stoppingPlayback);
        }
        // When the label editor is open, its flag id is saved; this assumes currentAudioFlag was
        // set by showInputText.
        if(flagLabelEditText.getVisibility() == View.VISIBLE) {
            outState.putBoolean(FLAG_LABEL_POPUP_VISIBLE, true);
            outState.putLong(CURRENT_AUDIO_FLAG, currentAudioFlag.getMediaFlagId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag can only be reselected if seekBarContainer already exists. That holds when
        // setupControls ran during onCreateView from a local file, and not while a server read is
        // pending.
        if (savedInstanceState != null && seekBarContainer != null
            && savedInstanceState.containsKey(FLAG_LABEL_POPUP_VISIBLE)
            && savedInstanceState.getBoolean(FLAG_LABEL_POPUP_VISIBLE)) {
            seekBarContainer.selectFlag(savedInstanceState.getLong(CURRENT_AUDIO_FLAG));
        }
    }

    /**
     * setMediaFileFlag must run first, because it loads the duration and flags that
     * initializeSeekBarWithFlags needs. Click and seek listeners are attached only here, so the
     * controls do nothing until the audio source is known.
     */
    protected void setupControls() {
        setMediaFileFlag();
        updateFlagIcon();
        initializeSeekBarWithFlags();
        ImageView rewindBtn = getRootView().findViewById(R.id.audio_reverse_button);
        ImageView forwardBtn = getRootView().findViewById(R.id.audio_forward_button);
        ImageView flagBtn = getRootView().findViewById(R.id.audio_flag_button);
        if (DeviceUtil.isRTL()) {
            ViewUtil.flipViewHorizontal(rewindBtn);
            ViewUtil.flipViewHorizontal(playBtn);
            ViewUtil.flipViewHorizontal(forwardBtn);
            ViewUtil.flipViewHorizontal(flagBtn);
        }
        audioSeekBar = getRootView().<SeekbarWithFlag>findViewById(R.id.audio_seekbar_container).findViewById(R.id.audio_seekbar);
        audioSeekBar.setOnSeekBarChangeListener(this);
        playBtn.setOnClickListener(this);
        rewindBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        flagBtn.setOnClickListener(this);

        // After recreation while playing, this starts a new player; onPrepared then seeks to the
        // restored position.
        if (autoStart) {
            playPauseAudio();
        }
    }

    protected View getRootView() {
        return rootView;
    }

    protected int getAudioDuration() {
        return audioDuration;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected ImageView getPlayButton() {
        return playBtn;
    }

    protected MediaPlayer getMediaPlayer() {
        return mplayer;
    }

    /**
     * Builds a new player with this fragment as its listener and shows a cancelable progress
     * dialog whose maximum is the source file length in bytes. It then starts the copy task from
     * the source path into mAudioFile. Playback waits for onDecryptComplete, and cancelling the
     * dialog tears everything down through destroyAudioView.
     */
    private void startAudioPlay() {
        stopSessionTimer();
        mplayer = new MediaPlayer();
        mplayer.setOnPreparedListener(this);
        mplayer.setOnCompletionListener(this);
        mplayer.setOnErrorListener(this);

        File filePath = new File(audioFilePath);
        String src = filePath.getAbsolutePath();

        progress = new ProgressDialog(getActivity());
        progress.setMessage(getString(R.string.audio_loading));
        progress.setCanceledOnTouchOutside(false);

        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setProgress(0);
        progress.setMax((int) filePath.length());
        progress.setProgressNumberFormat(null);
        progress.show();

        asyncTask = new DecryptFileAsyncTask(getActivity(), src, AudioAttachmentFragment.this, progress);
        asyncTask.execute(mAudioFile);

        // When cancel, stop playing audio too
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                destroyAudioView();
            }
        });
    }

    /**
     * The file argument is not used; the player always reads mAudioFile. If the player was
     * released while the task ran, nothing is prepared. An IOException is only logged and leaves
     * the dialog showing.
     */
    @Override
    public void onDecryptComplete(final File file) {
        try {
            if (mplayer != null) {
                mplayer.setDataSource(getActivity(), Uri.fromFile(mAudioFile));
                mplayer.prepareAsync();
            }
        } catch (IOException e) {
            LogUtil.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * The session timer call made here is followed by the opposite call inside pauseAudio or
     * resumeAudio, so the timer ends stopped while audio plays and running while it is paused.
     * With no player, startAudioPlay begins a fresh load.
     */
    protected void playPauseAudio() {

        if (mplayer != null && !mplayer.isPlaying()) {
            startSessionTimer();
        } else {
            stopSessionTimer();
        }

        if (mplayer == null) {
            startAudioPlay();
        } else if (mplayer.isPlaying()) {
            pauseAudio();
        } else {
            resumeAudio();
        }
    }

    protected void resumeAudio() {
        // The position is read before start, so the label shows where playback resumes, in whole
        // seconds.
        int currentPosition = mplayer.getCurrentPosition() / 1000;
        mplayer.start();
        mTimer.setText(DateUtil.formatRecordingTimer(currentPosition));
        mCountDownTimer.setText(DateUtil.formatRecordingTimer(audioDuration));
        playBtn.setImageResource(R.drawable.pause);
        mHandler.postDelayed(updateProgress, DELAY);
        stopSessionTimer();
    }

    protected void pauseAudio() {
        int currentPosition = mplayer.getCurrentPosition() / 1000;
        mplayer.pause();
        playBtn.setImageResource(R.drawable.play);
        mTimer.setText(DateUtil.formatRecordingTimer(currentPosition));
        mCountDownTimer.setText(DateUtil.formatRecordingTimer(audioDuration));
        // Removing the pending tick stops the progress chain, so the seek bar stays frozen while
        // paused.
        mHandler.removeCallbacks(updateProgress);
        startSessionTimer();
    }

    /**
     * With a player, seeks 15 s ahead, for example 40000 ms to 55000 ms, and resumes if paused.
     * With no player before the first completion, playback loads from 15000 ms. After completion,
     * with no player, the press does nothing.
     */
    protected void forwardAudio() {

        if (mplayer != null) {
            int currPosition = mplayer.getCurrentPosition() + FORWARD_REWIND_TIMEINMILLIS;
            mplayer.seekTo(currPosition);
            if (!mplayer.isPlaying()) {
                resumeAudio();
            }

        } else if (!isComplete) {
            // File hasn't finished playing once yet, let's try and seek
            // and start playing again.
            seekToPosition = FORWARD_REWIND_TIMEINMILLIS;
            startAudioPlay();
        }
    }

    /**
     * With a player, seeks 15 s back, for example 40000 ms to 25000 ms, and resumes if paused.
     * With no player, playback loads fresh. After completion it starts 15 s before the end: a 95 s
     * file starts at 80000 ms, and a 10 s file gives -5000, which is clamped to 0.
     */
    protected void rewindAudio() {
        if (mplayer != null) {
            int currentPosition = mplayer.getCurrentPosition() - FORWARD_REWIND_TIMEINMILLIS;
            mplayer.seekTo(currentPosition);
            if (!mplayer.isPlaying()) {
                resumeAudio();
            }
        } else {
            if (isComplete) {
                int goBack = (audioDuration * 1000) - FORWARD_REWIND_TIMEINMILLIS;
                seekToPosition = goBack < 0 ? 0 : goBack;
            }
            startAudioPlay();
        }
    }

    /**
     * The time is in milliseconds and is truncated to whole seconds before seeking, so 45678 seeks
     * to 45000 with progress 45. With no player, the exact time becomes the start offset for a new
     * load.
     */
    protected void playAudioFromTime(final int time) {
        stopSessionTimer();
        if (mplayer != null) {
            playBtn.setImageResource(R.drawable.pause);
            mplayer.pause();
            mHandler.removeCallbacks(updateProgress);
            int millisec = time / 1000;
            mplayer.seekTo(millisec * 1000);
            audioSeekBar.setProgress(millisec);
            mplayer.start();
            mHandler.postDelayed(updateProgress, DELAY);
            stopSessionTimer();
        } else {
            seekToPosition = time;
            startAudioPlay();
        }
    }

    /**
     * Clears the loading state, seeks to seekToPosition and takes the duration from the player,
     * replacing the stored value. For example, seekToPosition 15000 sets progress to 15. The timer
     * label starts at 0 until the first tick updates it.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        mediaLoading = false;
        progress.dismiss();
        isComplete = false;
        mp.seekTo(seekToPosition);
        audioDuration = mp.getDuration() / 1000;
        mCountDownTimer.setText(DateUtil.formatRecordingTimer(audioDuration));
        mTimer.setText(DateUtil.formatRecordingTimer(0));

        if (seekToPosition > 0) {
            audioSeekBar.setProgress(seekToPosition / 1000);
        }
        playBtn.setImageResource(R.drawable.pause);

        mp.start();
        mHandler.postDelayed(updateProgress, DELAY);
    }

    /**
     * Fills the seek bar and shows the full length. It then releases the player and nulls it, so
     * the next play rebuilds it and copies the file again. seekToPosition returns to 0 so that the
     * next load starts from the beginning.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        isComplete = true;
        int currentPosition = mplayer.getDuration() / 1000;
        playBtn.setImageResource(R.drawable.play);
        audioSeekBar.setProgress(audioSeekBar.getMax());
        mTimer.setText(DateUtil.formatRecordingTimer(currentPosition));
        mHandler.removeCallbacks(updateProgress);
        startSessionTimer();
        seekToPosition = 0;
        mplayer.release();

        mplayer = null;
    }

    /**
     * Closes the loading dialog, warns the user and releases the player, resetting the start
     * offset to 0. Returning false tells MediaPlayer the error was not handled.
     */
    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        mediaLoading = false;

        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        LogUtil.debug(TAG, "Error while playing audio : " + mplayer.getCurrentPosition());
        seekToPosition = 0;
        new AlertUtil().showNotificationAlert(getActivity(),
                                              getString(R.string.media_error),
                                              getString(R.string.media_error_confirm));
        if (mplayer != null) {
            mplayer.release();
            mplayer = null;
        }

        return false;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            if (mplayer == null) {
                //if media player is not prepared yet

            }
        }
    }

    /**
     * Pauses during a drag, but only once a player exists and no drag-triggered load is pending.
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        if (mplayer != null && !mediaLoading) {
            pauseAudio();
            mHandler.removeCallbacks(updateProgress);
        }
    }

    /**
     * On release the progress in seconds becomes milliseconds, so 30 seeks to 30000. With a
     * player, the position is set and playback resumes. Without one, a new load starts at that
     * offset and mediaLoading blocks further drags until it finishes.
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (!mediaLoading) {
            if (mplayer != null && mHandler != null) {
                int seek = seekBar.getProgress();
                mplayer.seekTo(seek * 1000);
                resumeAudio();
            } else {
                mediaLoading = true;
                seekToPosition = seekBar.getProgress() * 1000;
                startAudioPlay();
            }
        }
    }

    /**
     * Assumes the hosting activity is a BaseActivity; any other host fails this cast.
     */
    private void stopSessionTimer() {
        ((BaseActivity) getActivity()).stopSessionTimer();
    }

    private void startSessionTimer() {
        ((BaseActivity) getActivity()).startSessionTimer();
    }

    /**
     * Hides the keyboard and unregisters the deletion receiver that onResume registered.
     */
    @Override
    public void onPause() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(attachmentDeletedReceiver);
        super.onPause();
    }

    /**
     * Called from onDestroy and when the loading dialog is cancelled. It resets the controls,
     * stops and releases the player, and deletes the cache copy; deleteQuietly does not throw if
     * the file is missing. Each flag with an edited label then gets an upload request in its own
     * transaction, but only when its record has a SORID.
     */
    public void destroyAudioView() {
        if (playBtn != null) {
            playBtn.setImageResource(R.drawable.play);
        }

        if (mplayer != null) {
            audioSeekBar.setProgress(0);
            mTimer.setText(DateUtil.formatRecordingTimer(0));
            mCountDownTimer.setText(DateUtil.formatRecordingTimer(audioDuration));
            mplayer.stop();
            mplayer.release();
            mplayer = null;
            mHandler.removeCallbacks(updateProgress);
        }
        // Delete the audio file that was created when the playback
        // was started
        if (mAudioFile != null) {
            FileUtils.deleteQuietly(mAudioFile);
        }
        if(updatedMediaFlags != null && updatedMediaFlags.size()>0) {
            for(final MediaFileFlag mediaFileFlag : updatedMediaFlags){
                run(new Work() {
                    @Override
                    public void work() throws Exception {
                        if(mediaFileFlag.getMediaFile().getMediaFileRelatable().getSORID() != null) {
                            // A flag without a SOR flag id is uploaded as a creation, and one that
                            // has an id as a modification.
                            UploadAction action = StringUtil.isNullOrEmpty(mediaFileFlag.getSORMediaFileFlagID()) ? UploadAction.OBJECT_CREATED:UploadAction.OBJECT_MODIFIED;
                            MediaFileFlagUploadHandler
                                    .createUploadRequest(mediaFileFlag,
                                                    action,
                                                    uploadHandlerGroup,
                                                    sharedPreferences,
                                                    true);
                        }
                    }
                });

            }
            // removeList is the same list, so removing all of its own elements empties
            // updatedMediaFlags, and a second call queues nothing again.
            List<MediaFileFlag> removeList = updatedMediaFlags;
            removeList.removeAll(updatedMediaFlags);
        }
    }

    /**
     * The menu is built only on small screens. Its action view opens the flag list dialog for this
     * record, and the count is filled in right after inflation.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if(isSmallScreen()) {
            inflater.inflate(R.menu.audio_attachment, menu);
            flagMenuItem = menu.findItem(R.id.audio_attachment_flags);
            View view = flagMenuItem.getActionView();
            view.setOnClickListener(v -> MediaFileFlagDialog.newInstance(mediaFile).show(getChildFragmentManager(), ""));
            updateFlagIcon();
        }
    }

    /**
     * Reads the smallScreen boolean resource, which decides between the menu-based and the
     * button-based flag list.
     */
    private boolean isSmallScreen() {
        return getResources().getBoolean(R.bool.smallScreen);
    }
}
