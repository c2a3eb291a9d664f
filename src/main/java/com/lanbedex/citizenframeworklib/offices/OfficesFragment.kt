/*
 * Shows offices in two views at once: a map carousel and a collapsible bottom-sheet list, both fed
 * by each emission of the view model's offices LiveData. Other view model streams drive the
 * progress bar, the location permission request and error display, and the permission answer is
 * routed back through onPermissionResult to load the list. The carousel's map must receive every
 * lifecycle call: onCreate here, then resume, pause, low memory and destroy forwarded from the
 * matching fragment callbacks. binding is set in onCreateView and every later step relies on it.
 */
package com.lanbedex.citizenframeworklib.offices

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.databinding.FragmentOfficesBinding
import com.lanbedex.dm.framework.collapsiblelist.ListExpandListener
import com.lanbedex.dm.framework.mapcarousel.MapCardClickListener
import com.lanbedex.dm.framework.mapcarousel.MapMarkerClickListener
import com.lanbedex.dm.framework.mapcarousel.MappableViewHolder
import com.lanbedex.dm.framework.mapcarousel.MappableViewHolderCreator
import com.lanbedex.dm.framework.ui.fragments.MapFragment
import com.lanbedex.dm.framework.utils.StringUtil

class OfficesFragment : BaseDMFragment() {
    internal lateinit var binding: FragmentOfficesBinding
    private val viewModel by viewModels<OfficesViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOfficesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the carousel's map with the saved state; the matching onResume, onPause,
        // onLowMemory and onDestroy calls are forwarded further down.
        binding.mapCarousel.onCreate(savedInstanceState)

        // Each new list rebuilds both the carousel and the sheet; the menu's empty-state text
        // replaces the default only when it is present and non-empty.
        viewModel.offices.observe(viewLifecycleOwner) { offices ->
            getJSONMenu().emptyStateMessage?.let { emptyStateMessage ->
                if (!StringUtil.isNullOrEmpty(emptyStateMessage)) {
                    binding.bottomSheet.setEmptyStateText(emptyStateMessage)
                }
            }
            binding.mapCarousel.setItems(
                offices,
                object : MappableViewHolderCreator<OfficeData> {
                    override fun createViewHolder(context: Context, parent: ViewGroup): MappableViewHolder<OfficeData> {
                        // The distance unit is read from preferences on every view holder
                        // creation, so each new row picks up the current setting; requireContext
                        // throws if the fragment is detached.
                        val distanceUnit = CitizenSharedPreferences(requireContext()).getDistanceUnit()
                        val view = LayoutInflater.from(context).inflate(R.layout.row_office, parent, false)
                        return OfficeViewHolder(view, distanceUnit)
                    }
                },
                object : MapMarkerClickListener {
                    override fun onMarkerClick(mappable: MapFragment.Mappable?) {
                        // Tapping a marker collapses the bottom-sheet list.
                        binding.bottomSheet.collapse()
                    }
                },
                object : MapCardClickListener {
                    override fun onCardClick(data: MapFragment.Mappable?) {
                        // The cast holds because the carousel receives only the OfficeData list
                        // passed in above.
                        onCardClick(data as OfficeData)
                    }

                    private fun onCardClick(data: OfficeData) {
                        OfficeDetailsActivity.launchActivity(requireContext(), data)
                    }
                },
            )
            // The sheet gets the same list as the carousel, so both show the view model's distance
            // order.
            binding.bottomSheet.setData(offices)
        }

        // Any height change of the sheet collapses the carousel, so the two are not expanded
        // together; onExpand does nothing.
        binding.bottomSheet.listExpandListener = object : ListExpandListener {
            override fun onHeightChange(height: Int) {
                binding.mapCarousel.collapse()
            }

            override fun onExpand() {
            }

        }

        // The progress bar is removed from layout with GONE rather than just hidden.
        viewModel.operationInProgress.observe(viewLifecycleOwner) { inProcess ->
            if (inProcess) {
                binding.officeProgress.visibility = View.VISIBLE
            } else {
                binding.officeProgress.visibility = View.GONE
            }
        }

        // Request code 1 is the only one used here.
        viewModel.permissionRequestEvent.observe(viewLifecycleOwner) { requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),1) }

        // For offline errors the menu's offline text, if set, replaces the view model's message;
        // the retry action reloads with refresh set to true.
        viewModel.errorEvent.observe(viewLifecycleOwner) { error ->
            var message = error.message
            if (error is Error.OfflineError) {
                getJSONMenu().offlineStateMessage?.let { offlineStateMessage ->
                    message = offlineStateMessage
                }
            }
            binding.bottomSheet.showError(message) { viewModel.loadData(true) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs for any request code and any grant result; the view model then loads the list and
        // the carousel is told permission was granted.
        viewModel.onPermissionResult()
        binding.mapCarousel.onPermissionGranted()
    }

    override fun onResume() {
        super.onResume()
        binding.mapCarousel.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapCarousel.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapCarousel.onLowMemory()
    }

    override fun onDestroyView() {
        // The map is torn down with each view, before the fragment's own view destroy.
        binding.mapCarousel.onDestroy()
        super.onDestroyView()
    }

    /**
     * Fixed screen identifier handed to the base fragment.
     */
    override fun getScreenID(): String {
        return "OFFICES"
    }
}
