/*
 * Shows the media attachments of one MediaFileRelatable in a list and lets the user add photos,
 * audio recordings and videos from a speed-dial button. The relatable is loaded lazily from the
 * fragment arguments. The adapter is filled from MediaFileDao and refilled by updateList, which
 * runs on the view model's attachment-added event and on a local "updateAttachments" broadcast
 * received between onStart and onStop. Capture actions request missing runtime permissions under a
 * request code, and onRequestPermissionsResult calls the same action again once the permissions
 * allow it. Captured photos and videos come back through onActivityResult and are handed to the
 * view model to save.
 */
package com.lanbedex.dm.framework.attachments

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.AttachmentsListAdapter
import com.lanbedex.dm.framework.db.MediaFile
import com.lanbedex.dm.framework.db.MediaFileDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.ui.activities.CameraActivity
import com.lanbedex.dm.framework.ui.activities.ViewAttachmentsActivity
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.CameraUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.LogUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial
import com.google.android.material.internal.NavigationMenu
import javax.inject.Inject

/**
 * Detail tab whose list rows are MediaFile items belonging to the relatable named in its
 * arguments; it must be created through newInstance so those arguments exist.
 */
class AttachmentsTabFragment : BaseDetailTabListFragment() {
    companion object {
        /**
         * Argument keys written by newInstance and read back by the mediaFileRelatable delegate;
         * both sides must use the same constants.
         */
        private const val MEDIA_FILE_RELATABLE_ID = "mediaFileRelatableID"
        private const val MEDIA_FILE_RELATABLE_TYPE = "mediaFileRelatableType"
        private const val VIDEO_OUTPUT_FILE = "videoOutputFile"
        private const val ATTACHMENTS_UPDATED_BROADCAST = "updateAttachments"

        // Permission request codes
        private const val CAMERA = 1
        /**
         * Permission request codes share one namespace with VIDEO, so they must stay distinct from
         * 1889 and from each other.
         */
        private const val RECORD_AUDIO = 2
        /**
         * Answered by recordAudio(false), which continues the audio start without asking for phone
         * state a second time.
         */
        private const val PHONE_STATE = 32

        // Activity result codes (VIDEO is also used as a permission request code)
        private const val TAKE_PHOTO = 1888
        private const val VIDEO = 1889

        /**
         * Stores only the relatable's internal ID and type, not the object, so the fragment can
         * reload it from the DAO after being recreated.
         */
        fun newInstance(mediaFileRelatable: MediaFileRelatable, menu: JSONMenu) =
            AttachmentsTabFragment().apply {
                arguments = bundleOf(
                    MEDIA_FILE_RELATABLE_ID to mediaFileRelatable.internalID,
                    MEDIA_FILE_RELATABLE_TYPE to mediaFileRelatable.mediaFileRelatableType,
                )
                // Runs after arguments has been assigned, because requireArguments throws on a
                // fragment with no arguments.
                BaseDetailTabListFragment.addMenuArguments(menu, requireArguments())
            }
    }

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Injects in the constructor, so fileCacheUtil and sharedPreferences are set before any
     * lifecycle callback or lazy property reads them.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    private val viewModel: AttachmentsTabViewModel by viewModels()

