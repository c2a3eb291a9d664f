/*
 * A selectable option that pairs a stored answer key with the text shown for it. Two choices count
 * as the same row when their keys are equal, whatever their text.
 */
package org.raltalor.collect.android.widgets.dropdown;

public class DropDownChoice implements DropDownItem {

    private final String key;
    private final String displayText;

    public DropDownChoice(String key, String displayText) {
        this.key = key;
        this.displayText = displayText;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean isTheSameAs(DropDownItem dropDownItem) {
        // Matches only another choice with an equal key, so a choice never matches a clear row.
        return (dropDownItem instanceof DropDownChoice) && ((DropDownChoice) dropDownItem).getKey().equals(key);
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }
}
