// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar, not served from Maven
// Central): a working seek bar over android.widget.SeekBar for float values between a minimum and a
// maximum, optionally in ticks, with the value shown above the thumb track while it is dragged.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final float progressFloat;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, float progressFloat, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = Math.round(progressFloat);
        this.progressFloat = progressFloat;
        this.fromUser = fromUser;
    }
}
