/*
 * Shows a form question as a draggable seek bar whose range, tick count and starting value come
 * from a slider token in the prompt's appearance hint. The constructor configures the bar, then
 * puts any saved answer on top of that starting value. A touch listener keeps the seeking flag,
 * which suppressFlingGesture reads. getAnswer returns the bar's progress as text, and clearAnswer
 * moves it back to the starting value.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.R;

/**
 * SliderWidget allows user to select a number from a slider within a range.
 */
public class SliderWidget extends QuestionWidget {


    private final IndicatorSeekBar indicatorSeekBar;

    /**
     * Stays 0 when the hint has too few parts, so clearAnswer then resets to 0.
     */
    private float initial;

    private boolean seeking = false;

    public SliderWidget(final Context context, final FormEntryPrompt prompt) {
        super(context, prompt);

        String attrs = null;
        // If several tokens start with "slider", the last one wins.
        for (String s : prompt.getAppearanceHint().split(" ")) {
            if (s.startsWith("slider")) {
                attrs = s;
            }
        }

        View v = LayoutInflater.from(context).inflate(R.layout.slider_widget, this, false);
        indicatorSeekBar = v.findViewById(R.id.slider);

        // appearance format: slider-<lower>-<upper>-<step>-<initial>
        if (attrs != null && attrs.split("-").length > 4) {
            String[] params = attrs.split("-");

            float lower = Float.parseFloat(params[1]);
            float upper = Float.parseFloat(params[2]);
            float step = Float.parseFloat(params[3]);
            initial = Float.parseFloat(params[4]);

            indicatorSeekBar.setMin(lower);
            indicatorSeekBar.setMax(upper);
            indicatorSeekBar.setProgress(initial);

            if (step > 0) {
                // Tick count is steps plus one, e.g. lower 0, upper 10, step 3 gives ceil(3.33) =
                // 4 steps and 5 ticks; an upper below lower clamps to 1 tick.
                double steps = Math.ceil(((double) upper - lower) / step);
                int val = 1 + (int) Math.max(0, Math.min(steps, Integer.MAX_VALUE - 1));
                indicatorSeekBar.setTickCount(val);
            }
        }

        indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekParams) {
                seeking = true;
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekParams) {
                seeking = false;
            }
        });

        // Runs after the initial progress is set, so a saved answer overrides it.
        String s = prompt.getAnswerText();
        if (s != null && s.length() > 0) {
            indicatorSeekBar.setProgress(Float.parseFloat(s));
        }

        indicatorSeekBar.setUserSeekAble(!prompt.isReadOnly());
        addView(v);
    }

    @Override
    public boolean suppressFlingGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // don't let swipes switch screens while the slider is being dragged
        return seeking;
    }

    @Override
    public IAnswerData getAnswer() {
        // Always yields an answer, even when the user never touched the slider.
        return new StringData(String.valueOf(indicatorSeekBar.getProgress()));
    }

    @Override
    public void clearAnswer() {
        indicatorSeekBar.setProgress(initial);
    }

    @Override
    public void setFocus(Context context) {
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        indicatorSeekBar.setOnLongClickListener(l);
    }
}
