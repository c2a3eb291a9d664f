/*
 * Picks the enter and exit animation resources for a navigation change by comparing the previously
 * and newly selected positions, with -1 meaning nothing was selected before.
 */
package com.lanbedex.dm.framework.ui

import androidx.annotation.AnimRes
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.DeviceUtil

data class NavigationAnimation(
    @AnimRes val enterAnim: Int,
    @AnimRes val exitAnim: Int
) {

    companion object {
        fun create(oldSelectedPosition: Int, newSelectedPosition: Int): NavigationAnimation {
            return when {
                oldSelectedPosition == -1 -> {
                    // Slide from right
                    NavigationAnimation(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                // A move to a higher position, such as 1 to 3, slides in from the bottom.
                oldSelectedPosition < newSelectedPosition -> {
                    // Slide from bottom
                    NavigationAnimation(R.anim.slide_in_bottom, R.anim.slide_out_top)
                }
                // Reselecting the same position gives zero resource IDs on multi-pane devices and
                // a right slide otherwise.
                oldSelectedPosition == newSelectedPosition -> {
                    if (DeviceUtil.getInstance().isMultiPane()) {
                        NavigationAnimation(0, 0)
                    } else {
                        // Slide from right
                        NavigationAnimation(R.anim.slide_in_right, R.anim.slide_out_left)
                    }
                }
                else -> {
                    // Slide from top
                    NavigationAnimation(R.anim.slide_in_top, R.anim.slide_out_bottom)
                }
            }
        }
    }
}
