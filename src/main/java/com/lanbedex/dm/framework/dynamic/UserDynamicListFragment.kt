/*
 * Shows the dynamic-screen items for one screen ID, taken from the fragment arguments, with a
 * progress bar, an empty or offline state and an optional create button. onViewCreated first
 * subscribes to the view model's progress and result streams. It then reads the screen
 * configuration off the main thread to set up the button and finally asks the view model to load.
 * Each result swaps in a fresh adapter. While the fragment is started, a local
 * "dynamicItemUpdated" broadcast triggers another load.
 */
package com.lanbedex.dm.framework.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.DynamicScreenItemAdapter
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.ui.activities.DynamicScreenItemActivity
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment
import com.lanbedex.dm.framework.ui.fragments.TopLevelFragment
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserDynamicListFragment : TopLevelFragment() {

    companion object {
        private const val KEY_SCREEN_ID = "screenID"

        /**
         * The screen ID goes into the arguments bundle, so it is restored when the system
         * recreates the fragment.
         */
        fun newInstance(screenID: String): UserDynamicListFragment {
            return UserDynamicListFragment().apply {
                arguments = bundleOf(KEY_SCREEN_ID to screenID)
            }
        }
    }

    init {
        // Injection runs at construction, so sharedPreferences is set before any lifecycle
        // callback or click handler reads it.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private val viewModel: UserDynamicListViewModel by viewModels()

    /**
     * Read once, on first use. requireArguments throws if the fragment was built without
     * arguments, and an absent key yields the given default.
     */
    private val screenID: String by lazy { requireArguments().getString(KEY_SCREEN_ID, "") }

    // Reloads the list when an item has been changed elsewhere.
    private val itemUpdatedReceiver = object : BroadcastReceiver() {
        // Passes true as the second loadData argument, unlike the first load in onViewCreated.
        override fun onReceive(context: Context?, intent: Intent?) {
            viewModel.loadData(screenID, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fab: FloatingActionButton = view.findViewById(R.id.fragment_list_fab)
        val progress: ProgressBar = view.findViewById(R.id.fragment_list_progress)
        val list: RecyclerView = view.findViewById(R.id.fragment_list)
        val emptyView: View = view.findViewById(R.id.fragment_list_empty)
        val emptyMessage: TextView = view.findViewById(R.id.fragment_list_empty_text)
        val emptyImage: ImageView = view.findViewById(R.id.fragment_list_empty_image)

        // A null value counts as busy, so the bar stays visible until the view model posts false.
        viewModel.operationInProgress.observe(viewLifecycleOwner) { show ->
            progress.visibility = if (show ?: true) View.VISIBLE else View.GONE
        }

        // The configuration read runs on the IO dispatcher and the button is touched back on the
        // main thread. The button is set up only when creation is enabled.
        lifecycleScope.launchWhenCreated {
            val dynamicScreenData = withContext(Dispatchers.IO) {
                DynamicScreenLoader.read(screenID)
            }
            if (dynamicScreenData.isCreateEnabled) {
                fab.setImageResource(R.drawable.ic_add)
                fab.visibility = View.VISIBLE
                fab.setOnClickListener {
                    val context = fab.context
                    // The username is read from preferences at click time, not when the button is
                    // set up.
                    ViewUtil.startOverlayActivity(
                        context,
                        DynamicScreenItemActivity.getCreateIntent(
                            context, dynamicScreenData, null, User(sharedPreferences.username)
                        ), true
                    )
                }
            }
        }
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        viewModel.resultData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is UserDynamicListResult.SuccessResult -> {
                    val items = result.items
                    val dynamicScreenData = result.dynamicScreenData
                    // A non-null fragment-level message wins. For example, when emptyStateMessage
                    // is null, the screen data's emptyStateMessage is shown.
                    emptyMessage.text = emptyStateMessage ?: dynamicScreenData.emptyStateMessage
                    emptyImage.setImageResource(
                        DynamicScreenLoader.getEmptyStateResourceID(requireContext(), dynamicScreenData)
                    )
                    setItems(list, items, dynamicScreenData, emptyView)
                }
                is UserDynamicListResult.OfflineResult -> {
                    val items = result.items
                    val dynamicScreenData = result.dynamicScreenData
                    // Offline results still show their items. The offline message only appears
                    // when that list is empty, and the image is the same empty-state one.
                    emptyMessage.text = offlineStateMessage ?: dynamicScreenData.offlineStateMessage
                    emptyImage.setImageResource(
                        DynamicScreenLoader.getEmptyStateResourceID(requireContext(), dynamicScreenData)
                    )
                    setItems(list, items, dynamicScreenData, emptyView)
                }
                is UserDynamicListResult.ErrorResult -> {
                    val message = result.message
                    // An error leaves the list and empty view as they were. A null or blank
                    // message is dropped without any dialog.
                    if (!message.isNullOrBlank()) {
                        AlertDialogFragment.newInstance(
                            "ignore", null, message, getString(R.string.ok), null, true, bundleOf()
                        ).show(childFragmentManager, null)
                    }
                }
            }
        }
        // Called after the observers are attached, so the fragment sees the first result.
        viewModel.loadData(screenID)
    }

    private fun setItems(
        list: RecyclerView,
        items: List<DynamicScreenItem>,
        dynamicScreenData: DynamicScreenData,
        emptyView: View
    ) {
        // Builds a new adapter on every result instead of updating the old one.
        list.adapter = DynamicScreenItemAdapter(items, dynamicScreenData, requireActivity(), null)
        // Exactly one of the two views is visible. With zero items, the empty view shows and the
        // list is gone.
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        list.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so reloads only happen while the fragment is
        // started.
        LocalBroadcastManager.getInstance(requireContext()).apply {
            registerReceiver(itemUpdatedReceiver, IntentFilter("dynamicItemUpdated"))
        }
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).apply {
            // Unregisters before calling super.onStop, matching the registration made after
            // super.onStart.
            unregisterReceiver(itemUpdatedReceiver)
        }
        super.onStop()
    }
}
