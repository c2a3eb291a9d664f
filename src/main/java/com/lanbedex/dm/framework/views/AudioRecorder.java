/*
 * A LinearLayout with a timer text added as its first child. Attaching to a window records the
 * start time and starts a ticker that redraws the text once a second through the view's own
 * message queue; detaching cancels the ticker. stopTimer freezes the elapsed time in
 * stoppedElapsed, and getElapsedTime prefers that value over the live clock.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.DateUtil;

/**
 * The recording panel: it shows the time recorded so far, counting from when the panel appears
 * until stopTimer or hide. Flags placed while recording take the elapsed time in milliseconds.
 */
public class AudioRecorder extends LinearLayout {

    private static final long TICK = 1000L;

    private final TextView timerView;
    /**
     * Taken from SystemClock.elapsedRealtime at attach time; this clock keeps counting through
     * deep sleep and is unaffected by wall-clock changes.
     */
    private long startTime;
    /**
     * -1 while running; once stopped, it holds the frozen milliseconds.
     */
    private long stoppedElapsed = -1;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showElapsedTime();
            // Reschedules itself, so it keeps running until removeCallbacks is called.
            postDelayed(this, TICK);
        }
    };

    public AudioRecorder(final Context context) {
        this(context, null);
    }

    public AudioRecorder(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        timerView = new TextView(context);
        addView(timerView, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTime = SystemClock.elapsedRealtime();
        stoppedElapsed = -1;
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    /**
     * Milliseconds recorded so far, or up to the moment the timer stopped.
     */
    public int getElapsedTime() {
        if (stoppedElapsed >= 0) {
            return (int) stoppedElapsed;
        }
        // Cast to int: 90 s gives 90000, and the int range covers about 24 days.
        return (int) (SystemClock.elapsedRealtime() - startTime);
    }

    public void stopTimer() {
        // Only the first stop records the time, so repeated stopTimer or hide calls keep the same
        // value.
        if (stoppedElapsed < 0) {
            stoppedElapsed = SystemClock.elapsedRealtime() - startTime;
        }
        removeCallbacks(ticker);
        showElapsedTime();
    }

    public void hide() {
        stopTimer();
        setVisibility(GONE);
    }

    private void showElapsedTime() {
        timerView.setText(DateUtil.formatRecordingTimer(getElapsedTime() / DateUtil.MILLISECONDS_IN_SEC));
    }
}
