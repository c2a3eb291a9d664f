/*
 * Shows a tabbed ViewPager backed by RequiredDocumentsPagerAdapter and drives a floating action
 * button from whichever page is selected. Dependencies are injected in the constructor, so the
 * lazily read preference flags and the adapter can be built later, from onViewCreated. Two paths
 * update the button. Selecting a tab hides it and, once it is hidden, passes the new page to
 * updateFloatingActionButton. A local "UploadsLoaded" broadcast, received only between onStart and
 * onStop, re-checks the current page. The button is set up only when that page is an
 * UploadsFragment, which then supplies the description and click handling.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

class RequiredDocumentsContainerFragment : BaseDMFragment() {
  @Inject
  lateinit var sharedPreferences: CitizenSharedPreferences

  /**
   * These lookups need the inflated view, so they must not run before onViewCreated. Each result
   * is looked up again every time a new view is created.
   */
  private lateinit var viewPager: ViewPager
  private lateinit var floatingActionButton: FloatingActionButton
  /**
   * Both flags are read from preferences once per fragment instance, on first use, so later
   * preference changes do not reach an existing fragment.
   */
  private val showRequiredDocumentsUploadedTab by lazy { sharedPreferences.isShowRequiredDocumentsUploadedTab }
  private val showRequiredDocumentsUploadedAdd by lazy { sharedPreferences.isShowRequiredDocumentsUploadedAdd }
  /**
   * Built once per fragment instance and reused when the view is recreated. It uses
   * childFragmentManager, so this fragment owns the pages. requireContext() needs the fragment
   * attached on first access, which holds when onViewCreated triggers it.
   */
  private val adapter by lazy { RequiredDocumentsPagerAdapter(childFragmentManager, requireContext(), showRequiredDocumentsUploadedTab) }

  /**
   * Injection runs at construction, so sharedPreferences is set before any lazy property above
   * reads it.
   */
  init {
    CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
  }

  override fun getScreenID(): String {
    return "REQUIRED_DOCUMENTS"
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_container, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewPager = view.findViewById(R.id.fragment_container_view_pager)
    floatingActionButton = view.findViewById(R.id.fragment_container_fab)
    // First access here builds the lazy adapter, which in turn reads the uploaded-tab flag.
    viewPager.adapter = adapter

    //Hide the toolbar
    val toolbar = view.findViewById<View>(R.id.toolbar)
    toolbar.visibility = View.GONE

    val tabs = view.findViewById<TabLayout>(R.id.fragment_container_tabs)
    // With the flag off the adapter reports a single page, so hidden tabs leave nothing to switch
    // to.
    tabs.visibility = if (showRequiredDocumentsUploadedTab) View.VISIBLE else View.GONE
    tabs.addOnTabSelectedListener(onTabSelectedListener)
    tabs.setupWithViewPager(viewPager)
  }

  override fun onStart() {
    super.onStart()
    val lbm = LocalBroadcastManager.getInstance(requireContext())
    // The receiver is registered only while the fragment is started, so broadcasts sent while it
    // is stopped are not seen. onStop unregisters it to keep the pair balanced.
    lbm.registerReceiver(uploadsLoadedReceiver, IntentFilter("UploadsLoaded"))
  }

  override fun onStop() {
    val lbm = LocalBroadcastManager.getInstance(requireContext())
    lbm.unregisterReceiver(uploadsLoadedReceiver)
    super.onStop()
  }

  private val uploadsLoadedReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
      // The registered fragment for the current page may be null, and updateFloatingActionButton
      // then changes nothing.
      val fragment = adapter.getRegisteredFragment(viewPager.currentItem)
      updateFloatingActionButton(fragment)
    }
  }

  private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
      val position = tab.position
      // Passing false switches the page without the scroll animation.
      viewPager.setCurrentItem(position, false)
      // Looked up now and captured by the listener below, so the update uses the page chosen at
      // this moment, not whichever item is current when hiding finishes.
      val fragment = adapter.getRegisteredFragment(position)
      // Once the button is hidden, set it up again for the newly selected page
      ViewUtil.hideFloatingActionButton(floatingActionButton, object : FloatingActionButton.OnVisibilityChangedListener() {
        override fun onHidden(fab: FloatingActionButton?) {
          super.onHidden(fab)
          updateFloatingActionButton(fragment)
        }
      })
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
  }

  /**
   * Sets up the button only when the page is an UploadsFragment, the add flag is on, and the
   * device is online or the upload history is already loaded. Otherwise nothing changes, so after
   * a tab switch the button stays hidden. Example: offline with history not loaded leaves the
   * button untouched.
   */
  internal fun updateFloatingActionButton(selectedFragment: Fragment?) {
    val uploadHistoryLoaded = sharedPreferences.isUploadHistoryLoaded
    val online = ConnectionUtil.getInstance().isOnline
    if (selectedFragment is UploadsFragment && showRequiredDocumentsUploadedAdd && (online || uploadHistoryLoaded)) {
      floatingActionButton.contentDescription = selectedFragment.getFABContentDescription()
      updateFloatingActionButtonVisibility()
      // The click listener is replaced on every call, so only the most recently set-up page
      // handles clicks.
      floatingActionButton.setOnClickListener { v -> selectedFragment.onFABClick(v) }
    }
  }

  /**
   * Sets the add icon and shows the button. Both steps are skipped when ViewUtil reports the
   * context as invalid, including a null context after the fragment detaches.
   */
  private fun updateFloatingActionButtonVisibility() {
    val icon = R.drawable.ic_add
    val context = context
    if (icon != 0 && ViewUtil.isValidContext(context)) {
      ViewUtil.setFloatingActionButtonIcon(context, floatingActionButton, icon)
      // The empty listener means nothing follows once the button is shown.
      ViewUtil.showFloatingActionButton(floatingActionButton, object : FloatingActionButton.OnVisibilityChangedListener() {})
    }
  }

}
