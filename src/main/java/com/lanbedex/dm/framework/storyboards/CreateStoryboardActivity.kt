/*
 * A type picker backed by CreateStoryboardViewModel, which keeps the chosen type, supplies the
 * list of types and performs the creation. Tapping a row stores the type and rebuilds the menu,
 * whose create item shows only once a type is chosen. Tapping create hands the type and the
 * relatable to the view model, and its created event opens the new storyboard and closes this
 * screen.
 */
package com.lanbedex.dm.framework.storyboards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatableDao
import com.lanbedex.dm.framework.ui.activities.DMOverlayActivity
import com.lanbedex.dm.framework.utils.ViewUtil

/**
 * Lets the user pick the type of a new storyboard for a relatable, creates it and opens it.
 */
class CreateStoryboardActivity : DMOverlayActivity() {

    /**
     * Lives across configuration changes, so the chosen type survives rotation and is pushed back
     * into the adapter in onCreate.
     */
    private val viewModel: CreateStoryboardViewModel by viewModels()

    private val storyboardRelatable: StoryboardRelatable by lazy {
        // Read from the DAO only when create is tapped; a missing id extra reads as -1.
        StoryboardRelatableDao.getInstance().getRelatable(
            intent.getLongExtra(KEY_RELATED_ID, -1),
            intent.getSerializableExtra(KEY_RELATED_TYPE) as StoryboardRelatable.RelatableType
        )
    }

    private val adapter = StoryboardTypeAdapter { type ->
        viewModel.setSelectedType(type)
        // Makes onPrepareOptionsMenu run again so the create item appears.
        invalidateOptionsMenu()
    }

    override fun attachContentView(parent: ViewGroup) {
        layoutInflater.inflate(R.layout.activity_create_storyboard, parent, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCloseIcon()
        setTitle(R.string.create_storyboard_title)

        val recyclerView = findViewById<RecyclerView>(R.id.create_storyboard_types)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Restores the row highlight after recreation; null while nothing is chosen.
        adapter.selectedType = viewModel.getSelectedType()?.reference

        viewModel.storyboardTypeEvent.observe(this) { types ->
            adapter.submitList(types)
        }
        viewModel.storyboardCreatedEvent.observe(this) { storyboard ->
            ViewUtil.startActivity(this, StoryboardActivity.createIntent(this, storyboard.internalID), true)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.create_storyboard, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Creating needs a chosen type.
        menu.findItem(R.id.create_storyboard_create)?.isVisible = viewModel.getSelectedType() != null
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.create_storyboard_create) {
            // With no type chosen nothing happens, yet the tap is still reported as handled.
            viewModel.getSelectedType()?.let { viewModel.createStoryboard(it, storyboardRelatable) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Keys shared by newIntent and the lazy read above.
         */
        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_RELATED_TYPE = "relatedType"

        /**
         * Only the relatable's id and type travel in the intent; it is read again on first use.
         */
        @JvmStatic
        fun newIntent(context: Context, storyboardRelatable: StoryboardRelatable): Intent =
            Intent(context, CreateStoryboardActivity::class.java)
                .putExtra(KEY_RELATED_ID, storyboardRelatable.internalID)
                .putExtra(KEY_RELATED_TYPE, storyboardRelatable.storyboardRelatableType)
    }
}
