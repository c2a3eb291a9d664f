/*
 * Turns a bitmap into a new bitmap of the same size and config that is grayscale with clipped
 * extremes. Each pixel's weighted luma is computed; values above the upper threshold become white,
 * values below the lower threshold become black, and values in the middle band stay as that gray.
 * Alpha is kept unchanged.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Luma above this turns white and luma below the start value turns black; luma from 0x3F to 0xBF
 * stays gray.
 */
private const val GRAY_THRESHOLD_END = 0xBF
private const val GRAY_THRESHOLD_START = 0x3F
private const val BLACK = 0x00
private const val WHITE = 0xFF

fun Bitmap.toBlackAndWhite(): Bitmap {
    val blackAndWhite = Bitmap.createBitmap(width, height, config)
    val pixels = IntArray(width * height)
    val blackWhite = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)

    pixels.forEachIndexed { i, pixel ->
        val alpha = Color.alpha(pixel)
        // Weighted sum truncated to an integer; pure red 255 gives 54, which is below 0x3F, so
        // that pixel turns black.
        val gray = (Color.red(pixel) * 0.2126 +
                Color.green(pixel) * 0.7152 +
                Color.blue(pixel) * 0.0722).toInt()

        // The same clipped value goes to red, green and blue, so the result is neutral: gray 100
        // stays 100, while gray 200 is above 0xBF and becomes 255.
        blackWhite[i] = Color.argb(alpha, when {
            gray > GRAY_THRESHOLD_END -> WHITE
            gray < GRAY_THRESHOLD_START -> BLACK
            else -> gray
        }, when {
            gray > GRAY_THRESHOLD_END -> WHITE
            gray < GRAY_THRESHOLD_START -> BLACK
            else -> gray
        }, when {
            gray > GRAY_THRESHOLD_END -> WHITE
            gray < GRAY_THRESHOLD_START -> BLACK
            else -> gray
        })
    }
    blackAndWhite.setPixels(blackWhite, 0, width, 0, 0, width, height)

    return blackAndWhite
}
