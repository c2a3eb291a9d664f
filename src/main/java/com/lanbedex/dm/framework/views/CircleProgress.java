/*
 * A View that draws a ring with two stroke paints: a full track oval, and over it an arc from the
 * top, clockwise, whose sweep is progress out of MAX. setProgress stores the value, refreshes the
 * content description and invalidates the view. The description setters refresh the description
 * too, so they and setProgress can be called in any order. The ProgressUpdater is only stored and
 * returned here.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download ring. Progress -1 means no download (the ring is empty), 0 to 99 is the share
 * downloaded, and the maximum means the document is there to view. The content description follows
 * that state. A progress updater may be attached for the callers that report progress to it.
 */
public class CircleProgress extends View {

    /**
     * Fixed maximum; getMax returns it and there is no setter.
     */
    private static final int MAX = 100;
    private static final float FULL_CIRCLE = 360f;
    /**
     * -90 degrees is twelve o'clock, because Canvas.drawArc measures angles clockwise from three
     * o'clock.
     */
    private static final float START_ANGLE = -90f;
    private static final float STROKE_WIDTH_DP = 3f;

    public interface ProgressUpdater {
        void update(int progress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = -1;
    private ProgressUpdater progressUpdater;
    private String downloadContentDescription;
    private String stopContentDescription;
    private String viewDocumentContentDescription;

    public CircleProgress(final Context context) {
        this(context, null);
    }

    public CircleProgress(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, e.g. 7.5 px at density 2.5. Both paints share it, so the arc lies
        // exactly over the track.
        float stroke = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFBDBDBD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFF1565C0);
    }

    public int getMax() {
        return MAX;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        updateContentDescription();
        invalidate();
    }

    public ProgressUpdater getProgressUpdater() {
        return progressUpdater;
    }

    public void setProgressUpdater(final ProgressUpdater progressUpdater) {
        this.progressUpdater = progressUpdater;
    }

    public void setDownloadContentDescription(final String description) {
        downloadContentDescription = description;
        updateContentDescription();
    }

    public void setStopContentDescription(final String description) {
        stopContentDescription = description;
        updateContentDescription();
    }

    public void setViewDocumentContentDescription(final String description) {
        viewDocumentContentDescription = description;
        updateContentDescription();
    }

    private void updateContentDescription() {
        // Worked cases: -1 gives the download text, 0 to 99 the stop text, and 100 or more the
        // view-document text. A description that was never set is null.
        if (progress < 0) {
            setContentDescription(downloadContentDescription);
        } else if (progress >= MAX) {
            setContentDescription(viewDocumentContentDescription);
        } else {
            setContentDescription(stopContentDescription);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the path, so the oval is inset by half the stroke; without this,
        // half the ring would spill past the padded area and be clipped at the view edge when
        // there is no padding.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        // 0 and -1 draw only the track. Values over MAX are capped, so 150 draws a full circle,
        // and 25 sweeps 360 * 25 / 100 = 90 degrees.
        if (progress > 0) {
            canvas.drawArc(bounds, START_ANGLE, FULL_CIRCLE * Math.min(progress, MAX) / MAX, false, progressPaint);
        }
    }
}
