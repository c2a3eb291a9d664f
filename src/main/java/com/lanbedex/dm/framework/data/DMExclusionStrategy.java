/*
 * Lets Gson leave out fields tagged with the nested DMExclude annotation. Registering it with
 * setExclusionStrategies applies it to both serialization and deserialization.
 */
package com.lanbedex.dm.framework.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gson exclusion strategy that leaves out every field marked with {@link DMExclude}, both when
 * reading and when writing JSON.
 */
public class DMExclusionStrategy implements ExclusionStrategy {

    /**
     * Marks a field that Gson must neither fill from JSON nor write to it.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DMExclude {
    }

    @Override
    public boolean shouldSkipField(final FieldAttributes f) {
        // getAnnotation can find DMExclude only because it is kept at runtime; a field without it
        // is never skipped here.
        return f.getAnnotation(DMExclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(final Class<?> clazz) {
        // Whole classes are never skipped, so exclusion works per field only.
        return false;
    }
}
