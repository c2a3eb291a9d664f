/*
 * Opens the storyboard whose internal id comes in the intent and, on first creation only, puts its
 * StoryboardFragment into the content container. Callers build the intent with createIntent, since
 * the extra key is private.
 */
package com.lanbedex.dm.framework.storyboards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.StoryboardDao
import com.lanbedex.dm.framework.ui.activities.BaseActivity

/**
 * Hosts the frames of one storyboard. Frame screens replace the list in the same container and
 * Back returns to it.
 */
class StoryboardActivity : BaseActivity() {

    /**
     * The layout must contain activity_fragment_content, the container that onCreate fills.
     */
    override fun getLayoutRes(): Int = R.layout.activity_storyboard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            // A missing extra reads as -1, which goes to the DAO unchanged.
            val storyboard = StoryboardDao.getInstance().read(intent.getLongExtra(KEY_STORYBOARD_ID, -1))
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_fragment_content, StoryboardFragment.createFragment(storyboard))
                .commit()
        }
    }

    companion object {
        private const val KEY_STORYBOARD_ID = "storyboardID"

        /**
         * JvmStatic lets Java call StoryboardActivity.createIntent directly, without Companion.
         */
        @JvmStatic
        fun createIntent(context: Context, storyboardID: Long): Intent =
            Intent(context, StoryboardActivity::class.java).putExtra(KEY_STORYBOARD_ID, storyboardID)
    }
}
