/*
 * Camera view that drives an IScanner. Attaching clears the hint and calls onCameraReady.
 * captureImage sets the capturing hint, renders a plain white bitmap of the view's size and passes
 * it on with the current auto-detect setting.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.FrameLayout

/**
 * Bitmap size used when captureImage runs before the view has been measured.
 */
private const val DEFAULT_FRAME_WIDTH = 1200
private const val DEFAULT_FRAME_HEIGHT = 1600

/**
 * The scanner's camera view. The camera is a device: on this host the preview is a plain frame,
 * and capturing takes that frame as the picture. The view tells the scanner when it is ready
 * ([onCameraReady]), shows no hint while waiting, and hands each capture to the scanner.
 *
 * @param scanner receives hints and captured pictures
 * @param timeHoldStill how long (ms) the document must hold still before an automatic capture
 * @param onCameraReady called once the view is attached and can take pictures
 */
class ScanSurfaceView(
    context: Context,
    private val scanner: IScanner,
    private val timeHoldStill: Long,
    private val onCameraReady: () -> Unit
) : FrameLayout(context) {

    /** Whether edges are detected automatically; when off, the user captures by hand. */
    var autoDetectEnabled = true

    private var flashOn = false

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scanner.displayHint(ScanHint.NO_MESSAGE)
        // Runs on every attach, not just the first, so a view added to a window again signals
        // ready again.
        onCameraReady()
    }

    fun setFlashOn(flashOn: Boolean) {
        this.flashOn = flashOn
    }

    /**
     * Takes the current frame as the picture and passes it to the scanner.
     */
    fun captureImage() {
        scanner.displayHint(ScanHint.CAPTURING_IMAGE)
        // For example, an unmeasured 0 by 0 view yields a 1200 by 1600 bitmap, while a 1080 by
        // 1920 view yields a bitmap of its own size.
        val frameWidth = if (width > 0) width else DEFAULT_FRAME_WIDTH
        val frameHeight = if (height > 0) height else DEFAULT_FRAME_HEIGHT
        val bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.WHITE)
        scanner.onPictureClicked(bitmap, autoDetectEnabled)
    }
}
