/*
 * An image view that can draw a circular magnifier over its own picture. While zoomEnabled is
 * true, each draw clips to a circle at centerX, centerY, redraws the bitmap enlarged by
 * magnifyFactor around that point, and outlines the circle with a translucent white stroke. The
 * magnifier appears only after the drawable has passed through invalidateDrawable as a
 * BitmapDrawable. Callers move the center and then call invalidateSelf to redraw.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

class MagnifyingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private var magnifyFactor = 2f
    private val magnify = Path()
    /**
     * A stroke 20dp wide at half opacity; since the canvas is clipped to the same circle, only the
     * inner half of the stroke is visible.
     */
    private val magnifyBorderPaint: Paint
    /**
     * 80dp converted to pixels and truncated to an integer.
     */
    private val magnifyRadius: Int
    private var isBitmapDrawable = false
    private val drawMatrix = Matrix()
    private val drawableBounds = RectF()

    var centerX = 0f

    var centerY = 0f
    private var offsetX = 0
    private var offsetY = -200
    var zoomEnabled = false

    init {
        magnifyBorderPaint = Paint()
        magnifyBorderPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f,
            resources.displayMetrics
        )
        magnifyBorderPaint.style = Paint.Style.STROKE
        magnifyBorderPaint.color = Color.WHITE
        magnifyBorderPaint.alpha = 0x7F
        magnifyRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 80f,
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Reached through the drawable's callback, for example from invalidateSelf below; it records
     * the drawable's bounds mapped through the current image matrix before invalidating the view.
     */
    override fun invalidateDrawable(dr: Drawable) {
        if (dr is BitmapDrawable) {
            isBitmapDrawable = true
            val imageMatrix = imageMatrix
            drawableBounds.set(dr.getBounds())
            imageMatrix.mapRect(drawableBounds)
        }
        super.invalidateDrawable(dr)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (zoomEnabled) {
            drawMagnification(canvas)
        }
    }

    private fun drawMagnification(canvas: Canvas) {
        // The flag shows that a bitmap drawable was seen in invalidateDrawable, and the type check
        // also guards the cast below against the drawable being replaced since then.
        if (!isBitmapDrawable || drawable !is BitmapDrawable) return
        // Save and restore limit the circular clip to the magnifier so that later drawing is not
        // clipped.
        canvas.save()
        clipCircle(canvas)
        drawMatrix.reset()
        // draw a magnified bitmap
        drawMatrix.set(imageMatrix)
        // Scaling by f and then shifting by -c*(f-1) keeps point c in place: with f=2 and
        // centerX=300, a point at 300 moves to 600 and then back to 300.
        drawMatrix.postScale(magnifyFactor, magnifyFactor)
        drawMatrix.postTranslate(
            -centerX * (magnifyFactor - 1),
            -centerY * (magnifyFactor - 1)
        )
        val drawable = drawable as BitmapDrawable
        canvas.drawBitmap(drawable.bitmap, drawMatrix, null)
        canvas.drawCircle(
            centerX, centerY, magnifyRadius.toFloat(),
            magnifyBorderPaint
        )
        canvas.restore()
    }

    private fun clipCircle(canvas: Canvas) {
        magnify.reset()
        magnify.addCircle(centerX, centerY, magnifyRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(magnify)
    }

    fun invalidateSelf() {
        // The !! throws if no drawable is set; invalidateSelf sends the call back through
        // invalidateDrawable, which arms the magnifier.
        drawable!!.invalidateSelf()
    }
}
