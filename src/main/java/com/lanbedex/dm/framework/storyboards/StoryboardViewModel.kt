/*
 * Runs a storyboard detail screen. It loads the storyboard's frames, deletes or reorders them,
 * completes, copies or deletes the storyboard, and downloads its document. Each action sets
 * operationInProgress to true while it runs and back to false when done. Results go out through
 * LiveData: framesEvent holds the frame list that deleting, reordering and the completion check
 * read and rewrite, and single-shot events carry errors, storyboard updates, screen closing and
 * the downloaded file. Deleting, reordering and completing write through the DAO singletons and
 * also queue upload requests. The download first runs pending uploads through Uploader.
 */
package com.lanbedex.dm.framework.storyboards

import android.app.Application
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Frame
import com.lanbedex.dm.framework.db.FrameDao
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.db.StoryboardDao
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatableDao
import com.lanbedex.dm.framework.json.StoryboardLoader
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.upload.UploadListener
import com.lanbedex.dm.framework.upload.Uploader
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.CipherUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SingleLiveEvent
import com.lanbedex.dm.framework.utils.StringUtil
import java.io.File
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryboardViewModel(application: Application) : BaseViewModel(application) {

    /**
     * These four fields are filled by the inject call in init, so nothing may read them before
     * construction finishes.
     */
    @Inject lateinit var fileCacheUtil : BaseFileCacheUtil
    @Inject lateinit var serverRequestUtil : BaseServerRequestUtil
    @Inject lateinit var sharedPreferences : LanbedexSharedPreferences
    @Inject lateinit var uploadHandlerGroup : UploadHandlerGroup

    internal val _operationInProgress = MutableLiveData<Boolean>(false)
    val operationInProgress : LiveData<Boolean> = _operationInProgress
    /**
     * The latest value here is the working frame list for deleteFrame, onItemMove and
     * completeCheck. Before the first load it is null, and each of those treats that as an empty
     * list.
     */
    internal val _framesEvent = MutableLiveData<FramesResult>()
    val framesEvent : LiveData<FramesResult> = _framesEvent
    /**
     * The single-shot events are separate from framesEvent, so errors, storyboard changes, closing
     * and file opening fire once rather than being replayed like the frame list.
     */
    internal val _updateStoryboardEvent = SingleLiveEvent<Storyboard>()
    val updateStoryboardEvent : LiveData<Storyboard> = _updateStoryboardEvent
    private val _errorEvent = SingleLiveEvent<String>()
    val errorEvent : LiveData<String> = _errorEvent
    private val _closeScreenEvent = SingleLiveEvent<Void>()
    val closeScreenEvent : LiveData<Void> = _closeScreenEvent
    private val _showFileEvent = SingleLiveEvent<File>()
    val showFileEvent : LiveData<File> = _showFileEvent

    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    /**
     * Loads data for the storyboard
     */
    fun loadData(storyboard: Storyboard) {
        // Set here and cleared only inside onLoadFinish, which runs on both the success and the
        // error path.
        _operationInProgress.value = true
        val storyboardLoader = StoryboardLoader()
        storyboardLoader.loadStoryboardDetails(context, storyboard, object : StoryboardLoader.StoryboardCallback {
            override fun onLoadSuccess(storyboard: Storyboard) {
                onLoadFinish(storyboard)
            }

            // postValue lets the error be set from whichever thread the loader calls back on. The
            // frames already stored for the original storyboard are still listed, so the screen
            // shows the local data.
            override fun onError(error: String?) {
                _errorEvent.postValue(error)
                onLoadFinish(storyboard)
            }
        })
    }

    /**
     * Process loading frames from the database and notifying the UI so that it is updated
     */
    private fun onLoadFinish(storyboard: Storyboard) {
        // viewModelScope runs on the main thread, so the LiveData values can be set directly while
        // listFrames moves the database read to IO.
        viewModelScope.launch {
            _framesEvent.value = FramesResult(listFrames(storyboard), storyboard.isDetailsLoaded)
            _operationInProgress.value = false
        }
    }

    /**
     * Loads the frames from the database for the storyboard asynchronously
     */
    internal suspend fun listFrames(storyboard: Storyboard) : List<Frame> {
        return withContext(Dispatchers.IO) {
            return@withContext storyboard.loadFrames()
        }
    }

    /**
     * Deletes the provided frame if found, and re-orders the pages remaining
     */
    fun deleteFrame(frameID: Long) {
        viewModelScope.launch {
            _operationInProgress.value = true
            _framesEvent.value = withContext(Dispatchers.IO) {
                val frames = _framesEvent.value?.frames ?: listOf()
                // When no frame has this ID, the current list is republished unchanged and nothing
                // is deleted or queued for upload.
                val frameToRemove = frames.find { it.internalID == frameID } ?: return@withContext FramesResult(frames, true)
                val oldOrder = frameToRemove.order
                val remainingFrames : MutableList<Frame> = ArrayList()
                val frameDao = FrameDao.getInstance()

                for(frame in frames) {
                    if(frame.internalID != frameToRemove.internalID) {
                        // Only frames after the removed one move up. For example, with orders
                        // 1,2,3,4 and order 2 deleted, 3 becomes 2 and 4 becomes 3, and each of
                        // those two is saved. Frame 1 is neither changed nor written.
                        if(frame.order > oldOrder) {
                            frame.order = frame.order - 1
                            frameDao.update(frame)
                        }
                        remainingFrames.add(frame)
                    }
                }

                FrameDao.getInstance().delete(frameToRemove)
                // The server removal request is queued only after the local delete and
                // renumbering.
                FrameUploadHandler.createUploadRequest(frameToRemove, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences)

                return@withContext FramesResult(remainingFrames, true)
            }
            _operationInProgress.value = false
        }
    }

    /**
     * Deletes the storyboard and all its frames
     */
    fun deleteStoryboard(storyboard: Storyboard) {
        viewModelScope.launch {
            _operationInProgress.value = true
            withContext(Dispatchers.IO) {
                //Delete/mark as deleted any associated frames
                val deletedDateTime = DateUtil.getUTCDateTimeString(Date())
                val framesForStoryboard: MutableList<Frame> = ArrayList()
                // Frames are marked as deleted and flagged for an OBJECT_REMOVED upload instead of
                // being removed. All of them are then written in a single batchSave.
                for(frame in storyboard.loadFrames()) {
                    frame.deletedDateTime = deletedDateTime
                    frame.markForUpload(UploadAction.OBJECT_REMOVED)
                    framesForStoryboard.add(frame)
                }

                //Delete/mark as deleted the storyboard and its frames in the database
                StoryboardDao.getInstance().deleteStoryboard(storyboard)
                FrameDao.getInstance().batchSave(framesForStoryboard)
            }

            //Enqueue a delete request
            StoryboardUploadHandler.createUploadRequest(storyboard, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences)

            //Close the screen
            _closeScreenEvent.call()
        }
    }

    /**
     * Moves the item from the old position to the new one, ensuring the order of the page is correct
     */
    fun onItemMove(oldPosition: Int, newPosition: Int) {
        // -1 is ignored. Any other value must be a valid index into the current list, or removeAt
        // or add will throw.
        if(oldPosition == -1 || newPosition == -1) {
            return
        }

        val currentFrameList = _framesEvent.value?.frames ?: listOf()
        val frameList: MutableList<Frame> = currentFrameList.toMutableList()
        // Example: for [A,B,C,D] moved from 0 to 2, removing A gives [B,C,D] and inserting at 2
        // gives [B,C,A,D]. The loop below then numbers them B=1, C=2, A=3, D=4.
        val movedFrame = frameList.removeAt(oldPosition)
        frameList.add(newPosition, movedFrame)

        val reorderedFramesList: MutableList<Frame> = ArrayList()
        val frameDao = FrameDao.getInstance()
        for((index, frame) in frameList.withIndex()) {
            // Every frame is renumbered from 1 and saved, even if its position did not change.
            // This keeps the orders gapless.
            frame.order = index + 1
            reorderedFramesList.add(frame)
            frameDao.update(frame)
        }

        //One frame order upload request covers the whole storyboard, so the first frame's storyboard is enough
        val storyboardID = reorderedFramesList.firstOrNull()?.storyboardID
        // An empty list has no storyboard ID, so no order upload is queued for it.
        if(storyboardID != null) {
            StoryboardFrameOrderUploadHandler.createUploadRequest(StoryboardDao.getInstance().read(storyboardID), uploadHandlerGroup, sharedPreferences)
        }

        // This sets the value directly and calls the DAO on the caller's thread, so the method
        // must be called on the main thread.
        _framesEvent.value = FramesResult(reorderedFramesList, true)
    }

    /**
     * Checks whether the storyboard has any frames and so can be completed
     */
    fun completeCheck() : Boolean {
        // Returns false both before any frames are loaded and when the loaded list is empty.
        return _framesEvent.value?.frames?.isNotEmpty() ?: false
    }

    /**
     * Completes the storyboard
     */
    fun complete(storyboard: Storyboard) {
        // The completion time, the completing user and the status are all set on the object before
        // the one update call, so the database row and the queued upload see the same values.
        storyboard.completedDateTime = DateUtil.getUTCDateTimeString(Date())
        storyboard.completedByFullName = sharedPreferences.userFullName
        storyboard.completedByUsername = sharedPreferences.username
        storyboard.status = Storyboard.STATUS_COMPLETE
        StoryboardDao.getInstance().update(storyboard)
        CompleteStoryboardUploadHandler.createUploadRequest(storyboard, uploadHandlerGroup, sharedPreferences)
        _updateStoryboardEvent.value = storyboard
    }

    /**
     * Reloads the storyboard from the database
     */
    fun refresh(storyboard: Storyboard) {
        StoryboardDao.getInstance().refresh(storyboard)
        // The same instance that was passed in is republished after the DAO refresh.
        _updateStoryboardEvent.value = storyboard
    }

    /**
     * Copies a storyboard
     */
    fun copyAsNew(storyboard: Storyboard) {
        _operationInProgress.value = true
        // The storyboard's relatable is looked up by ID and type, and the loader gets it for the
        // copy.
        val relatable = StoryboardRelatableDao.getInstance().getRelatable(storyboard.relatableID, storyboard.relatableType)
        val loader = StoryboardLoader()
        loader.copyAsNew(context, storyboard, relatable, object : StoryboardLoader.StoryboardCallback {
            override fun onLoadSuccess(storyboard: Storyboard) {
                // The storyboard here is the copy returned by the loader. Its frames are listed,
                // and then the update event switches the screen to it.
                viewModelScope.launch {
                    _framesEvent.value = withContext(Dispatchers.IO) {
                        val loadedFrames : List<Frame> = listFrames(storyboard)
                        FramesResult(loadedFrames, storyboard.isDetailsLoaded)
                    }
                    _updateStoryboardEvent.value = storyboard

                    _operationInProgress.value = false
                }
            }

            override fun onError(error: String?) {
                _errorEvent.value = error
                _operationInProgress.value = false
            }
        })
    }

    /**
     * Syncs pending uploads, then downloads the document for the storyboard
     */
    fun downloadDocument(storyboard: Storyboard) {
        _operationInProgress.value = true

        // The listener is registered before processUploadRequests starts, so it hears the end of
        // this sync run.
        Uploader.addListener(object : UploadListener() {
            override fun onUploadEnd(errored: Boolean) {
                //On first upload of storyboard, sorid won't be set, so download has to happen after sync
                if(errored) {
                    // A failed sync stops the download and shows the sync-failure string instead.
                    _errorEvent.value = context.getString(R.string.storyboard_download_sync_fail)
                    _operationInProgress.value = false
                } else {
                    val server =
                        serverRequestUtil.newInstance()
                    // The request runs asynchronously, and its result goes to downloadPDFResponse,
                    // which clears the progress flag.
                    server.init(
                        context,
                        downloadPDFResponse,
                        null,
                        HTTPExecutionMode.ASYNCHRONOUS
                    )

                    // The storyboard is reloaded only when sorid is still empty. This picks up the
                    // value stored by the sync that just finished before the request is built.
                    if(StringUtil.isNullOrEmpty(storyboard.sorid)) {
                        val storyboardDao = StoryboardDao.getInstance()
                        storyboardDao.refresh(storyboard)
                    }

                    server.sendDownloadStoryboardRequest(JSONDownloadStoryboardRequest(storyboard.sorid))
                }
            }
        })

        Uploader.processUploadRequests()
    }

    /**
     * Expects a successful JSON response with a "pdf" field holding Base64 data. It decodes the
     * data, encrypts the bytes with CipherUtil, saves them as an internal cached file and
     * publishes that file. Otherwise an error is shown only when a message exists and it is not
     * flagged as a user error. The progress flag is cleared in every case.
     */
    private val downloadPDFResponse : (result: HTTPResult) -> Unit = {
        val success = it.isSuccess
        val jsonResponse = it.jsonResponse
        if(success && jsonResponse  != null && jsonResponse.has("pdf")) {
            val base64PDF = jsonResponse.optString("pdf")
            // Base64.DEFAULT decoding takes standard Base64 text and tolerates line breaks in it.
            val decodedBytes = Base64.decode(base64PDF, Base64.DEFAULT)
            val outputBytes = CipherUtil.getInstance().encryptBytes(decodedBytes, context)
            val file = fileCacheUtil.saveInternalFile(null, null, outputBytes, true)
            _showFileEvent.value = file
        } else if(!StringUtil.isNullOrEmpty(it.errorMessage) && !it.isUserError) {
            _errorEvent.value = it.errorMessage
        }

        _operationInProgress.value = false
    }
}
