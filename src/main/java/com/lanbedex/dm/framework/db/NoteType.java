/*
 * Holds one note type's settings, filled through setters or by Gson. Its defaultTextReference
 * accepts either JSON key, and NoteTypeComparator sorts types by their order value.
 */
package com.lanbedex.dm.framework.db;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class NoteType {

    private String reference;
    private String name;

    /**
     * Gson fills this from "defaultTextReference" or, failing that, from the older key
     * "defaultText".
     */
    @SerializedName(value = "defaultTextReference", alternate = "defaultText")
    private String defaultTextReference;

    private boolean createEnabled;

    private int order;
    /**
     * There is no setter, so this stays false unless deserialization fills it.
     */
    private boolean hideNarrative;

    public String getReference() {
        return reference;
    }

    public String getName() {
        return name;
    }

    public String getDefaultTextReference() {
        return defaultTextReference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefaultTextReference(String defaultText) {
        this.defaultTextReference = defaultText;
    }

    public boolean isCreateEnabled() {
        return createEnabled;
    }

    public void setCreateEnabled(boolean createEnabled) {
        this.createEnabled = createEnabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Sorts ascending by order, so orders 3, 1, 2 sort as 1, 2, 3. Integer.compare avoids the
     * overflow that subtracting extreme values would cause.
     */
    public static Comparator<NoteType> NoteTypeComparator = (lhs, rhs) ->
            Integer.compare(lhs.getOrder(), rhs.getOrder());

    public int getOrder()
    {
        return order;
    }

    public boolean isHideNarrative() {
        return hideNarrative;
    }
}
