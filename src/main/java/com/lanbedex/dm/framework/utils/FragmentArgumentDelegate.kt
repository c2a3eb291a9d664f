/*
 * A property delegate that reads the value from the fragment's arguments Bundle on every access;
 * nothing is cached.
 */
package com.lanbedex.dm.framework.utils

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads a fragment property from the fragment's arguments under the given key.
 */
class FragmentArgumentDelegate<T>(private val key: String) : ReadOnlyProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // requireArguments throws when the fragment has no arguments, a missing key yields null,
        // and the erased cast leaves any type mismatch to surface where the value is used.
        return thisRef.requireArguments().get(key) as T
    }
}
