package com.lanbedex.dm.framework.data

import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("NOTHING_TO_INLINE")
inline fun check() {
    val list = mutableListOf<Any>()
}

/**
 * Wraps these preferences and key in a delegate for use with by; defaultValue falls back to false.
 */
fun SharedPreferences.booleanPropertyDelegate(key: String, defaultValue: Boolean = false): ReadWriteProperty<Any, Boolean>
        = BooleanPreferencePropertyDelegate(this, key, defaultValue)

/**
 * A Boolean property stored in the given preferences under the given key. Reads return
 * defaultValue while nothing is stored; writes are applied at once.
 */
class BooleanPreferencePropertyDelegate(private val sharedPreferences: SharedPreferences,
                                        private val key: String,
                                        private val defaultValue: Boolean) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
            sharedPreferences.getBoolean(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
