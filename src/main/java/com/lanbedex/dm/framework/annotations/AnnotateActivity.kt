/*
 * Sets up the drawing activity to annotate an image. Dependencies are injected when the object is
 * built, and the hooks turn on encryption, overlay saving and background-image sizing. The
 * companion builds the launching intent, passing the image and an optional overlay as file URIs.
 */
package com.lanbedex.dm.framework.annotations

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity
import java.io.File

class AnnotateActivity : DMDrawActivity() {

    /**
     * Runs in the constructor, before onCreate, so injected fields are ready for every lifecycle
     * callback.
     */
    init {
        InjectionWrapper.getInstance()
                .lanbedexApplication.lanbedexComponent.inject(this)
    }

    override fun isEncryptionEnabled(): Boolean {
        return true
    }

    override fun saveOverlay(): Boolean {
        return true
    }

    override fun useBackgroundImageDimensions(): Boolean {
        return true
    }

    companion object {

        fun newIntent(context: Context, ignoreSessionTimer: Boolean, imagePath: String, overlayPath: String?): Intent {
            val intent = Intent(context, AnnotateActivity::class.java)

            intent.putExtra("showControls", true)
            intent.putExtra("ignoreSessionTimer", ignoreSessionTimer)

            // A null or blank overlay path leaves out "refImage", so only the background image is
            // sent.
            if (overlayPath != null && !overlayPath.isBlank()) {
                intent.putExtra("refImage", Uri.fromFile(File(overlayPath)))
            }

            intent.putExtra("backgroundImage", Uri.fromFile(File(imagePath)))
            return intent
        }
    }
}
