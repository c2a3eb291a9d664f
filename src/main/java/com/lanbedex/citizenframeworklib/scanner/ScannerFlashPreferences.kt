/*
 * Keeps the flash state under one boolean key in the injected SharedPreferences. get returns false
 * until something has been saved, and set writes asynchronously through apply.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.content.SharedPreferences
import javax.inject.Inject

private const val KEY_FLASH_ON = "scannerFlashOn"

/**
 * Remembers whether the scanner's flash is on, across scans.
 */
class ScannerFlashPreferences @Inject constructor(private val sharedPreferences: SharedPreferences) {

    fun get(): Boolean = sharedPreferences.getBoolean(KEY_FLASH_ON, false)

    fun set(flashOn: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_FLASH_ON, flashOn).apply()
    }
}
