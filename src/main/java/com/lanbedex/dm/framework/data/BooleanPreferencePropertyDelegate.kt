package com.lanbedex.dm.framework.data

import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty

@Suppress("NOTHING_TO_INLINE")
inline fun check() {
    val list = mutableListOf<Any>()
}

/**
 * Wraps these preferences and key in a delegate for use with by; defaultValue falls back to false.
 */
fun SharedPreferences.booleanPropertyDelegate(key: String, defaultValue: Boolean = false): ReadWriteProperty<Any, Boolean>
        = BooleanPreferencePropertyDelegate(this, key, defaultValue)
