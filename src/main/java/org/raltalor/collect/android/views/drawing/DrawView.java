/*
 * Keeps a drawing as a list of strokes, each with its own paint fixed when the stroke starts, plus
 * a stack of undone strokes that any new stroke empties. Touch events are mapped from view to
 * canvas coordinates by undoing the pan offset, pinch zoom and fit scale, then build the stroke in
 * progress and add it when the finger lifts. Every frame renders the whole drawing through
 * createCapture into a fresh canvas-sized bitmap and draws it scaled into the view. That bitmap is
 * white, then the background, then a layer holding the initial image and the strokes.
 */
package org.raltalor.collect.android.views.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.raltalor.collect.android.utilities.DrawPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas to draw on with the pen, lines, arrows and shapes, to erase and to place text. Each
 * stroke is one move that can be undone and redone. The drawing lies over an optional background
 * image and starts from an optional initial image; the canvas takes the size the
 * {@link DrawViewContainer} (the hosting screen) gives. With zoom enabled it can be pinched and,
 * in PAN mode, moved.
 */
public class DrawView extends View {

    /**
     * Finished strokes in drawing order; undo moves the last one to undone and redo moves it back,
     * so both lists work as stacks on their ends.
     */
    private final List<Move> moves = new ArrayList<>();
    private final List<Move> undone = new ArrayList<>();
    private final List<OnDrawViewListener> listeners = new ArrayList<>();
    private final DrawPreferences drawPreferences;
    private final ScaleGestureDetector scaleDetector;

    private Bitmap backgroundImage;
    private Bitmap initialBitmap;
    /**
     * The stroke under the finger, drawn after moves but not one of them until the finger lifts;
     * null between strokes and after a cancel or a pinch.
     */
    private Move currentMove;
    /**
     * Set by every edit (new stroke, undo, redo, restart, text) and read through hasChanged.
     */
    private boolean changed;

    private int drawColor;
    /**
     * Stroke width in pixels; unlike color, mode, tool and style it is not read from the
     * preferences.
     */
    private int drawWidth = 4;
    private DrawingMode drawingMode;
    private DrawingTool drawingTool;
    private Paint.Style paintStyle;
    private float fontSize;
    private Typeface fontFamily = Typeface.DEFAULT;

    private boolean zoomEnabled;
    /**
     * Pinch zoom, kept between 1 and 5 by the scale listener; at 1 the canvas is shown at its
     * fitted size.
     */
    private float scale = 1f;
    /**
     * Pan offset in view pixels, applied before the zoom in onDraw and removed first when mapping
     * touches.
     */
    private float translateX;
    private float translateY;
    /**
     * Last finger position seen in PAN mode, so each move adds only the distance since the
     * previous event.
     */
    private float lastPanX;
    private float lastPanY;

    public DrawView(final Context context) {
        this(context, null);
    }

