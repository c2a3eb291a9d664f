/*
 * Backs a screen that edits one storyboard frame. It holds the frame's words and an optional
 * picture and exposes them as LiveData. loadData fills this state from a stored frame through
 * updateWords and updatePath. save then runs saveFrame on the IO dispatcher, which inserts or
 * updates the frame, caches a scaled image and queues an upload. frameID decides between creating
 * and modifying, so loadData must run before saving an existing frame. operationInProgress
 * brackets each save, and the result arrives on operationSuccess or operationFailed.
 */
package com.lanbedex.dm.framework.storyboards

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Frame
import com.lanbedex.dm.framework.db.FrameDao
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.CipherUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryboardFrameViewModel(application: Application) :
    BaseViewModel(application) {

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    private val _operationInProgress = MutableLiveData(false)
    val operationInProgress: LiveData<Boolean> = _operationInProgress

    private val _operationSuccess = SingleLiveEvent<Void>()
    val operationSuccess: LiveData<Void> = _operationSuccess

    private val _operationFailed = SingleLiveEvent<String>()
    val operationFailed: LiveData<String> = _operationFailed

    private val _wordsEvent = MutableLiveData("")
    val wordsEvent: LiveData<String> = _wordsEvent
    private var frameWords: String? = null
    var frameID: Long? = null
        private set

    var imageFilePath: String? = null
        private set

    private val _pictureBitmapEvent = MutableLiveData<Bitmap?>()
    val pictureBitmapEvent: LiveData<Bitmap?> = _pictureBitmapEvent

    /**
     * The lateinit fields above are filled here, so they are ready as soon as construction
     * finishes.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(
            this
        )
    }

    fun updateWords(update: String?) {
        frameWords = update
        // Only emits when the text differs from the current value, so observers are not notified
        // again with the same words.
        if (_wordsEvent.value == null || _wordsEvent.value != update) {
            _wordsEvent.value = update
        }
    }

    fun updatePath(pictureFile: File?) {
        imageFilePath = pictureFile?.path
        // A null file clears the bitmap. Otherwise the file's path goes through
        // CipherUtil.decryptFile and the resulting bytes are turned into a bitmap; if that step
        // yields null, the bitmap is cleared too.
        _pictureBitmapEvent.value =
            pictureFile?.let { CipherUtil.getInstance().decryptFile(it.path, context) }
                ?.let { BaseImageUtil.getBitmapFromBytes(it) }
    }

    fun save(storyboard: Storyboard) {
        viewModelScope.launch {
            // This runs on the main dispatcher, so the flag is set directly. It goes back to false
            // after saveFrame returns, whether the words check failed or the save went through.
            _operationInProgress.value = true
            saveFrame(storyboard)
            _operationInProgress.value = false
        }
    }

    private suspend fun saveFrame(storyboard: Storyboard) = withContext(Dispatchers.IO) {
        // Copies the fields once, so the check and the insert-or-update choices below all see the
        // same values even if the UI changes them during the save.
        val frameWords = frameWords
        val frameID = frameID
        if (frameWords.isNullOrBlank()) {
            _operationFailed.postValue(context.getString(R.string.storyboard_missing_words))
        } else {

            val frameDao = FrameDao.getInstance()
            val frame = if (frameID == null) {
                val highestOrder =
                    frameDao.listByStoryboard(storyboard).map { frame -> frame.order }
                        .maxOrNull()
                        ?: 0
                (Frame()).also { it.order = highestOrder + 1 }
            } else {
                val existingFrame = frameDao.read(frameID)
                existingFrame
            }
            frame.storyboardID = storyboard.internalID
            frame.words = frameWords

            if (frameID == null) {
                frameDao.insert(frame)
            } else {
                frameDao.update(frame)
            }

            // Reads the current bitmap from this background thread; with no picture, no image is
            // cached. scaleBitmap receives the maximum height first, then the maximum width.
            _pictureBitmapEvent.value?.let { bitmap ->
                val byteArray = BaseImageUtil.getByteArrayFromBitmap(bitmap)
                val res = context.resources
                val compressedImage = BaseImageUtil.scaleBitmap(
                    res.getDimensionPixelSize(R.dimen.frame_thumbnail_max_height),
                    res.getDimensionPixelSize(R.dimen.frame_thumbnail_max_width), byteArray
                )
                fileCacheUtil.saveImage(frame, bitmap, compressedImage)
            }

            // The upload action follows the same frameID snapshot: null gives OBJECT_CREATED,
            // otherwise OBJECT_MODIFIED.
            FrameUploadHandler.createUploadRequest(
                frame,
                if (frameID == null) UploadAction.OBJECT_CREATED else UploadAction.OBJECT_MODIFIED,
                uploadHandlerGroup, sharedPreferences
            )

            // postValue is used because this runs on the IO dispatcher.
            _operationSuccess.postValue(null)
        }
    }

    fun loadData(frameID: Long) {
        // Set before launching, so a save started while loading already treats the frame as
        // existing.
        this.frameID = frameID
        viewModelScope.launch {
            val frame = withContext(Dispatchers.IO) {
                FrameDao.getInstance().read(frameID)
            }

            updateWords(frame.words)
            // With no stored picture path, updatePath is not called and any earlier bitmap stays.
            if (frame.picturePath != null) {
                val pictureFile = fileCacheUtil.getInternalFile(frame.picturePath, true)
                updatePath(pictureFile)
            }
        }
    }
}
