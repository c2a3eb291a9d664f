package com.lanbedex.dm.framework.interfaces;

public interface AudioRecordEvent {

	void startAudioRecord(final boolean smallRedCross);

	void storeFlagForAudio(final int timePoint);

	/**
	 * Stop the audio recorder and drop the audio
	 */
	void cancelAudioRecording();

	/**
	 * Counterpart to cancelAudioRecording: this stops recording and keeps the audio.
	 */
	void finishAndSaveAudioRecorded();
}
