/*
 * Runs the document scan flow and hands the chosen image back to the caller. On first creation it
 * shows the scanner fragment, which later calls showCropFragment with the path of a saved picture.
 * The crop step then reports through onImageSaved, which returns that path as the activity result
 * and finishes. The options passed to newIntent travel as extras and are read only when the crop
 * fragment is built. The screen stays on and the toolbar is hidden while it runs.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import java.io.File

/**
 * Scanner to fetch IDs. The [Intent] will be returned with a string
 * extra of [KEY_FILE_PATH] fetching that will yield the absolute path string to the scan.
 */
class DocumentScannerActivity : BaseSelfServiceActivity(), PhotoCropContainer {

    override fun getScreenName(): String {
        return "DocumentScanner"
    }

    init {
        // Injection runs while the activity is being constructed, so it is finished before
        // onCreate.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun getLayoutID(): Int = R.layout.activity_fragment

    override fun getCurrentFragment(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.activity_fragment_content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val toolbar = findViewById<View>(R.id.toolbar)
        toolbar.visibility = View.GONE

        // Adds the scanner only on a fresh start. After recreation the fragment manager restores
        // the current fragment, and replacing it again would throw away the restored one.
        if (savedInstanceState == null) {
            val scannerFragment = DocumentScannerFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_fragment_content, scannerFragment)
                .commit()
        }
    }

    /**
     * Gives the base class no coordinator layout; the Nothing? return type allows only null.
     */
    override fun getCoordinatorLayout(): Nothing? = null

    /**
     * Swaps the scanner for the crop screen, using sharedView as the shared element named "photo".
     * The transaction goes on the back stack as "crop", so Back returns to the scanner. The
     * monochrome flag defaults to false if the launching intent lacks it.
     */
    fun showCropFragment(sharedView: View, path: String, autoDetected: Boolean) {
        val intent = intent

        val photoCropFragment = PhotoCropFragment.newInstance(
            Uri.fromFile(File(path)),
            autoDetected,
            intent.getBooleanExtra(KEY_MONOCHROME_ENABLED, false),
            intent.getStringExtra(KEY_MONOCHROME_TEXT),
            intent.getStringExtra(KEY_DOCUMENT_TYPE))

        supportFragmentManager.beginTransaction()
            .addSharedElement(sharedView, "photo")
            .replace(R.id.activity_fragment_content, photoCropFragment)
            .addToBackStack("crop")
            .commit()
    }

    /**
     * The crop step calls this with the stored image path, which goes back to the caller under
     * KEY_FILE_PATH with RESULT_OK.
     */
    override fun onImageSaved(imagePath: String) {
        val intent = Intent()
        intent.putExtra(KEY_FILE_PATH, imagePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Public so callers can read the result path; the other keys are used only inside this
         * class.
         */
        const val KEY_FILE_PATH = "filePath"
        private const val KEY_MONOCHROME_ENABLED = "monochromeEnabled"
        private const val KEY_MONOCHROME_TEXT = "monochromeText"
        private const val KEY_DOCUMENT_TYPE = "documentType"

        /**
         * @param context Context
         * @param monochromeEnabled Boolean
         * @param monochromeText String
         * @param documentType String
         * @return Intent
         */
        fun newIntent(
            context: Context,
            monochromeEnabled: Boolean,
            monochromeText: String?,
            documentType: String): Intent {
            val intent = Intent(context, DocumentScannerActivity::class.java)
            intent.putExtra(KEY_MONOCHROME_ENABLED, monochromeEnabled)
            // monochromeText may be null, and in that case a later getStringExtra for this key
            // returns null.
            intent.putExtra(KEY_MONOCHROME_TEXT, monochromeText)
            intent.putExtra(KEY_DOCUMENT_TYPE, documentType)
            return intent
        }
    }
}
