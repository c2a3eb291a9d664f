/*
 * Plugs one MediaFile into the form overlay base class. loadData reads the record by the internal
 * ID in the intent, and the overrides below hand that record, its view and edit form names, its
 * titles and its read-only flag to the base. Every override that touches mediaFile therefore needs
 * loadData to have run first. updateDatabase writes the record locally, queues its upload and then
 * tells listeners by ID.
 */
package com.lanbedex.dm.framework.attachments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.MediaFile
import com.lanbedex.dm.framework.db.MediaFileDao
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.ui.activities.BaseFormDetailsOverlayActivity
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

/**
 * Shows the custom details of one attachment and edits them. A save is queued for upload and
 * announced with the "mediaFileUpdated" broadcast.
 */
class AttachmentDetailsActivity : BaseFormDetailsOverlayActivity() {

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Reading this before loadData sets it makes any accessor here throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaFile: MediaFile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate; updateDatabase needs both injected fields.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    override fun loadData() {
        super.loadData()
        // A missing extra gives ID -1, which is passed to read unchecked.
        mediaFile = MediaFileDao.getInstance().read(intent.getLongExtra(KEY_MEDIA_FILE_ID, -1))
    }

    override fun getDynamicDataRelatable(): DynamicDataRelatable = mediaFile

    override fun getViewFormName(): String = VIEW_SCREEN_ID

    override fun getEditFormName(): String = EDIT_SCREEN_ID

    /**
     * An attachment with no name falls back to the generic title.
     */
    override fun getViewScreenTitle(): String = mediaFile.name ?: getString(R.string.attachment_details_title)

    override fun getEditScreenTitle(): String = getString(R.string.attachment_details_edit_title)

    /**
     * Read-only attachments report that they can't be edited.
     */
    override fun isEditable(): Boolean = !mediaFile.isReadOnly

    /**
     * Attachments have no clients, so this always returns a new empty list.
     */
    override fun listClients(): List<Client> = ArrayList()

    override fun updateDatabase() {
        // The record is stored locally before the upload is queued and before listeners hear of
        // it, so a receiver that rereads it by mediaFileID sees the new values.
        MediaFileDao.getInstance().update(mediaFile)
        MediaFileUploadHandler.createUploadRequest(mediaFile, UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences, true)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("mediaFileUpdated").putExtra("mediaFileID", mediaFile.internalID))
    }

    companion object {
        private const val KEY_MEDIA_FILE_ID = "mediaFileID"
        private const val VIEW_SCREEN_ID = "attachment_view"
        private const val EDIT_SCREEN_ID = "attachment_edit"

        /**
         * Always opens in view mode, keyed by the internal ID that loadData reads back.
         */
        fun newIntent(context: Context, mediaFile: MediaFile): Intent =
            Intent(context, AttachmentDetailsActivity::class.java)
                .putExtra(KEY_MEDIA_FILE_ID, mediaFile.internalID)
                .putExtra(FormOverlayActivity.FORM_MODE, FormGenerator.FormMode.VIEW)
    }
}
