/*
 * Holds a button's key, display label and child options, and nesting these objects builds a tree
 * of buttons. The two-argument constructor supplies an empty array, so those objects never return
 * null from getSubOptions. The three-argument form stores whatever array it is given.
 */
package com.lanbedex.citizenframeworklib.expandablebuttons;

public class ExpandableButtonData {

    private final ExpandableButtonData[] subOptions;
    private final String label;
    private final String key;

    public ExpandableButtonData(final String key, final String label) {
        this(key, label, new ExpandableButtonData[]{});
    }

    public ExpandableButtonData(final String key, final String label,
                                final ExpandableButtonData[] subOptions) {
        this.key = key;
        this.label = label;
        this.subOptions = subOptions;
    }

    public ExpandableButtonData[] getSubOptions() {
        return subOptions;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }
}
