/*
 * Opens the dynamic table editor for one case record. It fixes the related type to CASE in the
 * launch intent. The form's starting values come from the case record itself, which is loaded once
 * by its ID, instead of from stored dynamic data. Injection runs in the constructor, so
 * dataAccessUtil is set before any lifecycle callback can trigger the lazy case read.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import javax.inject.Inject

class CaseDynamicTableActivity : CitizenDynamicTableActivity() {

    init {
        CitizenInjectionWrapper.getInstance()
            .citizenApplication.citizenComponent.inject(this)
    }

    @Inject
    lateinit var dataAccessUtil: CitizenDataAccess

    private val caseModel: CaseData by lazy {
        // Loaded on first use and then cached. relatedSorID comes from the KEY_RELATED_ID extra
        // read by the base class.
        dataAccessUtil.readCase(relatedSorID)
    }

    override val viewModel: CaseDynamicTableViewModel by viewModels()

    override fun getDefaultValues(): HashMap<String, String> {
        return caseModel.toMap(false)
    }

    companion object {
        /**
         * These strings must match the base class's private keys, because the base class reads the
         * extras back under its own constants.
         */
        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_RELATED_ID = "relatedID"

        fun newIntent(
            context: Context,
            caseID: String,
            screenID: String
        ): Intent {
            return Intent(context, CaseDynamicTableActivity::class.java).apply {
                putExtra(KEY_SCREEN_ID, screenID)
                putExtra(KEY_RELATED_TYPE, DynamicDataRelatable.RelatableType.CASE)
                putExtra(KEY_RELATED_ID, caseID)
            }
        }
    }
}
