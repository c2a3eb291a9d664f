/*
 * Shows one office, read from local storage by the ID in its launch intent. It sets the screen
 * title and, if an OFFICE screen definition exists, renders a read-only form from the office's
 * values. The office is loaded lazily, so injection in onCreate must come before anything reads
 * officeData. The options menu offers directions to the office's location, and closing the screen
 * slides it out.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceDataBindingActivity
import com.lanbedex.citizenframeworklib.common.launchIntent
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.databinding.ActivityOfficeDetailsBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.listeners.DirectionsClickListener
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.ViewUtil
import javax.inject.Inject

class OfficeDetailsActivity : BaseSelfServiceDataBindingActivity<ActivityOfficeDetailsBinding>() {


    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Evaluated on first access, which must follow inject in onCreate because citizenDataAccess is
     * lateinit.
     */
    private val officeData: OfficeData by lazy {
        citizenDataAccess.readOffice(intent.getStringExtra(OFFICE_ID))
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_office_details
    }

    override fun getCurrentFragment(): Nothing? {
        return null
    }

    override fun getCoordinatorLayout(): Nothing? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs after super.onCreate but before the title line, which is the first read
        // of officeData.
        CitizenInjectionWrapper.getInstance().getCitizenApplication()
            .citizenComponent.inject(this)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationContentDescription(R.string.nav_button_back)
            setNavigationOnClickListener { onBackPressed() }
        }

        title = officeData.title

        // Without an OFFICE definition no form is built, and only the toolbar and title show.
        val dynamicScreenData = DynamicScreenLoader.readIfExists("OFFICE")
        dynamicScreenData?.let {
            val values = hashMapOf<String, String>()
            values["title"] = officeData.title
            values["address"] = officeData.address
            // Custom fields are keyed by fieldID, so one named title or address, or a repeated ID,
            // overwrites the earlier value.
            officeData.customData?.let {  customData ->
                for(data in customData) {
                    values[data.fieldID] = data.value
                }
            }
            FormGenerator().generateReadOnlyForm(
                it.fields, values, binding.officeCustomDataLayout, this,
                TextView(this).apply { text = " " }, mapOf()
            )
        }
    }

    override fun getScreenName(): String {
        return "OfficeDetails"
    }

    companion object {
        private const val OFFICE_ID = "officeID"

        /**
         * Only the ID travels in the intent, and the details screen rereads the office from
         * storage.
         */
        fun launchActivity(context: Context, office: OfficeData) {
            val intent = Intent(context, OfficeDetailsActivity::class.java)
            intent.putExtra(OFFICE_ID, office.officeID)
            context.launchIntent(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.office_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var ret = true
        when (item.itemId) {
            R.id.office_details_directions -> {
                // The directions item is handled here and returns true, while every other item
                // goes to the superclass.
                DirectionsClickListener(this, officeData.location).onClick(null)
            }
            else -> {
                ret = super.onOptionsItemSelected(item)
            }
        }
        return ret
    }


    /**
     * The slide-out animation follows super.finish, so it also applies when the toolbar's back
     * arrow ends the screen.
     */
    override fun finish() {
        super.finish()
        ViewUtil.slideOutActivity(this)
    }
}
