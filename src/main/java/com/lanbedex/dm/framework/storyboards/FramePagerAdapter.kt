/*
 * Pages through the frames of one storyboard in list order, one StoryboardFrameFragment per frame;
 * the page count equals the number of frames.
 */
package com.lanbedex.dm.framework.storyboards

import androidx.fragment.app.FragmentManager

import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter
import com.lanbedex.dm.framework.db.Frame
import com.lanbedex.dm.framework.db.Storyboard

class FramePagerAdapter(
    private val storyboard: Storyboard,
    private val frames: List<Frame>,
    fragmentManager: FragmentManager
) :
    BaseStatePagerAdapter(fragmentManager) {
    /**
     * Position runs from 0 to one less than getCount, so it always indexes an existing frame.
     */
    override fun getItem(position: Int): StoryboardFrameFragment {
        return StoryboardFrameFragment.viewFragment(storyboard, frames[position])
    }

    override fun getCount(): Int {
        return frames.size
    }
}
