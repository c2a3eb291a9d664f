/*
 * Edits or shows one storyboard frame through StoryboardFrameViewModel. Typed words, the path of a
 * new photo and the save command go to the view model, and the fragment draws what the view model
 * publishes, closing itself on success. The storyboard is read lazily from its id argument, and a
 * frame id argument, when present, names an existing frame to load once. A photo passes through a
 * permission request, the camera and encryption into an internal file before its path reaches the
 * view model.
 */
package com.lanbedex.dm.framework.storyboards

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Frame
import com.lanbedex.dm.framework.db.Storyboard
import com.lanbedex.dm.framework.db.StoryboardDao
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.CameraUtil
import com.lanbedex.dm.framework.utils.CipherUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

/**
 * Shows one frame of a storyboard: its words and its picture. While the storyboard can be
 * edited, the words can be changed, a photo taken and the frame saved; a new frame starts empty.
 */
class StoryboardFrameFragment : Fragment(R.layout.fragment_storyboard_frame) {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    private val viewModel: StoryboardFrameViewModel by viewModels()

    /**
     * Read on first use and kept for the fragment's life; a missing argument reads as -1.
     */
    private val storyboard: Storyboard by lazy {
        StoryboardDao.getInstance().read(requireArguments().getLong(KEY_STORYBOARD_ID, -1))
    }

    /**
     * Computed on each use from the cached storyboard; the details screen applies the same test.
     */
    private val editable: Boolean
        get() = !storyboard.isReadOnly && storyboard.status != Storyboard.STATUS_COMPLETE

    /**
     * Runs in the constructor, so the injected fields are set before any lifecycle call; the
     * options menu flag makes the fragment's menu callbacks run.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An existing frame is loaded once per view model; a kept view model holds it across
        // recreation.
        val args = requireArguments()
        // A fragment made by createFragment has no frame id, so nothing is loaded.
        if (viewModel.frameID == null && args.containsKey(KEY_FRAME_ID)) {
            viewModel.loadData(args.getLong(KEY_FRAME_ID))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wordsView = view.findViewById<EditText>(R.id.storyboard_frame_words)
        val imageView = view.findViewById<ImageView>(R.id.storyboard_frame_image)
        val photoButton = view.findViewById<Button>(R.id.storyboard_frame_take_photo)
        val progress = view.findViewById<ProgressBar>(R.id.storyboard_frame_progress)

        // The field and the photo button follow editable once, at view creation; the Save item is
        // handled in onPrepareOptionsMenu.
        wordsView.isEnabled = editable
        photoButton.visibility = if (editable) View.VISIBLE else View.GONE
        photoButton.setOnClickListener { onCameraClick() }
        wordsView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every change reaches the view model, including one caused by setText in the
                // observer below.
                viewModel.updateWords(s?.toString())
            }
        })

        viewModel.wordsEvent.observe(viewLifecycleOwner) { words ->
            // Only a change from outside is written back, so typing keeps the cursor.
            if (wordsView.text.toString() != (words ?: "")) {
                // For example, typed "ab" coming back as "ab" is skipped, and null matches an
                // empty field, so setText runs only on a real difference such as a loaded frame.
                wordsView.setText(words)
            }
        }
        viewModel.pictureBitmapEvent.observe(viewLifecycleOwner) { bitmap ->
            imageView.setImageBitmap(bitmap)
            // A null bitmap hides the view rather than leaving an empty box.
            imageView.visibility = if (bitmap != null) View.VISIBLE else View.GONE
        }
        // A null value counts as not in progress.
        viewModel.operationInProgress.observe(viewLifecycleOwner) { inProgress ->
            progress.visibility = if (inProgress == true) View.VISIBLE else View.GONE
        }
        viewModel.operationSuccess.observe(viewLifecycleOwner) {
            // Any success value closes this screen by popping the parent fragment manager's back
            // stack.
            parentFragmentManager.popBackStack()
        }
        viewModel.operationFailed.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }

        // The title depends only on whether a frame id argument was given.
        requireActivity().title = getString(
            if (requireArguments().containsKey(KEY_FRAME_ID)) R.string.storyboard_frame_title else R.string.new_frame
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.storyboard_frame, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // If the menu has no Save item nothing happens; otherwise the item shows only while
        // editable.
        menu.findItem(R.id.storyboard_frame_save)?.isVisible = editable
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.storyboard_frame_save) {
            viewModel.save(storyboard)
            return true
        }
        return false
    }

    private fun onCameraClick() {
        val cameraPermissions = CameraUtil.getRequiredCameraPermissions(context)
        // A non-null array lists permissions to ask for first; null lets the camera open at once.
        if (cameraPermissions != null) {
            requestPermissions(cameraPermissions, CAMERA_PERMISSIONS)
        } else {
            CameraUtil.getInstance().getPhotoFromCamera(requireActivity(), this, fileCacheUtil.getOutputMediaFile())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CAMERA_PERMISSIONS) {
            // After a full grant onCameraClick runs again and checks anew; an empty result, as
            // when the request is interrupted, counts as a refusal.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onCameraClick()
            } else {
                Toast.makeText(requireContext(), R.string.error_photo_permissions, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled captures are ignored.
        if (requestCode == CameraUtil.CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // The photo is kept as an encrypted temporary internal file until the frame is saved.
            val context = requireContext()
            val bitmap = CameraUtil.getInstance().getBitmap(requireActivity(), data, fileCacheUtil.getOutputMediaFile())
            val encrypted = CipherUtil.getInstance().encryptBytes(BaseImageUtil.getByteArrayFromBitmap(bitmap), context)
            val pictureFile = fileCacheUtil.saveInternalFile(null, null, encrypted, true)
            // Only the path of the encrypted file goes to the view model, not the bitmap.
            viewModel.updatePath(pictureFile)
        }
    }

    companion object {
        private const val KEY_STORYBOARD_ID = "storyboardID"
        private const val KEY_FRAME_ID = "frameID"
        private const val CAMERA_PERMISSIONS = 1

        /**
         * The screen of an existing frame.
         */
        @JvmStatic
        fun viewFragment(storyboard: Storyboard, frame: Frame) = StoryboardFrameFragment().apply {
            // Whether KEY_FRAME_ID is present is what separates an existing frame from a new one,
            // both in onCreate and in the title.
            arguments = bundleOf(KEY_STORYBOARD_ID to storyboard.internalID, KEY_FRAME_ID to frame.internalID)
        }

        /**
         * The screen of a new frame for the storyboard.
         */
        @JvmStatic
        fun createFragment(storyboard: Storyboard) = StoryboardFrameFragment().apply {
            // Without a frame id, onCreate loads nothing and the title reads as a new frame.
            arguments = bundleOf(KEY_STORYBOARD_ID to storyboard.internalID)
        }
    }
}
