package org.raltalor.collect.android.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DrawSizeRow extends AppCompatImageView {

    private Paint mPaint;

    public DrawSizeRow(Context context) {
        this(context, null);
    }

    public DrawSizeRow(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public DrawSizeRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(4);
    }

    public void setStrokeWidth(int width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getHeight() / 2 is integer division done before the float conversion, so a height of 25
        // gives y = 12, not 12.5.
        float y = getHeight() / 2;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }
}
