/*
 * Single callback through which the crop screen reports where its image was saved.
 */
package com.lanbedex.citizenframeworklib.scanner

/**
 * Host of the crop screen: told the path of the cropped, encrypted image once it is saved.
 */
interface PhotoCropContainer {
    fun onImageSaved(imagePath: String)
}
