/*
 * Loads an image from the Uri argument, fits a scaled copy into the measured on-screen area and
 * shows it with an editable polygon. It also tries to place that polygon on the largest four-sided
 * shape OpenCV finds. The layout listener must measure the area before loadScreen starts the
 * pipeline, and findPoints then overwrites the thumbnail size with the real scaled size that
 * createScaledPoint and acceptPhoto depend on. On "use photo", the polygon is mapped back to
 * original pixels and the original is perspective-warped, optionally made black and white,
 * encrypted and saved, and the file path goes to the host activity.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.CipherUtil
import com.lanbedex.dm.framework.utils.LogUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.utils.setNavigationIconBack
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.utils.Converters

/**
 * The host activity must implement PhotoCropContainer, since acceptPhoto casts to it after saving.
 */
class PhotoCropFragment : Fragment(R.layout.fragment_photo_crop) {

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * Injection runs in the constructor, so fileCacheUtil and sharedPreferences are set before any
     * lifecycle callback reads them; it needs the citizen application component to exist already.
     */
    init {
        val citizenComponent =
            CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
        citizenComponent.inject(this)
    }

    /**
     * Set first to the measured free area, then replaced in findPoints by the actual thumbnail
     * size; both are 0 until layout has run.
     */
    private var thumbnailHeight: Int = 0
    private var thumbnailWidth: Int = 0

    /**
     * These lazy lookups need requireView(), so they must only be touched after the view exists.
     */
    private val polygonView: PolygonView by lazy {
        requireView().findViewById(R.id.polygon_view)
    }

    private val cropImageView: MagnifyingImageView by lazy {
        requireView().findViewById(R.id.crop_image_view)
    }

    private val frontImageView: WipeImageView by lazy {
        requireView().findViewById(R.id.front_image_view)
    }

    private val noCropButton: Button by lazy {
        requireView().findViewById(R.id.crop_button)
    }

    private val autoDetectButton: Button by lazy {
        requireView().findViewById(R.id.auto_detect_button)
    }

