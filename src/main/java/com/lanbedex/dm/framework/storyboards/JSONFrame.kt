package com.lanbedex.dm.framework.storyboards

/**
 * One frame of a storyboard as the server sends it; the picture comes Base64 encoded.
 */
data class JSONFrame(
        val frameID: String? = null,
        val words: String? = null,
        val position: Int = 0,
        val pictureContent: String? = null)
