/*
 * Shows a storyboard's frames one per page in a ViewPager and keeps the activity title in step
 * with the selected page. newInstance puts only the storyboard ID and the starting frame ID into
 * the arguments. The storyboard and its frame list load lazily from those arguments when first
 * read. The one frame list feeds the adapter, the starting-page lookup and the page count in the
 * title.
 */
package com.lanbedex.dm.framework.storyboards

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Frame
import com.lanbedex.dm.framework.db.FrameDao
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.db.StoryboardDao

class ViewFrameFragment : Fragment(R.layout.fragment_view_frame) {

    /**
     * Falls back to -1 when the storyboard argument is missing.
     */
    private val storyboard: Storyboard by lazy {
        StoryboardDao.getInstance().read(
            requireArguments().getLong(KEY_STORYBOARD, -1L)
        )
    }

    private val frames: List<Frame> by lazy {
        FrameDao.getInstance().listByStoryboard(storyboard)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout's root view must itself be a ViewPager, or this cast throws
        // ClassCastException.
        val pager = view as ViewPager

        pager.adapter = FramePagerAdapter(storyboard, frames, childFragmentManager)
        pager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setTitle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        val startingFrameID = requireArguments().getLong(KEY_STARTING_FRAME_ID)
        // Matches on internalID; when no frame matches, the index is -1, so the pager stays on its
        // default page and this method sets no title.
        val startingFrameIndex = frames.indexOfFirst { it.internalID == startingFrameID }
        if (startingFrameIndex >= 0) {
            pager.currentItem = startingFrameIndex
            setTitle(startingFrameIndex)
        }
    }

    private fun setTitle(position: Int) {
        // Positions are zero-based, so the second of five frames is shown with the numbers 2 and
        // 5.
        requireActivity().title =
            getString(R.string.storyboard_view_frame_title, position + 1, frames.size)
    }

    companion object {
        private const val KEY_STORYBOARD = "storyboardID"
        private const val KEY_STARTING_FRAME_ID = "startingFrameID"

        /**
         * Only IDs go into the arguments, so a recreated fragment reloads the storyboard and
         * frames through the DAOs.
         */
        fun newInstance(storyboard: Storyboard, startingFrame: Frame) = ViewFrameFragment().apply {
            arguments = bundleOf(
                KEY_STORYBOARD to storyboard.internalID,
                KEY_STARTING_FRAME_ID to startingFrame.internalID
            )
        }
    }
}
