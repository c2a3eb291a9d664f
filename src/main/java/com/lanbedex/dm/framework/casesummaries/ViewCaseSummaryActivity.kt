/*
 * onCreate reads the CaseSummary by the internal ID in the intent, titles the screen with its
 * reference and shows it in ViewCaseSummaryFragment along with the client server ID.
 * loadCaseDetails shows the container's progress bar and asks FragmentUtil to load the case by its
 * server ID. When the callback fires, it hides the bar and passes the internal ID it receives on
 * to PersonCaseDetailsActivity.
 */
package com.lanbedex.dm.framework.casesummaries

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.CaseSummary
import com.lanbedex.dm.framework.db.CaseSummaryDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.FragmentUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import javax.inject.Inject

/**
 * Shows the summary of one of a person's cases. Tapping the case reference loads the full case
 * and opens it in PersonCaseDetailsActivity.
 */
class ViewCaseSummaryActivity : BaseActivity() {

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var fragmentUtil: FragmentUtil

    override fun getLayoutRes(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
        setNavigationIconBack()

        // This block runs only on a fresh start. After recreation the fragment manager brings the
        // fragment back itself, and this block, including the title, is skipped.
        if (savedInstanceState == null) {
            val caseID = intent.getLongExtra(KEY_CASE_ID, -1)
            // May be null; it is handed to the fragment as is.
            val clientSorID = intent.getStringExtra(KEY_CLIENT_SOR_ID)
            // The read is wrapped in Transaction.get; caseID is -1 when the extra is missing.
            val caseSummary = Transaction.get(object : Transaction.Getter<CaseSummary>() {
                override fun get(): CaseSummary? = CaseSummaryDao.getInstance().read(caseID)
            })
            title = caseSummary.reference
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, ViewCaseSummaryFragment.newInstance(caseSummary, clientSorID))
                    .commit()
        }
    }

    /**
     * Loads the case with this server ID and opens its details once it is stored.
     */
    fun loadCaseDetails(caseSorID: String) {
        val progress = findViewById<ProgressBar>(R.id.fragment_container_progress)
        progress.visibility = View.VISIBLE
        fragmentUtil.loadCaseDetails(this, caseSorID) { caseID ->
            progress.visibility = View.GONE
            // The load may finish after the user has left. A finishing activity still hides its
            // bar but opens nothing.
            if (!isFinishing) {
                PersonCaseDetailsActivity.launchActivity(this, caseID)
            }
        }
    }

    companion object {
        private const val KEY_CASE_ID = "caseID"
        private const val KEY_CLIENT_SOR_ID = "clientSorID"

        /**
         * clientSorID may be null; it is stored as a string extra and read back in onCreate.
         */
        fun launchActivity(activity: Activity, caseID: Long, clientSorID: String?) {
            val intent = Intent(activity, ViewCaseSummaryActivity::class.java)
            intent.putExtra(KEY_CASE_ID, caseID)
            intent.putExtra(KEY_CLIENT_SOR_ID, clientSorID)
            ViewUtil.startActivity(activity, intent, true)
        }
    }
}
