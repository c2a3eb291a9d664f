/*
 * Declares a typed read and write for one setting, with the default and key each subclass
 * supplies.
 */
package org.raltalor.collect.android.preferences;

/**
 * A single stored setting of type T, read and written under its key.
 */
public abstract class BasePreference<T> {

    public abstract T get();

    public abstract void set(T value);

    protected abstract T getDefault();

    protected abstract String getKey();
}
