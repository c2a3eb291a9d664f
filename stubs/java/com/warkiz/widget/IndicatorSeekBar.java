// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar, not served from Maven
// Central): a working seek bar over android.widget.SeekBar for float values between a minimum and a
// maximum, optionally in ticks, with the value shown above the thumb track while it is dragged.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Builds the bar from child views: a centred TextView above a platform SeekBar, in a vertical
 * LinearLayout. The library's IndicatorSeekBar is instead a single View that draws its own track,
 * ticks and thumb, and its indicator follows the thumb rather than sitting centred above the whole
 * track.
 */
public class IndicatorSeekBar extends LinearLayout {
    /** Positions of the inner SeekBar when there are no ticks: fine enough for a float value. */
    private static final int CONTINUOUS_STEPS = 1000;

    private final TextView indicator;
    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int tickCount = 0;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        indicator.setVisibility(View.INVISIBLE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(CONTINUOUS_STEPS);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                progress = valueAt(position);
                indicator.setText(format(progress));
                if (listener != null) {
                    listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, true));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                indicator.setText(format(progress));
                indicator.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                indicator.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private int steps() {
        return tickCount > 1 ? tickCount - 1 : CONTINUOUS_STEPS;
    }

    private float valueAt(int position) {
        if (position >= steps()) {
            return max;
        }
        return min + (max - min) * position / steps();
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Puts the thumb at the current value; with ticks, the value moves to the nearest tick. */
    private void sync() {
        int position = max > min ? Math.round((progress - min) / (max - min) * steps()) : 0;
        if (tickCount > 1) {
            progress = valueAt(position);
        }
        seekBar.setProgress(position);
    }

    public void setMin(float min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        progress = Math.max(min, progress);
        sync();
    }

    public void setMax(float max) {
        this.max = Math.max(min, max);
        progress = Math.min(this.max, progress);
        sync();
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        seekBar.setMax(steps());
        sync();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        sync();
    }

    public float getProgress() {
        return progress;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** A bar that is not user-seekable still shows its value but ignores touches. */
    public void setUserSeekAble(boolean seekAble) {
        seekBar.setEnabled(seekAble);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        seekBar.setOnLongClickListener(l);
    }
}
