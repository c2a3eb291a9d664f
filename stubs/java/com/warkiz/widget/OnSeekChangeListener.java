// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar, not served from Maven
// Central): a working seek bar over android.widget.SeekBar for float values between a minimum and a
// maximum, optionally in ticks, with the value shown above the thumb track while it is dragged.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