    private val blackAndWhiteEnabled: Boolean by lazy {
        requireArguments().getBoolean(KEY_BLACK_WHITE_ENABLED, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sizerView = view.findViewById<View>(R.id.size_view)
        // The thumbnail size can only be known after the sizer view is laid out, so loading is
        // deferred to its first layout pass.
        sizerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing the listener first makes the load run once, even if later layouts fire
                // again.
                sizerView.removeOnLayoutChangeListener(this)

                // 50dp is taken off the measured height; for example, 1600px at density 3 leaves
                // 1450px for the thumbnail.
                val sizerHeight = sizerView.measuredHeight - ViewUtil.dpToPixels(
                    resources,
                    50f
                ).toInt()

                val sizerWidth = sizerView.measuredWidth

                thumbnailHeight = sizerHeight
                thumbnailWidth = sizerWidth
                loadScreen(view)
            }
        })
    }

    private fun loadScreen(view: View) {
        val args = requireArguments()
        // Forwards the polygon drag state to the image view so it can zoom around the dragged
        // point, then redraws it.
        polygonView.setDragCallback { zoomEnabled, _, centerX, centerY ->
            cropImageView.zoomEnabled = zoomEnabled
            cropImageView.centerX = centerX
            cropImageView.centerY = centerY
            cropImageView.invalidate()
            cropImageView.invalidateSelf()
        }

        val accentColor = ContextCompat.getColor(requireContext(), R.color.accent)
        val primaryTextColor = ContextCompat.getColor(requireContext(), R.color.primary_text)

        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val autoDetected = args.getBoolean(KEY_AUTO_DETECTED, false)

        updateButtonColor(noCropButton, primaryTextColor)
        updateButtonColor(autoDetectButton, if (autoDetected) accentColor else primaryTextColor)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIconBack(requireActivity())
        toolbar.title = getString(R.string.crop_photo_title)

        var originalBitmap: Bitmap
        var exterior: Bitmap

        // Steps run in order: load original, scale, detect, show, then wire up the buttons; if the
        // original cannot be loaded, the activity is finished.
        lifecycleScope.launch {
            polygonView.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            originalBitmap = loadOriginalBitmap() ?: run {
                requireActivity().finish()
                return@launch
            }

            exterior = createThumbnail(originalBitmap) ?: run {
                requireActivity().finish()
                return@launch
            }

            val points = findPoints(exterior)

            // Auto-detect is shown as active only when the caller asked for it and detection found
            // points; otherwise "no crop" is highlighted.
            if (points == null || points.isEmpty() || !autoDetected) {
                updateButtonColor(autoDetectButton, primaryTextColor)
                updateButtonColor(noCropButton, accentColor)
            }

            // The black-and-white conversion runs off the main thread; without that mode the
            // colour thumbnail is shown as is.
            val monochromeThumbnail = withContext(Dispatchers.Default) {
                if (blackAndWhiteEnabled) exterior.toBlackAndWhite() else exterior
            }

            // In black-and-white mode this view holds the monochrome image as its image and the
            // colour thumbnail as frontBitmap until its animation ends in showImage.
            frontImageView.setImageBitmap(monochromeThumbnail)
            frontImageView.frontBitmap = exterior

            // Without auto-detect an empty map is passed, which makes showPoints select the whole
            // image. The "use photo" menu is only added once the image and points are shown.
            showImage(monochromeThumbnail, if (autoDetected) points else mutableMapOf()) {
                toolbar.inflateMenu(R.menu.crop_photo)
                toolbar.setOnMenuItemClickListener { item ->
                    if (item.itemId == R.id.action_use_photo) {
                        acceptPhoto(originalBitmap)
                        true
                    } else false
                }
            }

            noCropButton.setOnClickListener {
                // Select all points
                polygonView.selectAll()
                updateButtonColor(noCropButton, accentColor)
                updateButtonColor(autoDetectButton, primaryTextColor)
            }

            // Any manual edit of the polygon clears the highlight from both buttons, since the
            // shape no longer matches either choice.
            polygonView.setCallback(
                object : PolygonCallback {
                    override fun onPolygonChange() {
                        updateButtonColor(noCropButton, primaryTextColor)
                        updateButtonColor(autoDetectButton, primaryTextColor)
                    }
                }
            )

            // Detected points stay available here even when auto-detect was off at start, so the
            // user can still apply them later.
            autoDetectButton.setOnClickListener {
                if (points == null || points.isEmpty()) {
                    Toast.makeText(
                        requireContext(),
                        R.string.crop_auto_detect_fail,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    lifecycleScope.launch {
                        showPoints(points)
                        polygonView.invalidate()
                        updateButtonColor(noCropButton, primaryTextColor)
                        updateButtonColor(autoDetectButton, accentColor)
                    }
                }
            }

            progressBar.visibility = View.GONE
        }
    }

    /**
     * Glide's submit().get() blocks, hence the IO dispatcher. The copy gives a mutable ARGB_8888
     * bitmap, and any failure, including a missing Uri, returns null.
     */
    private suspend fun loadOriginalBitmap(): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                Glide.with(requireContext())
                    .asBitmap()
                    .load(requireArguments().getParcelable<Uri>(KEY_URI)!!)
                    .submit()
                    .get()
                    .copy(Bitmap.Config.ARGB_8888, true)
            } catch (e: Exception) {
                LogUtil.error("PhotoCropFragment", e)
                null
            }
        }
    }

    private suspend fun createThumbnail(originalBitmap: Bitmap): Bitmap? {
        // For example, a 1080x1440 area and a 3000x4000 original give min(0.36, 0.36) = 0.36, so
        // the thumbnail is 1080x1440.
        return withContext(Dispatchers.IO) {
            // Fit the original into the measured thumbnail area, keeping its aspect ratio
            val scale = minOf(
                thumbnailWidth.toFloat() / originalBitmap.width,
                thumbnailHeight.toFloat() / originalBitmap.height
            )
            Bitmap.createScaledBitmap(
                originalBitmap,
                (originalBitmap.width * scale).toInt(),
                (originalBitmap.height * scale).toInt(),
                true
            )
        }
    }

    /**
     * Returns an empty map, not null, when detection throws or no large enough quad is found; keys
     * 0 to 3 hold the corners in thumbnail pixels.
     */
    private suspend fun findPoints(thumbnailBitmap: Bitmap): Map<Int, PointF>? {
        return withContext(Dispatchers.IO) {
            // These overwrite the measured area with the real thumbnail size, which later offset
            // and scale calculations rely on.
            thumbnailHeight = thumbnailBitmap.height
            thumbnailWidth = thumbnailBitmap.width

            val orgMat = Mat(thumbnailBitmap.height, thumbnailBitmap.width, CvType.CV_8UC1)
            Utils.bitmapToMat(thumbnailBitmap, orgMat)
            val pointFMap = HashMap<Int, PointF>()

            try {
                val quad = ScanUtils.detectLargestQuadrilateral(orgMat)
                var pointF: java.util.ArrayList<PointF>? = null
                // The contour must cover more than 8% of the thumbnail; for a 1080x1440 thumbnail
                // that is 124,416 square pixels.
                if (quad != null && abs(Imgproc.contourArea(quad.contour)) > 0.08 * orgMat.rows() * orgMat.cols()) {
                    pointF = java.util.ArrayList()
                    // Keys 0, 1, 2, 3 receive quad points 0, 1, 3, 2, because acceptPhoto reads
                    // the keys as top-left, top-right, bottom-left, bottom-right.
                    pointF.add(createPoint(quad.points[0]))
                    pointF.add(createPoint(quad.points[1]))
                    pointF.add(createPoint(quad.points[3]))
                    pointF.add(createPoint(quad.points[2]))
                }

                if (pointF != null) {
                    var index = -1
                    for (points in pointF) {
                        pointFMap[++index] = points
                    }
                }
            } catch (e: Exception) {
                // Unable to pick up quad automatically, fall back to default
            }
            pointFMap
        }
    }

    /**
     * mutate() gives each compound drawable its own state, so tinting one button does not recolour
     * other users of the same drawable.
     */
    private fun updateButtonColor(button: Button, @ColorInt color: Int) {
        val drawables = button.compoundDrawables
        for (drawable in drawables) {
            if (drawable == null) continue

            DrawableCompat.setTint(drawable.mutate(), color)
        }
        button.setTextColor(color)
    }

    /**
     * Runs on the main thread; onImageDisplayed is only called after the polygon has been shown,
     * by both branches.
     */
    private suspend fun showImage(
        orgBitmap: Bitmap,
        points: Map<Int, PointF>?,
        onImageDisplayed: () -> Unit
    ) {
        withContext(Dispatchers.Main) {
            cropImageView.setImageBitmap(orgBitmap)

            if (blackAndWhiteEnabled) {
                val blackAndWhiteMessage = requireArguments().getString(KEY_BLACK_WHITE_MESSAGE)
                val documentType = requireArguments().getString(KEY_DOCUMENT_TYPE)
                // With no document type the snackbar shows every time; otherwise only until the
                // type is marked as seen.
                val startAnimation =
                    documentType == null || !sharedPreferences.isSeenWarningForDocumentType(documentType)

                // newInstance stores an empty string for a null message, so an absent message
                // never shows a snackbar.
                if (!blackAndWhiteMessage.isNullOrEmpty() && startAnimation) {
                    Snackbar.make(
                        requireView().findViewById(R.id.snackbar_container),
                        blackAndWhiteMessage,
                        Snackbar.LENGTH_LONG
                    ).show()
                    documentType?.let {
                        sharedPreferences.setSeenWarningForDocumentType(it, true)
                    }
                }

                // When the animation ends, the front image is released and hidden before the
                // polygon appears.
                frontImageView.startAnimation {
                    frontImageView.frontBitmap = null
                    frontImageView.setImageBitmap(null)
                    frontImageView.visibility = View.GONE
                    showPoints(points)
                    onImageDisplayed()
                }
            } else {
                frontImageView.visibility = View.GONE
                // Without the animation, a fixed one-second pause comes before the polygon is
                // shown.
                delay(1000)
                showPoints(points)
                onImageDisplayed()
            }
        }
    }

    /**
     * Null or empty points fall back to selecting the whole image.
     */
    private fun showPoints(points: Map<Int, PointF>?) {
        if (points == null || points.isEmpty()) {
            polygonView.selectAll()
        } else {
            polygonView.setPoints(points)
        }
        polygonView.visibility = View.VISIBLE
    }

    private fun createPoint(point: org.opencv.core.Point): PointF {
        return PointF(point.x.toFloat(), point.y.toFloat())
    }


    private fun acceptPhoto(bitmap: Bitmap) {
        lifecycleScope.launch {
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progress)
            progressBar.visibility = View.VISIBLE
            val points = polygonView.points
            // Converts thumbnail pixels to original pixels along the longer side; for example,
            // 4000 / 1440 ≈ 2.78 for a 3000x4000 portrait image.
            val scaleFactor =
                if (bitmap.width > bitmap.height) bitmap.width / thumbnailWidth.toDouble() else bitmap.height / thumbnailHeight.toDouble()

            val externalFile = withContext(Dispatchers.IO) {
                // If the points do not pass the check, the original is saved uncropped.
                var resultBitmap = if (ScanUtils.isScanPointsValid(points)) {
                    val point0 =  getPoint(points, scaleFactor, 0)
                    val point1 =  getPoint(points, scaleFactor, 1)
                    val point2 =  getPoint(points, scaleFactor, 2)
                    val point3 =  getPoint(points, scaleFactor, 3)

                    enhanceDocument(bitmap, point0, point1, point2, point3)
                } else {
                    bitmap
                }

                // The original is still needed when it was not cropped
                if (resultBitmap !== bitmap) {
                    bitmap.recycle()
                }

                if (blackAndWhiteEnabled) {
                    resultBitmap = resultBitmap.toBlackAndWhite()
                }

                val byteResultBitmap =
                    BaseImageUtil.getByteArrayFromBitmap(resultBitmap)
                // Only the encrypted bytes are written to the internal file; the plain bitmap is
                // never saved.
                val encrypt =
                    CipherUtil.getInstance().encryptBytes(byteResultBitmap, context)
                fileCacheUtil.saveInternalFile(null, null, encrypt, true)

            }
            // The activity is read after the IO work, so the fragment must still be attached at
            // that point.
            val activity = requireActivity() as PhotoCropContainer
            activity.onImageSaved(externalFile.path)
        }
    }

    /**
     * A missing key yields the origin (0, 0) instead of failing.
     */
    private fun getPoint(
        points: Map<Int, PointF>,
        scaleFactor: Double,
        index: Int
    ): org.opencv.core.Point {
        return if (points.containsKey(index)) {
            createScaledPoint(points.getValue(index), scaleFactor)
        } else Point(0.0, 0.0)
    }

    private fun createScaledPoint(
        pointF: PointF,
        scaleFactor: Double
    ): org.opencv.core.Point {
        val x = pointF.x.toDouble()
        val y = pointF.y.toDouble()
        // For example, a 1080x1500 view and a 1080x1440 thumbnail give offsets 0 and 30. A touch
        // at (540, 330) with factor 2.78 becomes about (1500, 833) in the original.
        val xOffset = (cropImageView.measuredWidth - thumbnailWidth) / 2
        val yOffset = (cropImageView.measuredHeight - thumbnailHeight) / 2

        LogUtil.debug("SCALE_FACTOR", "Scale up: $scaleFactor")

        // Half the difference between the view size and the thumbnail size is subtracted first.
        // Then the point is scaled to original pixels.
        return org.opencv.core.Point((x - xOffset) * scaleFactor, (y - yOffset) * scaleFactor)
    }

    /**
     * Maps the four given corners onto an upright rectangle and returns it as a new bitmap;
     * failures in conversion or warping are logged and do not stop the method.
     */
    private fun enhanceDocument(
        bitmap: Bitmap,
        documentTopLeftPoint: Point,
        documentTopRightPoint: Point,
        documentBottomLeftPoint: Point,
        documentBottomRightPoint: Point
    ): Bitmap {
        // Width is the longer of the top and bottom edges. For example, corners (100,200),
        // (900,220), (120,1300), (880,1280) give max(800, 760) = 800, and the height step gives
        // max(1100, 1060) = 1100.
        var maxWidth =
            (documentTopRightPoint.x - documentTopLeftPoint.x).toInt()
        val maxWidthSecond =
            (documentBottomRightPoint.x - documentBottomLeftPoint.x).toInt()

        if (maxWidthSecond > maxWidth) {
            maxWidth = maxWidthSecond
        }

        var maxHeight =
            (documentBottomLeftPoint.y - documentTopLeftPoint.y).toInt()
        val maxHeightSecond =
            (documentBottomRightPoint.y - documentTopRightPoint.y).toInt()

        if (maxHeightSecond > maxHeight) {
            maxHeight = maxHeightSecond
        }

        val src = Mat(bitmap.height, bitmap.height, CvType.CV_8UC1)
        val dst = Mat(maxWidth, maxHeight, CvType.CV_8UC1)

        try {
            Utils.bitmapToMat(bitmap, src)
        } catch (e: Exception) {
            LogUtil.error("PhotoCropFragment", e)
        }

        // Source and destination lists must use the same corner order, top-left, top-right,
        // bottom-left, bottom-right, or the output comes out mirrored or twisted.
        val sourceList = arrayListOf(documentTopLeftPoint, documentTopRightPoint, documentBottomLeftPoint, documentBottomRightPoint)

        val srcPoints = Converters.vector_Point2f_to_Mat(sourceList)

        val documentTopLeftPointDest = Point(0.0, 0.0)
        val documentTopRightPointDest = Point(maxWidth.toDouble(), 0.0)
        val documentBottomLeftPointDest = Point(0.0, maxHeight.toDouble())
        val documentBottomRightPointDest = Point(maxWidth.toDouble(), maxHeight.toDouble())

        val destList = arrayListOf(documentTopLeftPointDest, documentTopRightPointDest, documentBottomLeftPointDest, documentBottomRightPointDest)

        val destPoints = Converters.vector_Point2f_to_Mat(destList)

        val perspectiveTransform = Imgproc.getPerspectiveTransform(srcPoints, destPoints)
        try {
            Imgproc.warpPerspective(src, dst, perspectiveTransform, Size(maxWidth.toDouble(), maxHeight.toDouble()))
        } catch (e: Exception) {
            LogUtil.error("PhotoCropFragment", e)
        }

        // The output bitmap uses the computed width and height, so it is 800x1100 in the example
        // above.
        val dstBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(dst, dstBitmap)
        return dstBitmap
    }

    companion object {
        private const val KEY_URI = "path"
        private const val KEY_AUTO_DETECTED = "autoDetected"
        private const val KEY_BLACK_WHITE_ENABLED = "blackAndWhiteEnabled"
        private const val KEY_DOCUMENT_TYPE = "documentType"
        private const val KEY_BLACK_WHITE_MESSAGE = "blackAndWhiteMessage"

        /**
         * The Uri is required, because loading fails without it; a null message is stored as an
         * empty string.
         */
        fun newInstance(
            path: Uri,
            autoDetected: Boolean,
            blackWhiteEnabled: Boolean,
            blackWhiteMessage: String?,
            documentType: String?
        ): PhotoCropFragment {
            val args = Bundle()
            args.putParcelable(KEY_URI, path)
            args.putBoolean(KEY_AUTO_DETECTED, autoDetected)
            args.putBoolean(KEY_BLACK_WHITE_ENABLED, blackWhiteEnabled)
            args.putString(KEY_DOCUMENT_TYPE, documentType)
            args.putString(KEY_BLACK_WHITE_MESSAGE, blackWhiteMessage ?: "")
            val fragment = PhotoCropFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Runs once when the class is initialised, so the OpenCV libraries are loaded before any
         * instance calls OpenCV.
         */
        init {
            DocumentScannerFragment.loadOpenCVLibs()
        }
    }
}
