/*
 * An image view that draws a front bitmap over its normal content and can wipe it away from the
 * top. startAnimation keeps increasing a shared offset, and onDraw uses that offset as the top
 * edge of both the source and destination rectangles, so each frame shows less of the bitmap. Once
 * the offset reaches the bitmap height, the completion callback runs.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class WipeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Records the bitmap's size as the source rectangle; setting null leaves the previous bounds
     * in place.
     */
    var frontBitmap: Bitmap? = null
        set(value) {
            field = value
            if (field != null) {
                bitmapBounds.right = value!!.width
                bitmapBounds.bottom = value.height
            }
        }
    private val canvasBounds = Rect()
    private val bitmapBounds = Rect(0, 0, 0, 0)

    private var framesPerSecond = 0

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        frontBitmap?.run {
            canvas?.getClipBounds(canvasBounds)
            // The offset trims the same number of rows from the source and from the canvas clip,
            // and the remaining source is stretched to fit the remaining area.
            canvasBounds.top = framesPerSecond
            bitmapBounds.top = framesPerSecond
            canvas?.drawBitmap(this, bitmapBounds, canvasBounds, null)
        }
    }

    /**
     * Starts wiping the front bitmap away and calls [animationComplete] once it is gone.
     */
    @SuppressLint("PostDelayed")
    fun startAnimation(animationComplete: () -> Unit) {
        val wipeRunnable = object : Runnable {
            override fun run() {
                // framesPerSecond holds the wipe offset and grows by 15 on each step; with one
                // step every 50 ms, a 300-pixel-tall bitmap takes 20 steps.
                framesPerSecond += 15
                invalidate()

                // bitmapBounds.top is updated only in onDraw, so this check uses the offset as of
                // the latest draw.
                if (bitmapBounds.top < bitmapBounds.bottom) {
                    postDelayed(this, 50)
                } else {
                    animationComplete()
                }
            }
        }
        // Handler() is tied to the calling thread's looper and runs the first step; later steps
        // are queued with the view's postDelayed.
        Handler().post(wipeRunnable)
    }
}
