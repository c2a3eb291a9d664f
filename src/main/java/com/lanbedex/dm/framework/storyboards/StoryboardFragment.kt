/*
 * Shows the frames of one storyboard in a draggable grid and routes the toolbar menu to actions
 * such as adding a frame, completing, copying, deleting and downloading. The storyboard is read
 * lazily from the DAO using the ID that createFragment puts in the arguments, then kept in memory
 * and updated in place from view-model events. StoryboardViewModel owns loading, reordering and
 * every change; the fragment observes its LiveData events to refresh the list, the menu, the
 * progress bar and error dialogs. Confirmation dialogs report back through local broadcasts, which
 * are only received between onStart and onStop, and the alert receiver turns a positive choice
 * into a view-model call.
 */
package com.lanbedex.dm.framework.storyboards

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.AdapterItemTouchHelperCallback
import com.lanbedex.dm.framework.adapters.ItemTouchHelperAdapter
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Frame
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.db.StoryboardDao
import com.lanbedex.dm.framework.db.StoryboardType
import com.lanbedex.dm.framework.db.StoryboardTypeDao
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import javax.inject.Inject

/**
 * List all the frames for a particular [Storyboard].
 */
class StoryboardFragment : Fragment() {

    /**
     * Filled by the injection call in init, so it is set before any lifecycle callback runs; it is
     * only used to share the downloaded PDF.
     */
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * Stays false until the first frames result reports that details loaded; until then
     * onPrepareOptionsMenu hides the new frame, complete, delete and copy items.
     */
    private var canShowMenuItems: Boolean = false

    /**
     * The [Storyboard] for this screen.
     */
    private val storyboard: Storyboard by lazy {
        // requireArguments throws if createFragment did not set arguments; a missing ID falls back
        // to -1. The first access, normally from updateToolbarTitle in onViewCreated, fixes the
        // object for the fragment's life; later changes arrive by mutating its fields.
        val relatedID = requireArguments().getLong(KEY_STORYBOARD_ID, -1)
        StoryboardDao.getInstance().read(relatedID)
    }

    /**
     * Related [StoryboardType] for this screen.  Can be null if the [Storyboard] isn't related to a type.
     */
    private val storyboardType: StoryboardType? by lazy {
        // The !! below is covered by this check, so a null or blank type reference gives no type
        // and no lookup.
        if (storyboard.type.isNullOrBlank()) {
            null
        } else {
            StoryboardTypeDao.getInstance().readByReference(storyboard.type!!)
        }
    }

    /**
     * The view model handling the displaying of the frames.
     */
    private val viewModel: StoryboardViewModel by viewModels()

    /**
     * Built when the fragment is constructed; both callbacks read storyboard only when invoked, so
     * they see status changes copied in by the updateStoryboardEvent observer.
     */
    private val framesAdapter = FramesAdapter(
        { frame: Frame ->
            // Open frame fragment
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            // Putting the transaction on the back stack lets Back return to this list, and
            // onResume then reloads the frames.
            transaction.addToBackStack("")
            // Uses the same test as isCannotBeEdited: read-only or completed storyboards open the
            // view-only frame screen, others the editable one.
            val fragment = if (storyboard.isReadOnly || storyboard.status == Storyboard.STATUS_COMPLETE) {
                ViewFrameFragment.newInstance(storyboard, frame)
            } else {
                StoryboardFrameFragment.viewFragment(storyboard, frame)
            }
            transaction.replace(R.id.activity_fragment_content, fragment)
            transaction.commit()
        },
        { frame: Frame ->
            // Confirm before delete
            val bundle = bundleOf(KEY_FRAME_ID to frame.internalID)
            // The frame ID travels in the dialog extras and comes back in the broadcast that
            // alertReceiver reads under KEY_FRAME_ID.
            val dialog = AlertDialogFragment.newInstance(
                requireContext(),
                REQUEST_CODE_DELETE_FRAME,
                R.string.storyboard_delete_frame_body,
                R.string.storyboard_delete_frame_yes,
                R.string.storyboard_delete_frame_no,
                bundle
            )
            dialog.show(childFragmentManager, "")
        }
    )

