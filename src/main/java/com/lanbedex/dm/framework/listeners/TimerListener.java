/*
 * Rewrites a Chronometer's text on each tick as the hours, minutes and seconds elapsed since its
 * base.
 */
package com.lanbedex.dm.framework.listeners;

import android.os.SystemClock;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * Chronometer listener that displays the chronometer time in the format "hh:mm:ss".
 */
public class TimerListener implements Chronometer.OnChronometerTickListener {
	private static final int MILLISECONDS_IN_SEC = 1000;
	private static final int MILLISECONDS_IN_MIN = MILLISECONDS_IN_SEC * 60;
	private static final int MILLISECONDS_IN_HOUR = MILLISECONDS_IN_MIN * 60;

	@Override
	public void onChronometerTick(final Chronometer chronometer) {
		// For example, 3,723,500 ms elapsed gives 1 hour, leaving 123,500; then 2 minutes, leaving
		// 3,500; then 3 seconds, shown as 01:02:03. Hours never wrap, so 100 hours prints three
		// digits.
		long currentMilliseconds = SystemClock.elapsedRealtime() - chronometer.getBase();
		int hours = (int) (currentMilliseconds / MILLISECONDS_IN_HOUR);
		currentMilliseconds -= hours * MILLISECONDS_IN_HOUR;
		// The cast comes before the division here. The remainder is below one hour, so it fits in
		// an int.
		int minutes = (int) currentMilliseconds / MILLISECONDS_IN_MIN;
		currentMilliseconds -= minutes * MILLISECONDS_IN_MIN;
		int seconds = (int) ((currentMilliseconds) / MILLISECONDS_IN_SEC);
		chronometer.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
	}
}
