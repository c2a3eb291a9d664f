/*
 * Shows a live camera preview for documents and passes captured pictures on to cropping. When its
 * view is created, it builds a ScanSurfaceView, passes itself in as the IScanner callback, and
 * wires the shutter, flash and auto/manual buttons. The flash state is kept in the injected
 * ScannerFlashPreferences and is sent to the surface view each time the flash label is refreshed.
 * When a picture arrives, it is written to an internal cache file and the bitmap is recycled. The
 * host activity is then asked to open the crop screen with that file path.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import javax.inject.Inject

class DocumentScannerFragment : Fragment(R.layout.fragment_document_scanner), IScanner {
    /**
     * Passed to ScanSurfaceView as its hold-still time; nothing in this class changes it.
     */
    private var timeHoldStill = 2000L
    private var imageSurfaceView: ScanSurfaceView? = null

    @Inject
    lateinit var scannerFlashPreferences: ScannerFlashPreferences

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    init {
        // Injection runs at construction, so scannerFlashPreferences and fileCacheUtil are set
        // before onViewCreated reads them.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    companion object {
        private const val openCvLibrary = "opencv_java4"
        fun loadOpenCVLibs() {
            System.loadLibrary(openCvLibrary)
        }

        fun newInstance(): DocumentScannerFragment {
            return DocumentScannerFragment()
        }

        /**
         * The companion initializer runs when the class is initialized, so the native library is
         * loaded once, before the first fragment is created. If loading fails, an
         * UnsatisfiedLinkError is thrown.
         */
        init {
            loadOpenCVLibs()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cameraPreviewLayout = view.findViewById<ViewGroup>(R.id.camera_preview)
        // The trailing lambda lets the surface view ask for the flash label and flash state to be
        // refreshed.
        imageSurfaceView = ScanSurfaceView(requireContext(), this, timeHoldStill) {
            updateFlashButton()
        }

        cameraPreviewLayout.addView(imageSurfaceView)
        view.findViewById<ImageButton>(R.id.camera_button).setOnClickListener {
            imageSurfaceView?.captureImage()
        }

        addButtonListeners()
    }

    private fun addButtonListeners() {
        val flashButton = requireView().findViewById<Button>(R.id.flash_button)
        val manualButton = requireView().findViewById<Button>(R.id.manual_button)

        flashButton.setOnClickListener {
            // Inverts the stored preference; updateFlashButton then applies the new value to both
            // the label and the camera.
            scannerFlashPreferences.set(!scannerFlashPreferences.get())
            updateFlashButton()
        }

        manualButton.setOnClickListener {
            // Inverts auto-detection on the surface view and labels the button with the mode now
            // in effect.
            if (imageSurfaceView != null) {
                val enabled = !imageSurfaceView!!.autoDetectEnabled
                imageSurfaceView!!.autoDetectEnabled = enabled
                manualButton.text = if (enabled) {
                    getString(R.string.document_scan_auto)
                } else {
                    getString(R.string.document_scan_manual)
                }
            }
        }

        // Initial sync, so the label and the camera flash match the stored preference;
        // imageSurfaceView is already set at this point, so the flash state reaches it.
        updateFlashButton()
    }

    private fun updateFlashButton() {
        // requireView throws if the view is gone, and this method is also reached through the
        // surface view's callback.
        val flashButton = requireView().findViewById<Button>(R.id.flash_button)
        val flashOn = scannerFlashPreferences.get()
        flashButton.text = if (flashOn) {
            getString(R.string.document_scan_flash_on)
        } else {
            getString(R.string.document_scan_flash_off)
        }

        if (imageSurfaceView != null) {
            imageSurfaceView!!.setFlashOn(flashOn)
        }
    }

    override fun displayHint(scanHint: ScanHint) {
        // Hides the hint layout for every hint value; the safe call does nothing once the view has
        // been destroyed.
        view?.findViewById<ViewGroup>(R.id.capture_hint_layout)?.visibility = View.GONE
    }

    override fun onPictureClicked(bitmap: Bitmap, autoDetected: Boolean) {
        val cameraPreviewLayout = requireView().findViewById<ViewGroup>(R.id.camera_preview)

        val imageFile = fileCacheUtil.saveInternalFile(
            BaseImageUtil.getByteArrayFromBitmap(bitmap)
        )

        // The bitmap is recycled right after its bytes are saved, so the caller must not use it
        // afterward.
        bitmap.recycle()
        val imagePath = imageFile.absolutePath

        (requireActivity() as DocumentScannerActivity).showCropFragment(
            cameraPreviewLayout,
            imagePath,
            autoDetected
        )
    }
}
