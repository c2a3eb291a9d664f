/*
 * Pairs a list of frames with a detailsLoaded flag so both can be returned together.
 */
package com.lanbedex.dm.framework.storyboards

import com.lanbedex.dm.framework.db.Frame

data class FramesResult(
        val frames: List<Frame>,
        val detailsLoaded: Boolean)
