/*
 * Keeps form properties in an in-memory map keyed by lower-cased name, so lookups ignore case:
 * setting "UserName" and reading "username" give the same value. JavaRosa's list-valued calls are
 * mapped onto one value per name, and property rules are not kept.
 */
package org.raltalor.collect.android.logic;

import android.content.Context;

import org.javarosa.core.services.IPropertyManager;
import org.javarosa.core.services.properties.IPropertyRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The properties a form reads (e.g. the user's name), kept in memory for the form being filled in.
 */
public class PropertyManager implements IPropertyManager {

    private final Map<String, String> properties = new HashMap<>();

    public PropertyManager(final Context context) {
    }

    @Override
    public List<String> getProperty(final String propertyName) {
        // Wraps the single stored value in a new list, which is empty when the name is absent or
        // was set to null.
        final String value = getSingularProperty(propertyName);
        final List<String> result = new ArrayList<>();
        if (value != null) {
            result.add(value);
        }
        return result;
    }

    @Override
    public String getSingularProperty(final String propertyName) {
        return properties.get(propertyName.toLowerCase());
    }

    @Override
    public void setProperty(final String propertyName, final String propertyValue) {
        properties.put(propertyName.toLowerCase(), propertyValue);
    }

    @Override
    public void setProperty(final String propertyName, final List<String> propertyValue) {
        // Only the first element is kept; an empty list stores null, which reads back the same as
        // a name that was never set.
        setProperty(propertyName, propertyValue.isEmpty() ? null : propertyValue.get(0));
    }

    @Override
    public void addRules(final IPropertyRules rules) {
    }

    @Override
    public List<IPropertyRules> getRules() {
        return new ArrayList<>();
    }
}
