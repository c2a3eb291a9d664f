/*
 * ScanSurfaceView drives this contract: it sends hints on attach and on capture, then each
 * captured bitmap with its auto-detect setting.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.graphics.Bitmap

/**
 * Receiver of what the scanner's camera view finds: hints for the user, and the captured picture
 * with whether its edges were auto-detected.
 */
interface IScanner {
    fun displayHint(scanHint: ScanHint)

    fun onPictureClicked(bitmap: Bitmap, autoDetected: Boolean)
}