    public DrawView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        drawPreferences = new DrawPreferences(context);
        drawColor = drawPreferences.getDrawColor();
        drawingMode = drawPreferences.getDrawMode();
        drawingTool = drawPreferences.getDrawTool();
        paintStyle = drawPreferences.getPaintStyle();
        // The preference is in scaled pixels and multiplying by scaledDensity gives pixels, e.g.
        // 20 at a scaledDensity of 2 gives 40; setFontSize takes its value as given, without this
        // conversion.
        fontSize = drawPreferences.getTextSize() * getResources().getDisplayMetrics().scaledDensity;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(final ScaleGestureDetector detector) {
                // Multiplies the zoom by this gesture's factor and clamps it to 1..5, e.g. 4 × 1.5
                // = 6 becomes 5, so the drawing never shrinks below its fitted size.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                invalidate();
                return true;
            }
        });
    }

    // ---- settings

    public void addOnDrawViewListener(final OnDrawViewListener listener) {
        listeners.add(listener);
    }

    public int getDrawColor() {
        return drawColor;
    }

    /**
     * With save the color also goes to the preferences and becomes the default for the next view;
     * listeners are told in either case.
     */
    public void setDrawColor(final int color, final boolean save) {
        drawColor = color;
        if (save) {
            drawPreferences.setDrawColor(color);
        }
        for (OnDrawViewListener listener : listeners) {
            listener.onDrawColorChanged(color);
        }
    }

    /**
     * Applies only to strokes started after this call, since each stroke copies the width into its
     * own paint at touch down.
     */
    public void setDrawWidth(final int width) {
        drawWidth = width;
    }

    public void setDrawingMode(final DrawingMode mode, final boolean save) {
        drawingMode = mode;
        if (save) {
            drawPreferences.setDrawMode(mode);
        }
    }

    public void setDrawingTool(final DrawingTool tool, final boolean save) {
        drawingTool = tool;
        if (save) {
            drawPreferences.setDrawTool(tool);
        }
    }

    public void setPaintStyle(final Paint.Style style, final boolean save) {
        paintStyle = style;
        if (save) {
            drawPreferences.setPaintStyle(style);
        }
    }

    public void setFontSize(final float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontFamily(final Typeface typeface) {
        // A null typeface falls back to the default one, so text paints always get a typeface.
        this.fontFamily = typeface == null ? Typeface.DEFAULT : typeface;
    }

    public void setZoomEnabled(final boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        // Turning zoom off returns to the fitted view with no pan, since pinch and pan touches are
        // then ignored and could not undo it.
        if (!zoomEnabled) {
            scale = 1f;
            translateX = 0;
            translateY = 0;
            invalidate();
        }
    }

    public void setBackgroundImage(final Bitmap bitmap) {
        backgroundImage = bitmap;
        invalidate();
    }

    /**
     * The image the drawing starts from; moves are drawn over it.
     */
    public void setInitialBitmap(final Bitmap bitmap) {
        initialBitmap = bitmap;
        invalidate();
    }

    // ---- state

    public boolean hasChanged() {
        return changed;
    }

    public boolean canUndo() {
        return !moves.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            // Takes the newest stroke, so strokes are undone in reverse drawing order; redo has
            // entries only until the next new stroke clears undone.
            undone.add(moves.remove(moves.size() - 1));
            changed = true;
            invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            moves.add(undone.remove(undone.size() - 1));
            changed = true;
            invalidate();
        }
    }

    /**
     * Clears every move and the initial image.
     */
    public void restartDrawing() {
        // Undone strokes are dropped too, so a restart cannot be redone; the background image
        // stays.
        moves.clear();
        undone.clear();
        initialBitmap = null;
        changed = true;
        invalidate();
        for (OnDrawViewListener listener : listeners) {
            listener.onClearDrawing();
        }
    }

    /**
     * True when nothing would be saved: no moves, no initial image and no background.
     */
    public boolean isBlankImage() {
        return moves.isEmpty() && initialBitmap == null && backgroundImage == null;
    }

    /**
     * True when no move has been drawn over the images.
     */
    public boolean isBlankOverlay() {
        return moves.isEmpty();
    }

    /**
     * Sets the text of the text move placed last and draws it.
     */
    public void refreshLastText(final String text) {
        // Searches from the newest stroke back, so the text goes to the last text move even when
        // other strokes came after it; the current font size and typeface replace those it was
        // placed with, and nothing happens without a text move.
        for (int i = moves.size() - 1; i >= 0; i--) {
            final Move move = moves.get(i);
            if (move.mode == DrawingMode.TEXT) {
                move.text = text;
                move.paint.setTextSize(fontSize);
                move.paint.setTypeface(fontFamily);
                changed = true;
                invalidate();
                return;
            }
        }
    }

    // ---- capture

    /**
     * The drawing as it would be saved; for BITMAP, element 0 is the bitmap of the background
     * with the drawing on it.
     */
    public Object[] createCapture(final DrawingCapture captureType) {
        // Uses the canvas size, not the view size, so the result does not depend on the screen or
        // on zoom.
        final Bitmap bitmap = Bitmap.createBitmap(getCanvasWidth(), getCanvasHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // White first, so areas the background leaves uncovered and erased areas come out white
        // instead of transparent.
        canvas.drawColor(Color.WHITE);
        if (backgroundImage != null) {
            // The background is stretched over the whole canvas, whatever its own aspect ratio.
            canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
        // The content comes as its own layer so that eraser strokes, which clear pixels, remove
        // only the strokes and initial image, and the background shows through where they erased.
        canvas.drawBitmap(getContentBitmap(), 0, 0, null);
        return new Object[]{bitmap};
    }

    /**
     * The initial image and the moves, without the background, on a transparent bitmap.
     */
    public Bitmap getContentBitmap() {
        final Bitmap bitmap = Bitmap.createBitmap(getCanvasWidth(), getCanvasHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        if (initialBitmap != null) {
            // The initial image is stretched to the canvas size, like the background.
            canvas.drawBitmap(initialBitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
        for (Move move : moves) {
            move.draw(canvas);
        }
        // The stroke in progress is included so the screen shows it while the finger moves.
        if (currentMove != null) {
            currentMove.draw(canvas);
        }
        return bitmap;
    }

    private int getCanvasWidth() {
        // The hosting screen's size wins when the context implements DrawViewContainer and reports
        // more than 0; otherwise the view's own width is used.
        if (getContext() instanceof DrawViewContainer && ((DrawViewContainer) getContext()).getCanvasWidth() > 0) {
            return ((DrawViewContainer) getContext()).getCanvasWidth();
        }
        // At least 1, since a bitmap cannot be created with a width of 0, as before the first
        // layout.
        return Math.max(getWidth(), 1);
    }

    private int getCanvasHeight() {
        if (getContext() instanceof DrawViewContainer && ((DrawViewContainer) getContext()).getCanvasHeight() > 0) {
            return ((DrawViewContainer) getContext()).getCanvasHeight();
        }
        return Math.max(getHeight(), 1);
    }

    // ---- drawing

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Transforms apply in order: pan offset in view pixels, then zoom, then the fit scale that
        // shrinks the canvas-sized bitmap into the view; restore keeps them from reaching later
        // drawing.
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        final float fit = getFitScale();
        canvas.scale(fit, fit);
        canvas.drawBitmap(createCaptureBitmap(), 0, 0, null);
        canvas.restore();
        for (OnDrawViewListener listener : listeners) {
            listener.onAllMovesPainted();
        }
    }

    private Bitmap createCaptureBitmap() {
        return (Bitmap) createCapture(DrawingCapture.BITMAP)[0];
    }

    /**
     * The scale that fits the canvas into the view.
     */
    private float getFitScale() {
        // Before layout the view has no size, so 1 is used instead of a zero ratio.
        if (getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // The smaller ratio keeps the whole canvas visible, e.g. a 540×960 view and a 1080×1080
        // canvas give min(0.5, 0.889) = 0.5.
        return Math.min((float) getWidth() / getCanvasWidth(), (float) getHeight() / getCanvasHeight());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (zoomEnabled) {
            // Every event goes to the detector first so it can follow a pinch across events.
            scaleDetector.onTouchEvent(event);
            // A second finger drops the stroke in progress without adding it; later events of the
            // remaining finger find no stroke and are ignored until a new touch down.
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                currentMove = null;
                return true;
            }
        }

        if (drawingMode == DrawingMode.PAN) {
            return pan(event);
        }

        // Undoes the transform of onDraw: subtract the pan offset, then divide by zoom times fit;
        // e.g. fit 0.5, zoom 2, pan -100 and a touch at 300 give (300 + 100) / 1 = 400 on the
        // canvas.
        final float factor = scale * getFitScale();
        final float x = (event.getX() - translateX) / factor;
        final float y = (event.getY() - translateY) / factor;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The paint is built from the current settings now, so later setting changes leave
                // this stroke alone; text moves carry no tool.
                currentMove = new Move(drawingMode, drawingMode == DrawingMode.TEXT ? null : drawingTool, newPaint(), x, y);
                // A text move is added at once with no text, which draws nothing; listeners are
                // asked for the text, which refreshLastText then sets.
                if (drawingMode == DrawingMode.TEXT) {
                    addMove(currentMove);
                    currentMove = null;
                    for (OnDrawViewListener listener : listeners) {
                        listener.onRequestText();
                    }
                    return true;
                }
                for (OnDrawViewListener listener : listeners) {
                    listener.onStartDrawing();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentMove != null) {
                    currentMove.moveTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentMove != null) {
                    // The release point is added as a last segment and becomes the shape's end
                    // point.
                    currentMove.moveTo(x, y);
                    addMove(currentMove);
                    currentMove = null;
                    for (OnDrawViewListener listener : listeners) {
                        listener.onEndDrawing();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the stroke without adding it.
                currentMove = null;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private boolean pan(final MotionEvent event) {
        // Without zoom the view does not pan, but the events are still consumed so nothing is
        // drawn.
        if (!zoomEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPanX = event.getX();
                lastPanY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement since the last event, e.g. a finger going from x 100
                // to 130 pans 30 pixels right.
                translateX += event.getX() - lastPanX;
                translateY += event.getY() - lastPanY;
                lastPanX = event.getX();
                lastPanY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void addMove(final Move move) {
        moves.add(move);
        // A new stroke empties undone, so strokes undone before it can no longer be redone.
        undone.clear();
        changed = true;
        invalidate();
    }

    private Paint newPaint() {
        // Round joins and caps keep freehand strokes smooth at corners and ends.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(drawWidth);
        paint.setColor(drawColor);
        paint.setStyle(paintStyle);
        // The eraser always strokes, whatever the paint style, and CLEAR makes its pixels
        // transparent on the content layer.
        if (drawingMode == DrawingMode.ERASER) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (drawingMode == DrawingMode.TEXT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(fontSize);
            paint.setTypeface(fontFamily);
        }
        return paint;
    }

    /**
     * One stroke: a freehand path (pen and eraser), a shape from its start point to its end
     * point, or a text at a point.
     */
    private static class Move {
        final DrawingMode mode;
        final DrawingTool tool;
        final Paint paint;
        /**
         * Freehand trace from the start point, smoothed by moveTo; shapes use only the start and
         * end points.
         */
        final Path path = new Path();
        final float startX;
        final float startY;
        /**
         * Last point reached, equal to the start until the first moveTo.
         */
        float endX;
        float endY;
        /**
         * Null until the text is given; a text move draws nothing while it is null.
         */
        String text;

        Move(final DrawingMode mode, final DrawingTool tool, final Paint paint, final float x, final float y) {
            this.mode = mode;
            this.tool = tool;
            this.paint = paint;
            this.startX = x;
            this.startY = y;
            this.endX = x;
            this.endY = y;
            path.moveTo(x, y);
        }

        void moveTo(final float x, final float y) {
            // Curves to the midpoint between the previous point and the new one, with the previous
            // point as control, which smooths the trace; e.g. from (0,0) a move to (10,4) curves
            // to (5,2), and the next segment starts there.
            path.quadTo(endX, endY, (x + endX) / 2, (y + endY) / 2);
            endX = x;
            endY = y;
        }

        void draw(final Canvas canvas) {
            if (mode == DrawingMode.TEXT) {
                if (text != null) {
                    canvas.drawText(text, startX, startY, paint);
                }
                return;
            }
            // Eraser and pen strokes follow the path; text moves never get here since they return
            // above.
            if (mode == DrawingMode.ERASER || tool == DrawingTool.PEN || tool == null) {
                canvas.drawPath(path, paint);
                return;
            }
            // Min and max order the corners whatever the drag direction, e.g. start (50,50) and
            // end (10,20) give the rectangle from 10,20 to 50,50.
            final RectF rect = new RectF(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY));
            switch (tool) {
                case LINE:
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    break;
                case ARROW:
                    drawArrow(canvas);
                    break;
                case RECTANGLE:
                    canvas.drawRect(rect, paint);
                    break;
                case CIRCLE:
                    // The circle is centred on the start point with the drag length as radius,
                    // e.g. start (10,10) and end (13,14) give radius 5.
                    final float radius = (float) Math.hypot(endX - startX, endY - startY);
                    canvas.drawCircle(startX, startY, radius, paint);
                    break;
                case ELLIPSE:
                    canvas.drawOval(rect, paint);
                    break;
                // A tool with no case here, such as PAN, draws nothing.
                default:
                    break;
            }
        }

        private void drawArrow(final Canvas canvas) {
            canvas.drawLine(startX, startY, endX, endY, paint);
            final double angle = Math.atan2(endY - startY, endX - startX);
            // Head length grows with the stroke width but is at least 20 pixels, e.g. width 4
            // gives max(16, 20) = 20 and width 8 gives 32.
            final float head = Math.max(paint.getStrokeWidth() * 4, 20);
            final double spread = Math.PI / 6;
            // Going back from the tip along the shaft direction turned by 30 degrees gives one
            // barb; the next line turns the other way.
            canvas.drawLine(endX, endY, (float) (endX - head * Math.cos(angle - spread)), (float) (endY - head * Math.sin(angle - spread)), paint);
            canvas.drawLine(endX, endY, (float) (endX - head * Math.cos(angle + spread)), (float) (endY - head * Math.sin(angle + spread)), paint);
        }
    }

    /**
     * The screen hosting the view; it gives the size of the canvas (0 for the view's own size).
     */
    public interface DrawViewContainer {
        /**
         * Canvas width in pixels; 0 or less makes the view use its own width.
         */
        int getCanvasWidth();

        int getCanvasHeight();
    }

    /**
     * Told of what happens on the drawing.
     */
    public interface OnDrawViewListener {
        /**
         * Called at the end of every onDraw.
         */
        void onAllMovesPainted();

        void onStartDrawing();

        void onEndDrawing();

        void onClearDrawing();

        /**
         * Called when a text move has been placed; the answer goes back through refreshLastText.
         */
        void onRequestText();

        void onDrawColorChanged(int color);
    }
}
