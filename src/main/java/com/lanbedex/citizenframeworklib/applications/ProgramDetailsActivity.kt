/*
 * Shows one program's details on a dynamic screen and lets the user withdraw the application
 * behind it. The program is looked up from the ID and related type passed as intent extras, and
 * its map fills the screen. A withdraw menu item appears only when the program allows it, and
 * choosing it opens a yes/no alert. The answer comes back as a local broadcast, which the receiver
 * passes to the view model only while the activity is started. The view model's events then show
 * errors, toggle the progress bar, and reload the data, screen and menu.
 */
package com.lanbedex.citizenframeworklib.applications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ProgramData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment
import javax.inject.Inject

class ProgramDetailsActivity : DynamicScreenActivity() {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    private var programData: ProgramData? = null
    private val viewModel: ProgramDetailsViewModel by viewModels()

    /**
     * This receiver gets every "broadcastAlertChoice" broadcast, so it checks the request code to
     * act only on the withdraw prompt. Answers to other dialogs, such as the error alert with code
     * "ignore", are ignored.
     */
    private val withdrawPromptReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val alertRequestCode = intent?.getStringExtra("alertRequestCode")
            // A missing intent or a missing extra counts as "no", so nothing is withdrawn.
            val userPressedYes = intent?.getBooleanExtra("positiveButton", false) ?: false

            if (REQUEST_CODE_WITHDRAW == alertRequestCode && userPressedYes) {
                // If loadData found no program, a "yes" is dropped.
                programData?.let { viewModel.withdrawProgram(it) }
            }
        }
    }

    init {
        // Injection runs in the initializer, so citizenDataAccess is set before any lifecycle
        // callback, including loadData, reads it.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * The program is read again on each call, so the reload event shows the current record rather
     * than the one from launch.
     */
    override fun loadData() {
        super.loadData()

        val programID = intent.getStringExtra(KEY_PROGRAM_ID)
        val relatedType = intent.getStringExtra(KEY_RELATED_TYPE)
        programData = citizenDataAccess.getProgram(programID, relatedType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.errorEvent.observe(this) { errorMessage ->
            AlertDialogFragment.newInstance(
                "ignore",
                null,
                errorMessage,
                getString(R.string.ok),
                null,
                true,
                bundleOf()
            ).show(supportFragmentManager, null)
        }

        viewModel.reloadDataEvent.observe(this) {
            loadData()
            // The screen is rebuilt from the fresh program, and an empty map is used when none was
            // found.
            loadScreen(SCREEN_ID, programData?.toMap() ?: HashMap())
            // Recreating the menu removes the withdraw item once the reloaded program no longer
            // allows withdrawal.
            invalidateOptionsMenu()
        }

        val progressBar = findViewById<ProgressBar>(R.id.activity_dynamic_screen_progress)
        viewModel.operationInProgressEvent.observe(this) { inProgress ->
            progressBar.visibility = if (inProgress == true) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()

        // The receiver is registered only between onStart and onStop, so answers broadcast while
        // the activity is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            withdrawPromptReceiver,
            IntentFilter("broadcastAlertChoice")
        )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(withdrawPromptReceiver)

        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A null program, or one that disallows withdrawal, leaves the menu empty.
        if (programData?.isCanWithdrawApplication == true) {
            menu.add(R.string.program_details_withdraw)
        }

        return true
    }

    /**
     * Any selected item opens the withdraw prompt, since this menu only ever adds that one item.
     * Returning true consumes the selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The program's own alert text is used, or the default prompt when the program or its text
        // is null.
        val withdrawAlert = programData?.withdrawAlert
            ?: getString(R.string.application_withdraw_prompt_default)

        AlertDialogFragment.newInstance(
            REQUEST_CODE_WITHDRAW,
            null,
            withdrawAlert,
            getString(R.string.application_withdraw_prompt_yes),
            getString(R.string.application_withdraw_prompt_no),
            true,
            bundleOf()
        ).show(supportFragmentManager, null)

        return true
    }

    companion object {

        private const val SCREEN_ID = "APPLICATION_PROGRAM_DETAILS"

        private const val KEY_PROGRAM_ID = "programID"
        private const val KEY_RELATED_TYPE = "relatedType"

        private const val REQUEST_CODE_WITHDRAW = "ProgramDetailsActivityWithdrawRequest"

        /**
         * Only the ID and related type go into the intent, and the activity rereads the program
         * from data access. The map is passed to the base launcher for the first screen.
         */
        fun launchActivity(context: Context, programData: ProgramData) {
            val intent = Intent(context, ProgramDetailsActivity::class.java)
            intent.putExtra(KEY_PROGRAM_ID, programData.programID)
            intent.putExtra(KEY_RELATED_TYPE, programData.relatedType)

            DynamicScreenActivity.launchActivity(
                intent,
                context,
                SCREEN_ID,
                context.getString(R.string.program_details_title),
                programData.toMap()
            )
        }
    }
}
