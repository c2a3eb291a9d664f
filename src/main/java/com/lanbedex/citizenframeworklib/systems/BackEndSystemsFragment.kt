/*
 * Shows the list of back-end systems inside the shared list-fragment framework: it supplies keys
 * and texts, asks CitizenDataAccess to fetch systems from the server, and reads the stored list
 * for display. Injected fields are filled in onCreate, so they are set before onResume and the
 * data callbacks use them. A tap on a row's connect button opens ConnectAccountFormActivity for
 * that system's reference.
 */
package com.lanbedex.citizenframeworklib.systems

import android.os.Bundle
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.utils.ViewUtil
import javax.inject.Inject

class BackEndSystemsFragment :  BaseDMListFragment<BackEndSystemsAdapter, BackEndSystemListData>() {

    @Inject lateinit var citizenDataAccess: CitizenDataAccess
    @Inject lateinit var citizenSharedPreferences: CitizenSharedPreferences

    /**
     * Becomes true the first time the list is read for display and then stays true for the
     * fragment's lifetime.
     */
    private var dataDisplayed = false

    companion object {
        const val INFORMATIONAL_KEY = "backEndSystems"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun getInformationalKey(): String = INFORMATIONAL_KEY
    override fun getScreenID(): String = "SYSTEMS"
    override fun getName(): String = "Systems"
    override fun getEmptyText(): String = ""
    override fun isDataLoaded(): Boolean = citizenSharedPreferences.isBackEndSystemsLoaded()

    override fun loadDataFromServer(refresh: Boolean) {
        citizenDataAccess.loadBackEndSystems(refresh, progressBar)
    }

    override fun getDataListToDisplay(): List<BackEndSystemListData> {
        dataDisplayed = true
        return citizenDataAccess.listBackEndSystems()
    }

    override fun getBroadcastAction(): String = "backEndSystemsLoaded"
    override fun getContentType(): ContentType = ContentType.LIST
    override fun requiresConnectedAccount(): Boolean = false

    override fun initAdapter(): BackEndSystemsAdapter {
        return BackEndSystemsAdapter(requireContext()) {
            //Open the connect account form for the system
            ViewUtil.startActivity(requireContext(),
                ConnectAccountFormActivity.newIntent(requireContext(), it.reference,
                    true, false),
                true)
        }
    }

    override fun onResume() {
        super.onResume()

        //Only load data if data has already been displayed once
        if(dataDisplayed) {
            // On each later resume the receiver is registered again and a non-refresh load is
            // requested, so returning to this screen picks up changes.
            registerDataLoadReceiver()
            loadDataFromServer(false)
        }
    }
}
