/*
 * Holds one drawing-mode entry: a fixed key for matching, a label to display, and an image
 * resource id where 0 means no icon.
 */
package org.raltalor.collect.android.adapters;

class DrawModeItem {

    private String key;
    private String label;
    private int imageResID;

    DrawModeItem(final String key, final String label, final int imageResID) {
        this.key = key;
        this.label = label;
        this.imageResID = imageResID;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    int getImageResID() {
        return imageResID;
    }
}
