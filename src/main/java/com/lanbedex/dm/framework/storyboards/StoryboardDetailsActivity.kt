/*
 * Supplies the form details overlay with one storyboard: loadData reads it by the internal id in
 * the intent, and the other overrides hand over its custom data, the view and edit screen names
 * and whether editing is allowed. They all read the lateinit storyboard, so loadData must run
 * before any of them. A save stores the row, queues an upload and sends a local broadcast.
 */
package com.lanbedex.dm.framework.storyboards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.db.StoryboardDao
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.ui.activities.BaseFormDetailsOverlayActivity
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

/**
 * Shows the custom details of a storyboard from its type's view screen, and edits them with the
 * edit screen. A save is queued for upload and announced with the "storyboardUpdated" broadcast.
 */
class StoryboardDetailsActivity : BaseFormDetailsOverlayActivity() {

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private lateinit var storyboard: Storyboard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills uploadHandlerGroup and sharedPreferences, which this class uses only in
        // updateDatabase.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    override fun loadData() {
        super.loadData()
        // A missing extra reads as -1, which goes to the DAO unchanged.
        storyboard = StoryboardDao.getInstance().read(intent.getLongExtra(KEY_STORYBOARD_ID, -1))
    }

    override fun getDynamicDataRelatable(): DynamicDataRelatable = storyboard

    override fun getViewFormName(): String = storyboard.viewScreenID

    override fun getEditFormName(): String = storyboard.editScreenID

    override fun getViewScreenTitle(): String = getString(R.string.storyboard_details_title)

    override fun getEditScreenTitle(): String = getString(R.string.storyboard_details_edit_title)

    /**
     * The frame screen uses the same test, so both screens agree on when a storyboard can change.
     */
    override fun isEditable(): Boolean = !storyboard.isReadOnly && storyboard.status != Storyboard.STATUS_COMPLETE

    override fun listClients(): List<Client> = ArrayList()

    /**
     * The row is stored first, then queued for upload as modified, and only then is the internal
     * id broadcast under "storyboardID".
     */
    override fun updateDatabase() {
        StoryboardDao.getInstance().update(storyboard)
        StoryboardUploadHandler.createUploadRequest(storyboard, UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("storyboardUpdated").putExtra("storyboardID", storyboard.internalID))
    }

    companion object {
        private const val KEY_STORYBOARD_ID = "storyboardID"

        /**
         * Starts in VIEW mode; the id extra uses the key that loadData reads.
         */
        @JvmStatic
        fun newIntent(context: Context, storyboard: Storyboard): Intent =
            Intent(context, StoryboardDetailsActivity::class.java)
                .putExtra(KEY_STORYBOARD_ID, storyboard.internalID)
                .putExtra(FormOverlayActivity.FORM_MODE, FormGenerator.FormMode.VIEW)
    }
}
