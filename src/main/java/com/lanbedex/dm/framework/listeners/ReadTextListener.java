/*
 * Toggles text-to-speech playback of one piece of text when a view is clicked, and leaves it to
 * subclasses to swap the button between speaker and stop icons as playback starts and ends. The id
 * ties the click to its own utterance: clicking while that id is playing stops it, and otherwise
 * the current text is spoken with this class's progress callbacks.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import com.lanbedex.dm.framework.utils.TextToSpeechUtil;

public abstract class ReadTextListener implements View.OnClickListener {
	private final TextToSpeechUtil lanbedexSpeakTheText;
	private final TextSource textSource;
	private final Context context;
	private final String id;

	public interface TextSource {
		String getText();
	}

	public ReadTextListener(final Context context, final String text,
							final TextToSpeechUtil lanbedexSpeakTheText, final String id) {
		this.context = context;
		// Fixed text is wrapped so that onClick always reads from a TextSource. The other
		// constructor lets callers supply text that is read fresh at each click.
		this.textSource = new TextSource() {
			@Override
			public String getText() {
				return text;
			}
		};
		this.lanbedexSpeakTheText = lanbedexSpeakTheText;
		this.id = id;
	}


	public ReadTextListener(final Context context, final TextSource textSource,
							final TextToSpeechUtil lanbedexSpeakTheText, final String id) {
		this.context = context;
		this.textSource = textSource;
		this.lanbedexSpeakTheText = lanbedexSpeakTheText;
		this.id = id;
	}

	public abstract void changeDrawableToSpeaker();

	public abstract void changeDrawableToStopSpeaker();

	/**
	 * Start shows the stop icon. Error, stop and done all restore the speaker icon, and done also
	 * calls stop on the speech utility first.
	 */
	private UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
		@Override
		public void onStart(final String utteranceId) {
			changeDrawableToStopSpeaker();
		}

		@Override
		public void onError(final String utteranceId) {
			changeDrawableToSpeaker();
		}

		@Override
		public void onDone(final String utteranceId) {
			if (lanbedexSpeakTheText != null) {
				lanbedexSpeakTheText.stop();
			}
			changeDrawableToSpeaker();
		}

		@Override
		public void onStop(final String utteranceId, boolean interrupted) {
			changeDrawableToSpeaker();
		}
	};

	@Override
	public void onClick(final View view) {
		// Without a speech utility the click does nothing.
		if (lanbedexSpeakTheText != null) {
			if (lanbedexSpeakTheText.isPlaying(id)) {
				lanbedexSpeakTheText.stop();
			} else {
				lanbedexSpeakTheText.speakTheText(textSource.getText(), this, id, utteranceProgressListener);
			}
		}
	}
}
