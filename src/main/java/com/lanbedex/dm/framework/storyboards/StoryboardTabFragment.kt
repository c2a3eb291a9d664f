/*
 * Shows the storyboards linked to one relatable record and lets the user start a new one from the
 * floating action button. The relatable is rebuilt lazily from the id and type that newInstance
 * stores in the arguments, so the fragment has to be created through newInstance. getAdapter
 * builds the first rows synchronously and keeps the adapter, and updateList later reloads rows on
 * the IO dispatcher and pushes them into that kept adapter. The button click goes to the view
 * model, whose two events, observed in onViewCreated, open either the type-selection overlay or
 * the newly created storyboard.
 */
package com.lanbedex.dm.framework.storyboards

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.db.StoryboardDao
import com.lanbedex.dm.framework.db.StoryboardTypeDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatableDao
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.ViewUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryboardTabFragment : BaseDetailTabListFragment() {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Resolved on first access from the arguments written by newInstance; touching it before
     * arguments are set makes requireArguments throw.
     */
    private val storyboardRelatable: StoryboardRelatable by lazy {
        requireArguments().run {
            StoryboardRelatableDao.getInstance().getRelatable(getLong(KEY_RELATED_ID), getSerializable(
                KEY_RELATED_TYPE) as StoryboardRelatable.RelatableType)
        }
    }

    private val createStoryboardViewModel: CreateStoryboardViewModel by viewModels()

    /**
     * Kept from getAdapter so updateList can refresh it; while it is still null, updateList only
     * refreshes the empty state.
     */
    private var adapter: StoryboardTabAdapter? = null

    /**
     * Injection runs at construction, so sharedPreferences is set before any callback such as
     * getFABIcon reads it.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties both observers to the view, so a recreated view
        // registers fresh observers instead of piling up old ones.
        createStoryboardViewModel.showTypesSelectionEvent.observe(viewLifecycleOwner) {
            requireContext().run {
                ViewUtil.startOverlayActivity(this, CreateStoryboardActivity.newIntent(this, storyboardRelatable), true)
            }
        }
        createStoryboardViewModel.storyboardCreatedEvent.observe(viewLifecycleOwner) { storyboard ->
            requireContext().run {
                ViewUtil.startActivity(this, StoryboardActivity.createIntent(this, storyboard.internalID), true)
            }
        }
    }

    override fun clearAdapterOnUpdate(): Boolean {
        return false
    }

    override fun isDetailsLoaded(): Boolean {
        return storyboardRelatable.isDetailsLoaded()
    }

    override fun getEmptyImageResID(): Int {
        return R.drawable.empty_storyboard
    }

    override fun getEmptyText(): String = getString(R.string.storyboard_empty)

    override fun getOfflineText(): String = getString(R.string.storyboard_offline)

    override fun getFABIcon(): Int {
        // Shows the add icon only when the preference allows it and otherwise falls back to the
        // base icon; the click listener below is returned in both cases.
        return if (sharedPreferences.isNewStoryboardMenuItemVisible()) R.drawable.ic_add else super.getFABIcon()
    }

    override fun getFABClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            createStoryboardViewModel.createStoryboard(storyboardRelatable)
        }
    }

    override fun updateList() {
        val context = requireContext()
        // Loads rows on IO and switches back to Main before touching the adapter; the context is
        // captured before launch so the background work never calls requireContext.
        lifecycleScope.launch(Dispatchers.Main) {
            val storyboards = withContext(Dispatchers.IO) {
                listStoryboardRows(context)
            }
            adapter?.updateAll(storyboards)
            updateEmptyState()
        }
    }

    /**
     * Reads the rows synchronously on the calling thread, so the first list is filled before the
     * adapter is returned.
     */
    override fun getAdapter(): BaseDetailAdapter<StoryboardRow> {
        return StoryboardTabAdapter(
            storyboards = listStoryboardRows(),
            clickListener = { storyboard ->
                requireContext().run { ViewUtil.startActivity(this, StoryboardActivity.createIntent(this, storyboard.internalID), true) }
            }
        ).apply {
            adapter = this
        }
    }

    @VisibleForTesting
    internal fun listStoryboardRows(context: Context = requireContext()): List<StoryboardRow> {
        val lookups = CodeLookupCollection.getInstance()
        // Reads the relatable's storyboards inside a Transaction, then maps each one to a display
        // row.
        return Transaction.get(object : Transaction.Getter<List<Storyboard>>() { override fun get() = StoryboardDao.getInstance().listByRelatable(storyboardRelatable) }).map { sb ->
            val type = StoryboardTypeDao.getInstance()

            // Uses the completion time when set, otherwise the creation time; an unfinished
            // storyboard therefore shows and sorts by the date it was created.
            val displayDate = sb.completedDateTime ?: sb.createdDateTime
            val date = DateUtil.parseUTCDateTimeString(displayDate)
            // Looks up the type only when the reference is non-blank; its name is used later as a
            // title fallback.
            val sbType = if (sb.type.isNullOrBlank().not()) type.readByReference(sb.type) else null
            // Turns the status code into its label through the code lookups, giving an empty label
            // when no entry matches.
            val status = lookups.get("DMStoryboardStatus", sb.status, true)?.value ?: ""
            StoryboardRow(
                id = sb.internalID,
                title = sb.title ?: sbType?.name ?: "",
                displayType = status,
                status = sb.status,
                date = DateUtil.getSystemFormattedHumanReadableDate(context, date),
                sortDate = date
            )
        }
    }

    companion object {

        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_RELATED_TYPE = "relatedType"

        fun newInstance(storyboardRelatable: StoryboardRelatable, menu: JSONMenu) =
            StoryboardTabFragment().apply {
                // The relatable type is stored as a Serializable and read back with a cast in
                // storyboardRelatable; menu arguments are added to the same bundle.
                arguments = bundleOf(
                    KEY_RELATED_ID to storyboardRelatable.internalID,
                    KEY_RELATED_TYPE to storyboardRelatable.storyboardRelatableType
                ).apply { addMenuArguments(menu, this) }
            }
    }
}