    /**
     * Runs at construction, so injection is done before onCreateView and the menu callbacks can
     * reach fileCacheUtil.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
        // called.
        setHasOptionsMenu(true)
    }

    /**
     * When an alert button is pressed.
     */
    private val alertReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            // The request code tells which dialog answered; broadcasts without one are ignored,
            // and "ignore" matches no branch, so info dialogs cause no action.
            val requestCode = intent.getStringExtra("alertRequestCode") ?: return
            val isPressed = intent.getBooleanExtra("positiveButton", false)
            // Only the positive button acts; a negative answer leaves the data untouched.
            if (isPressed) {
                when (requestCode) {
                    REQUEST_CODE_DELETE_FRAME -> {
                        val bundle = intent.getBundleExtra("alertExtras")
                        // A missing bundle or key yields -1, which is still passed to deleteFrame.
                        val frameID = bundle?.getLong(KEY_FRAME_ID, -1) ?: -1
                        viewModel.deleteFrame(frameID)
                    }
                    REQUEST_CODE_COMPLETE -> viewModel.complete(storyboard)
                    REQUEST_CODE_DELETE_STORYBOARD -> viewModel.deleteStoryboard(storyboard)
                }
            }
        }
    }

    /**
     * Refresh the data if the [Storyboard] is updated.
     */
    private val updateStoryboardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val broadcastID = intent?.getLongExtra("storyboardID", -1) ?: -1
            // Updates for other storyboards arrive on the same action and are filtered out by
            // comparing IDs.
            if (broadcastID == storyboard.internalID) {
                viewModel.refresh(storyboard)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_storyboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateToolbarTitle()

        // Set up the recycler view
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The column count comes from a resource integer, so it can differ by screen
        // configuration.
        val gridLayoutManager = GridLayoutManager(requireContext(), resources.getInteger(R.integer.images_per_row))
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = framesAdapter

        // Allow drag and drop if we can edit this storyboard
        if (!isCannotBeEdited()) {
            ItemTouchHelper(AdapterItemTouchHelperCallback(requireContext(), itemTouch, true, false))
                .attachToRecyclerView(recyclerView)
        }

        // Set the read only status
        updateAdapterReadOnly()

        // Set up the view model observers
        viewModel.framesEvent.observe(
            viewLifecycleOwner
        ) { wAndPList: FramesResult ->
            framesAdapter.submitList(wAndPList.frames)
            // When details loaded the menu is rebuilt to reveal its items; otherwise the
            // empty-state text becomes the offline message, shown only if the frame list is also
            // empty.
            val textView: TextView = view.findViewById(R.id.words_and_pictures_empty)
            canShowMenuItems = wAndPList.detailsLoaded
            if (canShowMenuItems) {
                requireActivity().invalidateOptionsMenu()
            } else {
                textView.setText(R.string.storyboard_details_offline)
            }
            textView.visibility = if (wAndPList.frames.isEmpty()) View.VISIBLE else View.GONE
        }

        val progress = view.findViewById<ProgressBar>(R.id.progress)
        viewModel.operationInProgress.observe(viewLifecycleOwner) { inProgress ->
            progress.visibility = if (inProgress == true) View.VISIBLE else View.GONE
        }

        // Copies the changed fields onto the cached storyboard so the menu, read-only checks and
        // frame taps use the new state without another DAO read.
        viewModel.updateStoryboardEvent.observe(viewLifecycleOwner) { updated ->
            // Update the start parts of the storyboard object so that we have a reference without having to re-query
            storyboard.title = updated.title
            storyboard.completedByFullName = updated.completedByFullName
            storyboard.completedByUsername = updated.completedByUsername
            storyboard.completedDateTime = updated.completedDateTime
            storyboard.sorid = updated.sorid
            storyboard.status = updated.status
            storyboard.type = updated.type
            storyboard.isReadOnly = updated.isReadOnly

            // Refresh the menu
            requireActivity().invalidateOptionsMenu()

            // Set the read only status
            updateAdapterReadOnly()
        }

        // Null or blank messages show nothing; the "ignore" request code makes the OK press a
        // no-op in alertReceiver.
        viewModel.errorEvent.observe(viewLifecycleOwner) { errorMessage: String? ->
            if (!errorMessage.isNullOrBlank()) {
                AlertDialogFragment.newInstance(
                    "ignore",
                    null,
                    errorMessage,
                    getString(R.string.ok),
                    null,
                    false,
                    null
                ).show(childFragmentManager, "")
            }
        }

        // Closes the screen through the activity's back handling, which pops this fragment from
        // the back stack.
        viewModel.closeScreenEvent.observe(viewLifecycleOwner) {
            requireActivity().onBackPressed()
        }

        // The file is shared by its name with a "pdf" extension; the view model only emits this
        // after downloadDocument.
        viewModel.showFileEvent.observe(viewLifecycleOwner) { storyboardFile ->
            fileCacheUtil.shareInternalFile(
                activity,
                storyboardFile.name,
                "pdf",
                getString(R.string.storyboard_pdf_title)
            )
        }
    }

    /**
     * Update the words and picture adapter with the read only status.
     */
    private fun updateAdapterReadOnly() {
        framesAdapter.readOnly = isCannotBeEdited()
    }

    /**
     * Returns true if this storyboard can't be edited.
     *
     * @return True if this storyboard can't be edited.
     */
    private fun isCannotBeEdited(): Boolean {
        // Used both to set the adapter's read-only flag and to decide whether drag-and-drop is
        // attached.
        return storyboard.isReadOnly || storyboard.status == Storyboard.STATUS_COMPLETE
    }

    /**
     * Create a new frame for this storyboard.
     */
    private fun createNewFrame() {
        val fragmentManager = requireActivity().supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        transaction.addToBackStack("")
        // Only reachable from the new_frame item, which onPrepareOptionsMenu hides for read-only
        // or completed storyboards.
        val fragment = StoryboardFrameFragment.createFragment(storyboard)
        transaction.replace(R.id.activity_fragment_content, fragment)
        transaction.commit()
    }

    /**
     * Show the details of this storyboard.
     */
    private fun showDetails() {
        val intent = StoryboardDetailsActivity.newIntent(requireContext(), storyboard)
        ViewUtil.startOverlayActivity(requireContext(), intent, true)
    }

    /**
     * Confirm and if chosen complete.
     */
    private fun complete() {
        // When completeCheck fails, an info dialog explains that there are no frames; otherwise
        // the confirmation's positive answer leads to viewModel.complete through alertReceiver.
        if (viewModel.completeCheck()) {
            val dialog = AlertDialogFragment.newInstance(
                requireContext(),
                REQUEST_CODE_COMPLETE,
                R.string.storyboard_complete_body,
                R.string.storyboard_complete_yes,
                R.string.storyboard_complete_no,
                null
            )
            dialog.show(childFragmentManager, "")
        } else {
            val dialog = AlertDialogFragment.newInstance(
                "ignore",
                null,
                getString(R.string.storyboard_complete_no_frames),
                getString(R.string.ok),
                null,
                false,
                null
            )
            dialog.show(childFragmentManager, "")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so edits made in a frame screen show up after returning.
        viewModel.loadData(storyboard)
        updateToolbarTitle()

        // Show menu items if we went to another screen and have come back
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Update the toolbar title.
     */
    private fun updateToolbarTitle() {
        val activity = requireActivity()
        // Falls back from the storyboard title to the type name and then to a single space; for
        // example a blank title with a type named "Audit" gives "Audit".
        activity.title = if (storyboard.title.isNullOrBlank()) {
            if (storyboardType != null) {
                if (storyboardType!!.name == null) {
                    " "
                } else {
                    storyboardType!!.name
                }
            } else {
                " "
            }
        } else {
            storyboard.title
        }
        (activity as BaseActivity).setNavigationIconBack()
    }

    /**
     * Confirm and if chosen delete this storyboard.
     */
    private fun delete() {
        // A positive answer comes back with REQUEST_CODE_DELETE_STORYBOARD and alertReceiver calls
        // deleteStoryboard.
        val dialog = AlertDialogFragment.newInstance(
            REQUEST_CODE_DELETE_STORYBOARD,
            null,
            getString(R.string.storyboard_delete_body),
            getString(R.string.storyboard_delete_yes),
            getString(R.string.storyboard_delete_no),
            false,
            null
        )
        dialog.show(childFragmentManager, "")
    }

    /**
     * Copy as new.
     */
    private fun copyAsNew() {
        // Copying needs a type that allows it; a storyboard without a type always gets the
        // disabled message.
        if (storyboardType != null && storyboardType!!.isCanCopyAsNew) {
            viewModel.copyAsNew(storyboard)
        } else {
            val dialog = AlertDialogFragment.newInstance(
                "ignore",
                null,
                getString(R.string.storyboard_copy_as_new_disabled),
                getString(R.string.ok),
                null,
                false,
                null
            )
            dialog.show(childFragmentManager, "")
        }
    }

    override fun onStart() {
        super.onStart()
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        // Registered in onStart and removed in onStop, so dialog answers or update broadcasts sent
        // while the fragment is stopped are not received.
        localBroadcastManager.registerReceiver(alertReceiver, IntentFilter("broadcastAlertChoice"))
        localBroadcastManager.registerReceiver(
            updateStoryboardReceiver,
            IntentFilter("storyboardUpdated")
        )
    }

    override fun onStop() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.unregisterReceiver(alertReceiver)
        localBroadcastManager.unregisterReceiver(updateStoryboardReceiver)
        super.onStop()
    }

    /**
     * Allow drag and drop for this list.
     */
    private val itemTouch: ItemTouchHelperAdapter = object : ItemTouchHelperAdapter {

        // The view model holds the frame order; the adapter only reports each step of the drag.
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            viewModel.onItemMove(fromPosition, toPosition)
        }

        // The highlight set when a drag starts is removed again in clearView.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
            if (viewHolder is FramesAdapter.FrameViewHolder) {
                viewHolder.borderView.setBackgroundResource(R.color.highlight)
            }
        }

        // Rows never swipe, so the dismiss icon, colour and onItemDismiss have no visible effect.
        override fun isRowSwipeable(position: Int): Boolean = false

        override fun getDismissIconForPosition(position: Int): Nothing? = null

        override fun getDismissColorForPosition(position: Int): Int = Color.RED

        override fun onItemDismiss(position: Int) {
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            if (viewHolder is FramesAdapter.FrameViewHolder) {
                viewHolder.borderView.background = null
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.storyboard, menu)
    }

    /**
     * Hide specific menu options.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Example: a completed storyboard whose details loaded hides new frame, complete and
        // delete and shows copy.
        val completed = storyboard.status == Storyboard.STATUS_COMPLETE
        val readOnly = storyboard.isReadOnly

        // Hide menu items as necessary
        setMenuItemVisibility(menu, R.id.new_frame, !readOnly && !completed && canShowMenuItems)
        setMenuItemVisibility(menu, R.id.complete, !completed && canShowMenuItems)
        setMenuItemVisibility(menu, R.id.delete, !readOnly && !completed && canShowMenuItems)
        setMenuItemVisibility(menu, R.id.copy, completed && canShowMenuItems)

        // Show details menu option if view screen is loaded
        val viewScreen = DynamicScreenLoader.readIfExists(storyboard.viewScreenID)
        setMenuItemVisibility(menu, R.id.details, viewScreen != null)
    }

    /**
     * Set the visibility of a [MenuItem].
     *
     * @param menu The [Menu].
     * @param id The [MenuItem] id.
     * @param visibility The visibility.
     */
    private fun setMenuItemVisibility(menu: Menu, @IdRes id: Int, visibility: Boolean) {
        // Items missing from the inflated menu are skipped instead of throwing.
        menu.findItem(id)?.isVisible = visibility
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.new_frame -> {
                createNewFrame()
                return true
            }
            R.id.details -> {
                showDetails()
                return true
            }
            R.id.complete -> {
                complete()
                return true
            }
            R.id.copy -> {
                copyAsNew()
                return true
            }
            R.id.delete -> {
                delete()
                return true
            }
            R.id.download -> {
                // Downloads only when online; offline the user gets an info dialog instead.
                if (ConnectionUtil.getInstance().isOnline) {
                    viewModel.downloadDocument(storyboard)
                } else {
                    val dialog = AlertDialogFragment.newInstance(
                        "ignore",
                        null,
                        getString(R.string.storyboard_download_offline),
                        getString(R.string.ok),
                        null,
                        false,
                        null
                    )
                    dialog.show(childFragmentManager, "")
                }
                return true
            }
        }
        // Returning false lets the activity or other fragments handle items this one does not own.
        return false
    }

    companion object {

        /**
         * These request codes are matched in alertReceiver, so a dialog's code and its when branch
         * have to stay the same.
         */
        private const val REQUEST_CODE_DELETE_FRAME = "deleteFrame"
        private const val REQUEST_CODE_COMPLETE = "complete"
        private const val REQUEST_CODE_DELETE_STORYBOARD = "deleteStoryboard"
        private const val KEY_STORYBOARD_ID = "relatedID"
        private const val KEY_FRAME_ID = "frameID"

        /**
         * Create a new instance of [StoryboardFragment].
         *
         * @param storyboard The [Storyboard] for this fragment.
         */
        fun createFragment(storyboard: Storyboard): StoryboardFragment {
            return StoryboardFragment().apply {
                // Only the ID is stored; the storyboard is read again from the DAO on first
                // access, so fields changed on the passed object but not saved are not carried
                // over.
                arguments = bundleOf(KEY_STORYBOARD_ID to storyboard.internalID)
            }
        }
    }
}
