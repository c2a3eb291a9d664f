/*
 * Saves captured images and videos as encrypted media files for the attachments tab. Each save
 * starts an EncryptMediaFileAsyncTask on the thread pool with the given relatable. Its callback
 * posts the new MediaFile to a single-shot event and clears the in-progress flag from the base
 * view model.
 */
package com.lanbedex.dm.framework.attachments

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.db.MediaFile
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import java.io.File
import java.io.IOException

class AttachmentsTabViewModel(application: Application) : BaseAttachmentsViewModel(application) {

    private val fileCacheUtil: BaseFileCacheUtil = BaseFileCacheUtil(application)

    /**
     * Only the read-only LiveData is exposed, so observers cannot post events.
     */
    private val _attachmentAddedEvent = SingleLiveEvent<MediaFile>()
    val attachmentAddedEvent: LiveData<MediaFile> = _attachmentAddedEvent

    init {
        InjectionWrapper.getInstance()
                .lanbedexApplication.lanbedexComponent.inject(this)
    }

    fun saveImage(title: String?, imageFile: File?, mediaFileRelatable: MediaFileRelatable) {
        _operationInProgress.postValue(true)

        EncryptMediaFileAsyncTask(imageFile, title, context, MediaFile.AttachmentType.IMAGE) { mediaFile ->
            _attachmentAddedEvent.postValue(mediaFile)
            _operationInProgress.postValue(false)
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaFileRelatable)
    }

    fun saveVideo(mediaFileRelatable: MediaFileRelatable) {
        // The storage flag passed on is the opposite of the camera-app-chooser setting.
        val storage = sharedPreferences.isShowCameraAppChooser.not()
        val videoFile = fileCacheUtil.getOutputMediaFileForVideos(storage)
        // The video is copied into a new internal file, and that copy is what gets encrypted.
        val newFile = fileCacheUtil.saveInternalFile(null, null, null, true)

        try {
            fileCacheUtil.copy(videoFile, newFile)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }

        val title = AttachmentNameGenerator.generateDefaultName(context, mediaFileRelatable)

        EncryptMediaFileAsyncTask(newFile, title, context, MediaFile.AttachmentType.VIDEO) { mediaFile ->
            _attachmentAddedEvent.postValue(mediaFile)
            _operationInProgress.postValue(false)
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaFileRelatable)
    }
}