    /**
     * Resolved once on first access and then cached for the fragment's lifetime. A missing bundle
     * throws "No arguments"; a bundle with no type entry fails the non-null cast.
     */
    val mediaFileRelatable: MediaFileRelatable by lazy {
        val args = arguments
        args
            ?.let { arguments ->
                val relatableID = arguments.getLong(MEDIA_FILE_RELATABLE_ID)
                val relatableType =
                    arguments.getSerializable(MEDIA_FILE_RELATABLE_TYPE) as MediaFileRelatable.RELATABLE_TYPE
                MediaFileRelatableDao.getInstance().getMediaFileRelatable(relatableID, relatableType)
            }
            ?: throw RuntimeException("No arguments")
    }
    /**
     * Built on the first getAdapter call, so the fragment must be attached for requireContext. The
     * first load reads the DAO directly, while later reloads go through updateList.
     */
    private val attachmentAdapter: AttachmentsListAdapter by lazy {
        AttachmentsListAdapter(
            requireContext(),
            MediaFileDao.getInstance().readAllMediaFileRelatable(mediaFileRelatable),
            true,
            object : AttachmentsListAdapter.MediaFileItemListener {
                // Opens ViewAttachmentsActivity at the tapped position and passes the relatable's
                // ID and type rather than the file, along with whether its SOR ID is non-blank.
                override fun onClick(
                    position: Int,
                    mediaFile: MediaFile,
                ) {
                    val context = requireContext()
                    ViewUtil.startActivity(
                        context,
                        ViewAttachmentsActivity.newIntent(
                            context,
                            position,
                            mediaFileRelatable.internalID,
                            mediaFileRelatable.mediaFileRelatableType,
                            mediaFileRelatable.getSORID().isNotBlank(),
                        ),
                        true,
                    )
                }

                override fun onDismiss(mediaFile: MediaFile) {
                    // do nothing
                }
            },
        )
    }
    /**
     * Each capture flag is read from preferences once and cached, so preference changes made while
     * this fragment exists do not change the menu.
     */
    private val takePhotoEnabled by lazy {
        sharedPreferences.isAttachCasePhotoMenuItemVisible()
    }
    private val recordAudioEnabled by lazy {
        sharedPreferences.isAttachCaseAudioMenuItemVisible()
    }
    private val recordVideoEnabled by lazy {
        sharedPreferences.isAttachCaseVideoMenuItemVisible()
    }
    /**
     * True when at least one capture type is enabled. For example, with only audio enabled the FAB
     * is shown and onPrepareMenu hides the photo and video items.
     */
    private val showFAB by lazy {
        takePhotoEnabled || recordAudioEnabled || recordVideoEnabled
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed and
        // never calls updateList without a view.
        viewModel.attachmentAddedEvent.observe(viewLifecycleOwner) {
            updateList()
        }
    }

    override fun getAdapter(): AttachmentsListAdapter = attachmentAdapter

    /**
     * Reads the attachment list again inside a Transaction, replaces the adapter contents, then
     * refreshes the empty state so the placeholder matches the new count.
     */
    override fun updateList() {
        attachmentAdapter.updateAll(
            Transaction.get(object : Transaction.Getter<List<MediaFile>>() {
                override fun get() = MediaFileDao.getInstance().readAllMediaFileRelatable(mediaFileRelatable)
            }),
        )
        updateEmptyState()
    }

    /**
     * With every capture type disabled, this falls back to the base menu, and the listener below
     * is null.
     */
    override fun getFABSpeeddialMenu() =
        if (showFAB) {
            R.menu.attachments_tab
        } else {
            super.getFABSpeeddialMenu()
        }

    override fun getFABSpeedDialListener() =
        if (showFAB) {
            object :
                FabSpeedDial.MenuListener {
                override fun onPrepareMenu(navigationMenu: NavigationMenu): Boolean {
                    // Shows only the items whose preference flags are on.
                    navigationMenu.findItem(R.id.attachments_tab_photo).setVisible(takePhotoEnabled)
                    val audioRecordItem = navigationMenu.findItem(R.id.attachments_tab_audio)
                    audioRecordItem.setVisible(recordAudioEnabled)
                    navigationMenu.findItem(R.id.attachments_tab_video).setVisible(recordVideoEnabled)
                    // The audio item toggles: while RecordAudioService reports a recording in
                    // progress it reads as "stop", and choosing it stops the recording.
                    audioRecordItem.setTitle(
                        if (RecordAudioService.recordingInProgress) {
                            R.string.attachments_tab_stop_audio_recording
                        } else {
                            R.string.attachments_tab_record_audio
                        }.let {
                            getString(it)
                        },
                    )
                    return true
                }

                /**
                 * Returns true only for the three capture items; any other id is reported as not
                 * handled.
                 */
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                    when (menuItem.itemId) {
                        R.id.attachments_tab_photo -> {
                            onCameraClick()
                            true
                        }

                        R.id.attachments_tab_audio -> {
                            recordAudio(true)
                            true
                        }

                        R.id.attachments_tab_video -> {
                            recordVideo()
                            true
                        }

                        else -> false
                    }

                override fun onMenuClosed() {
                }
            }
        } else {
            null
        }

