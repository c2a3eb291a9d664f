/*
 * Fills a shape with the given colour, and a separate text paint draws centred text over it, sized
 * from the drawable's current bounds. One Builder object serves both builder interfaces.
 * beginConfig and endConfig only switch which interface the caller sees, and buildRound reads the
 * configuration at the moment it is called.
 */
package org.raltalor.collect.android.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * A coloured shape with a short text (initials) centred on it. Built through {@link #builder()}:
 * {@code builder().beginConfig()...endConfig().buildRound(text, color)}.
 */
public class TextShapeDrawable extends ShapeDrawable {

    /**
     * This paint is kept apart from the shape's fill paint, so text colour, style and size never
     * touch the fill colour.
     */
    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;

    private TextShapeDrawable(final Builder builder, final String text, final int color) {
        // buildRound hands in a new OvalShape on every call, so built drawables never share a
        // shape object.
        super(builder.shape);
        this.text = text;
        this.width = builder.width;
        this.height = builder.height;

        getPaint().setColor(color);

        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        // Bold is applied twice: as fake bold and as the bold default typeface.
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IConfigBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(final Canvas canvas) {
        // The shape is filled first, so the text lands on top of it.
        super.draw(canvas);
        final Rect r = getBounds();
        final int w = r.width();
        final int h = r.height();
        // The text size follows the smaller side of the bounds; for example, 96x80 gives 40.
        textPaint.setTextSize(Math.min(w, h) / 2f);
        // The translation is undone with restoreToCount, so the caller's canvas is left as it was.
        final int count = canvas.save();
        canvas.translate(r.left, r.top);
        // The CENTER alignment centres the text horizontally, and offsetting the baseline by half
        // of ascent plus descent centres it vertically. A null text draws an empty string.
        canvas.drawText(text == null ? "" : text, w / 2f, h / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(final int alpha) {
        // Alpha and colour filter go to both paints, so the text and the shape fade or tint
        // together.
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        textPaint.setColorFilter(cf);
        super.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height default to -1, which tells layouts the drawable has no intrinsic size
        // and takes whatever bounds it is given.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Sets how the drawable looks; {@link #endConfig()} moves on to building it.
     */
    public interface IConfigBuilder {
        IConfigBuilder beginConfig();

        IConfigBuilder bold();

        IConfigBuilder textColor(int color);

        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IShapeBuilder endConfig();
    }

    /**
     * Builds drawables of one configuration.
     */
    public interface IShapeBuilder {
        TextShapeDrawable buildRound(String text, int color);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder {

        private int textColor = Color.WHITE;
        private boolean bold;
        private int width = -1;
        private int height = -1;
        private android.graphics.drawable.shapes.Shape shape = new RectShape();

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            bold = true;
            return this;
        }

        @Override
        public IConfigBuilder textColor(final int color) {
            textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder width(final int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(final int height) {
            this.height = height;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextShapeDrawable buildRound(final String text, final int color) {
            // The shape field is replaced on each call, so a builder reused after buildRound keeps
            // producing ovals with the same settings.
            shape = new OvalShape();
            return new TextShapeDrawable(this, text, color);
        }
    }
}
