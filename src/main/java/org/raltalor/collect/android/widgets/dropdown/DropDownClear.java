/*
 * The row that resets the answer, holding only its display text. Any two clear rows count as the
 * same item.
 */
package org.raltalor.collect.android.widgets.dropdown;

public class DropDownClear implements DropDownItem {
    private final String displayText;

    public DropDownClear(String displayText) {
        this.displayText = displayText;
    }

    @Override
    public boolean isTheSameAs(DropDownItem dropDownItem) {
        return dropDownItem instanceof DropDownClear;
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }
}