    /**
     * A recording in progress is stopped. Otherwise RECORD_AUDIO and, when addPhoneListener is
     * set, READ_PHONE_STATE are checked, and any missing one blocks the start. Trace with neither
     * granted: RECORD_AUDIO is requested and granted, recordAudio(true) runs again and requests
     * PHONE_STATE, then recordAudio(false) starts the service whatever the phone-state answer was.
     */
    private fun recordAudio(addPhoneListener: Boolean) {
        // The application context keeps the service start and stop independent of this activity's
        // lifetime.
        val appContext = requireActivity().applicationContext
        if (RecordAudioService.recordingInProgress) {
            RecordAudioService.stopRecordingService(appContext)
        } else {
            var shouldStart = true
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_AUDIO)
                shouldStart = false
            }
            // A failure while checking phone state is only logged; shouldStart keeps its current
            // value, so the start can still go ahead.
            try {
                if (addPhoneListener) {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.READ_PHONE_STATE,
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), PHONE_STATE)
                        shouldStart = false
                    }
                }
            } catch (ex: Exception) {
                LogUtil.error(AttachmentsTabFragment::class.java.simpleName, "Failed to open phone", ex)
            }
            if (shouldStart) {
                RecordAudioService.startRecordingService(appContext, mediaFileRelatable)
            }
        }
    }

    /**
     * A non-null array from getRequiredCameraPermissions means something is missing. Those
     * permissions are requested under CAMERA, and onRequestPermissionsResult calls this method
     * again.
     */
    private fun onCameraClick() {
        val cameraPermissions = CameraUtil.getRequiredCameraPermissions(context)
        if (cameraPermissions != null) {
            requestPermissions(cameraPermissions, CAMERA)
        } else {
            CameraUtil.getInstance()
                .getPhotoFromCamera(
                    requireActivity(),
                    this,
                    fileCacheUtil.getOutputMediaFile(),
                )
        }
    }

    /**
     * Video is refused while an audio recording runs. The chooser path checks permissions and
     * hands off to CameraUtil. The in-app path launches CameraActivity under VIDEO, so a
     * successful result reaches onActivityResult and saveVideo.
     */
    private fun recordVideo() {
        when {
            RecordAudioService.recordingInProgress ->
                Toast
                    .makeText(
                        context,
                        R.string.fragment_note_recording_in_progress,
                        Toast.LENGTH_LONG,
                    ).show()
            sharedPreferences.isShowCameraAppChooser() -> {
                val videoPermissions = CameraUtil.getRequiredVideoPermissions(context)
                // Null or empty both mean no permission is missing.
                if (!videoPermissions.isNullOrEmpty()) {
                    requestPermissions(videoPermissions, VIDEO)
                } else {
                    CameraUtil.getInstance()
                        .getVideoFromCamera(
                            activity,
                            fileCacheUtil.getOutputMediaFileUriForVideos(false),
                        )
                }
            }
            else -> {
                // The output path travels as an extra, so CameraActivity writes where
                // fileCacheUtil chose.
                val intent = Intent(requireContext(), CameraActivity::class.java)
                intent.putExtra(
                    VIDEO_OUTPUT_FILE,
                    fileCacheUtil.getOutputMediaFileForVideos(true).absolutePath,
                )
                ViewUtil.startActivityForResult(this, intent, VIDEO, true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Each branch retries the original action once its permissions allow it, or shows a toast.
        val context = requireContext()
        when (requestCode) {
            // Starts from the current grant state and lets the returned results override it, so an
            // empty result array, as when the request is cancelled, still gives a real answer.
            // Example: storage was already granted and only CAMERA was asked for and granted, so
            // both are true and the capture retries.
            CAMERA -> {
                var storageGranted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ) == PackageManager.PERMISSION_GRANTED
                var cameraGranted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CAMERA,
                ) == PackageManager.PERMISSION_GRANTED
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    val grantResult = grantResults[i]
                    if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        storageGranted = grantResult == PackageManager.PERMISSION_GRANTED
                    }
                    if (permission == Manifest.permission.CAMERA) {
                        cameraGranted = grantResult == PackageManager.PERMISSION_GRANTED
                    }
                }
                if (storageGranted && cameraGranted) {
                    onCameraClick()
                } else {
                    Toast
                        .makeText(context, R.string.error_photo_permissions, Toast.LENGTH_LONG)
                        .show()
                }
            }
            // Only the RECORD_AUDIO entry is acted on; an empty result array does nothing.
            RECORD_AUDIO -> {
                for (i in permissions.indices) {
                    val grantResult = grantResults[i]
                    val permission = permissions[i]
                    if (permission == Manifest.permission.RECORD_AUDIO) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            recordAudio(true)
                        } else {
                            Toast
                                .makeText(
                                    context,
                                    R.string.record_audio_permission_denied,
                                    Toast.LENGTH_LONG,
                                ).show()
                        }
                    }
                }
            }
            // Continues whatever the user answered, passing false so phone state is not requested
            // again.
            PHONE_STATE -> {
                recordAudio(false)
            }
            // Checks the permissions again instead of reading grantResults, then re-enters
            // recordVideo, which also re-checks the recording and chooser conditions.
            VIDEO -> {
                val videoPermissions = CameraUtil.getRequiredVideoPermissions(context)
                if (!videoPermissions.isNullOrEmpty()) {
                    Toast
                        .makeText(
                            context,
                            R.string.error_camera_permissions,
                            Toast.LENGTH_LONG,
                        ).show()
                } else {
                    recordVideo()
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed captures are ignored; only RESULT_OK with a known request code saves
        // anything.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PHOTO) {
                onPictureTake(data)
            } else if (requestCode == VIDEO) {
                saveVideo()
            }
        }
    }

    /**
     * Only the relatable is passed here; the output path chosen in recordVideo is not sent from
     * this method.
     */
    private fun saveVideo() {
        viewModel.saveVideo(mediaFileRelatable)
    }

    override fun getEmptyImageResID() = R.drawable.generic_empty

    override fun getEmptyText() = getString(R.string.attachments_tab_empty)

    override fun getOfflineText() = getString(R.string.attachments_tab_offline)

    /**
     * Reads the flag from the relatable cached at first access.
     */
    override fun isDetailsLoaded() = mediaFileRelatable.isDetailsLoaded

    /**
     * The bitmap is built from the returned intent or from fileCacheUtil's output media file,
     * compressed to bytes and stored as an internal file. It is then saved through the view model
     * under a default name generated for this relatable.
     */
    private fun onPictureTake(imageReturnedIntent: Intent?) {
        val context = requireContext()
        val bitmap =
            CameraUtil.getInstance()
                .getBitmap(
                    requireActivity(),
                    imageReturnedIntent,
                    fileCacheUtil.getOutputMediaFile(),
                )

        val byteArray = BaseImageUtil.getByteArrayFromBitmap(bitmap)
        LogUtil.debug("ATTACHMENTS", "Image Saved")
        val attachment =
            fileCacheUtil.saveInternalFile(
                null,
                null,
                byteArray,
                true,
            )

        val name = AttachmentNameGenerator.generateDefaultName(context, mediaFileRelatable)
        viewModel.saveImage(name, attachment, mediaFileRelatable)
    }

    /**
     * Any broadcast with the matching action reloads the list, whatever its extras.
     */
    private val attachmentsUpdatedReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                updateList()
            }
        }

    override fun onStart() {
        super.onStart()
        // The action string must match the one senders use, or updates from elsewhere in the app
        // never reach this list.
        val filter = IntentFilter(ATTACHMENTS_UPDATED_BROADCAST)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            attachmentsUpdatedReceiver,
            filter,
        )
    }

    /**
     * Unregistering in onStop balances the registration in onStart, so the receiver is never
     * registered twice and never fires while the fragment is stopped.
     */
    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(
            attachmentsUpdatedReceiver,
        )
        super.onStop()
    }
}
