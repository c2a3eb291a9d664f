package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.lanbedex.dm.framework.listeners.ReadTextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single instance with an application-wide lifetime. The engine, the init flag and the last
 * listener are static and shared by all callers.
 */
public final class TextToSpeechUtil implements TextToSpeech.OnInitListener {

    private static final String TAG = "LanbedexSpeakTheText";

    private static final int MAX_SPEECH_INPUT_LENGTH = 4000;

    /**
     * Chunks are at most 4000 - 10 = 3990 characters.
     */
    private static final int MINUS_AMOUNT_FOR_INPUT_STRING = 10;

    private static volatile TextToSpeechUtil instance;

    /**
     * Set only in onInit once a language is accepted. Until then, speakTheText does nothing.
     */
    private static volatile boolean isInitOK;

    private static volatile TextToSpeech tts;

    private static volatile ReadTextListener previousReadTextListener;


    private String currentlyPlayingID;

    private final AudioManager audioManager;
    private final Context context;

    /**
     * AudioFocusListener used to verify if TextToSpeech is currently speaking or not.
     * This will automatically stop speaking if user initiate another different sound.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (tts.isSpeaking()) {
                                tts.stop();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (tts.isSpeaking()) {
                                tts.stop();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            if (tts.isSpeaking()) {
                                // Ducking lowers the device music stream to 70%, truncated. For
                                // example, 10 becomes 7.
                                int streamVolume =
                                        (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 0.7f);
                                audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC, streamVolume, 0);
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (tts.isSpeaking()) {
                                // Raises the volume by 1.7 and caps it at the stream maximum. For
                                // example, 7 becomes 11.
                                int streamVolume = (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.7);
                                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                if (streamVolume > streamMaxVolume) {
                                    streamVolume = streamMaxVolume;
                                }
                                audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC, streamVolume, 0);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Gets the {@link #instance} of this class. If not yet defined, it will set a new instance.
     *
     * @param context the context.
     * @return the instance.
     */
    public static TextToSpeechUtil getInstance(final Context context) {
        if (instance == null) {
            // The application context keeps the instance from holding an activity.
            instance = new TextToSpeechUtil(context.getApplicationContext());
        }
        return instance;
    }

    private TextToSpeechUtil(final Context context) {
        this.context = context;
        // Engine setup is asynchronous. onInit runs later, and speaking is ignored until it
        // succeeds.
        tts = new TextToSpeech(context, this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Call this method to destroy the TTS object when you are done with the object.
     */
    public static void destroy() {
        if (tts != null) {
            if (instance != null) {
                instance.audioManager.abandonAudioFocus(instance.audioFocusListener);
            }
            tts.stop();
            tts.shutdown();
            tts = null;
            instance = null;
        }
    }

    /**
     * Stops any current text-to-speech processes.
     */
    public void stop() {
        // With the id cleared, isPlaying returns false for every id.
        this.currentlyPlayingID = null;
        audioManager.abandonAudioFocus(audioFocusListener);
        if (null != tts) {
            tts.stop();
        }
    }

    /**
     * For the {@link android.speech.tts.TextToSpeech.OnInitListener TextToSpeach.OnInitListener}
     * interface, which requires an implementation of this method.
     *
     * @param status status from TextToSpeech initialization
     */
    @Override
    public void onInit(final int status) {
        if (status == TextToSpeech.SUCCESS) {
            final Locale currentLocale = Locale.getDefault();
            final int result = tts.setLanguage(currentLocale);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                LogUtil.error(TAG, "This Language is not supported");
            } else {
                tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
                isInitOK = true;
            }
        }
    }


    /**
     * Takes the text given as a parameter, splits it into valid strings and
     * reads it to the user.
     * Attaches a progress listener to change button state before and after speaking.
     *
     * @param text                        The string we want the user to hear.
     * @param readTextListener            The listener the button should have.
     * @param id                          The unique id to the currently playing string.
     * @param utteranceProgressListener   The listener attached to the onUtteranceProgressListener
     */
    public void speakTheText(final String text,
                             final ReadTextListener readTextListener,
                             final String id,
                             final UtteranceProgressListener utteranceProgressListener) {
        if (isInitOK) {
            try {
                if (null != tts) {
                    // When a different button starts speaking, the previous one is reset to its
                    // speaker icon.
                    if (previousReadTextListener != null
                            && previousReadTextListener != readTextListener) {
                        previousReadTextListener.changeDrawableToSpeaker();
                    }
                    previousReadTextListener = readTextListener;
                    tts.setOnUtteranceProgressListener(utteranceProgressListener);

                    // Stopping first lets new text replace whatever is playing. The chunks are
                    // then queued with QUEUE_ADD so they play in order.
                    tts.stop();
                    if (null != text) {
                        this.currentlyPlayingID = id;
                        final int length = MAX_SPEECH_INPUT_LENGTH - MINUS_AMOUNT_FOR_INPUT_STRING;
                        final List<String> speechStringArrayList =
                                splitEqually(text, length);
                        final int size = speechStringArrayList.size();
                        for (int i = 0; i < size; i++) {
                            final Bundle bundle = new Bundle();
                            // Audio focus is requested again before each chunk.
                            audioManager.requestAudioFocus(audioFocusListener,
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                            // Every chunk uses the same utterance id, so progress callbacks cannot
                            // tell chunks apart by id.
                            tts.speak(speechStringArrayList.get(i),
                                    TextToSpeech.QUEUE_ADD,
                                    bundle,
                                    "UniqueID");
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            }
        }
    }

    /**
     * Split a string into substrings with length specified by parameter.
     *
     * @param text      The string we want to split.
     * @param chunkSize The size of each array element.
     * @return All valid strings for usage with the TTS engine.
     */
    public static List<String> splitEqually(final String text, final int chunkSize) {
        // \G starts each match where the last one ended and \s* skips leading whitespace. Each
        // chunk holds 1 to chunkSize characters and ends before whitespace or the end of text.
        // DOTALL lets chunks cross newlines. For example, "aa bb cc" with size 5 gives "aa bb" and
        // "cc". A run of more than chunkSize non-space characters ends matching there, and nothing
        // from that point is returned.
        final Pattern pattern = Pattern.compile("\\G\\s*(.{1," + chunkSize + "})(?=\\s|$)",
                Pattern.DOTALL);
        final Matcher matcher = pattern.matcher(text);
        List<String> chunks = new ArrayList<>();
        while (matcher.find()) {
            chunks.add(matcher.group(1));
        }
        return chunks;
    }

    /**
     * Checks if the specified id matches the id of the
     * utterance that is currently playing.
     *
     * @param id The unique id to check against.
     * @return true if the specified id matches the id of the utterance that is currently playing.
     */
    public boolean isPlaying(final String id) {
        // Null, empty or whitespace-only ids are never reported as playing.
        return !StringUtil.isNullOrEmpty(id) && id.equals(currentlyPlayingID);
    }
}
