/*
 * Hosts one fragment. launchActivity puts the case ID under KEY_CASE_ID, and onCreate reads it
 * back. On a fresh start only, onCreate then places the fragment that FragmentUtil builds for that
 * ID into the container.
 */
package com.lanbedex.dm.framework.casesummaries

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.FragmentUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import javax.inject.Inject

/**
 * Shows the full details of a case opened from a person's case summary, in the details fragment
 * the app's FragmentUtil makes.
 */
class PersonCaseDetailsActivity : BaseActivity() {

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var fragmentUtil: FragmentUtil

    override fun getLayoutRes(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the transaction below, which reads fragmentUtil.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
        setNavigationIconBack()

        // After recreation the fragment manager restores the fragment already shown, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // The ID is -1 when the extra is missing, and it goes to createDetailsFragment
            // unchecked.
            val caseID = intent.getLongExtra(KEY_CASE_ID, -1)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragmentUtil.createDetailsFragment(caseID))
                    .commit()
        }
    }

    companion object {
        private const val KEY_CASE_ID = "caseID"

        fun launchActivity(activity: Activity, caseID: Long) {
            val intent = Intent(activity, PersonCaseDetailsActivity::class.java)
            intent.putExtra(KEY_CASE_ID, caseID)
            ViewUtil.startActivity(activity, intent, true)
        }
    }
}
