/*
 * Finds form files bundled in the app's assets and streams a found file to a caller's output
 * stream. It looks first in the folder named by the form_locale string and then at the asset root.
 */
package com.lanbedex.citizenframeworklib.forms

import android.app.Application
import android.content.res.AssetManager
import com.lanbedex.citizenframeworklib.R
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject

class LocalFormLoader @Inject constructor(application: Application) {

    private val assetManager: AssetManager = application.assets
    private val formLocale: String = application.getString(R.string.form_locale)

    fun exists(formName: String?): Boolean {
        // A null name is treated as absent without touching assets.
        if (formName == null) return false
        return searchAssets(formName) != null
    }

    @Throws(IOException::class)
    fun copyForm(formName: String?, destination: OutputStream) {
        // A null name and a name found in neither place both end here as an IOException.
        val path = searchAssets(formName) ?: throw IOException("Form file does not exist.")
        val inputStream: InputStream = assetManager.open(path)
        copyFile(inputStream, destination)
    }

    @Throws(IOException::class)
    private fun copyFile(inputStream: InputStream, destination: OutputStream) {
        inputStream.copyTo(destination)
        inputStream.close()
        destination.close()
    }

    private fun searchAssets(formName: String?): String? {
        val formNamesMatchingLocale: Array<String>? = assetManager.list(formLocale)
        formNamesMatchingLocale?.forEach {
            // With an empty locale the listing was of the asset root, so the bare name is the
            // path; locale "es" with "form.xml" gives "es/form.xml".
            if (it == formName) return@searchAssets if (formLocale.isNullOrEmpty()) it else formLocale + File.separator + it
        }

        // With an empty locale the root was already searched above, so this second pass is
        // skipped.
        if (formLocale != "") {
            val formNamesWithoutLocale: Array<String>? = assetManager.list("")
            formNamesWithoutLocale?.forEach {
                if (it == formName) return@searchAssets it
            }
        }

        return null
    }
}
