/*
 * Keeps two boolean settings in SharedPreferences through a delegate, and JvmName gives Java
 * callers getters named isEnabled and isSaveAnnotationImages.
 */
package com.lanbedex.dm.framework.annotations

import android.content.SharedPreferences
import com.lanbedex.dm.framework.data.booleanPropertyDelegate
import javax.inject.Inject

class AttachmentAnnotationsPreference @Inject
constructor(sharedPreferences: SharedPreferences) {

    @get:JvmName("isEnabled")
    var enabled: Boolean by sharedPreferences.booleanPropertyDelegate("enableImageAttachmentAnnotation")

    @get:JvmName("isSaveAnnotationImages")
    var saveAnnotationImages: Boolean by sharedPreferences.booleanPropertyDelegate("saveAnnotatedImages")
}
