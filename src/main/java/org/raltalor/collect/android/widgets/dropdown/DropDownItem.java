/*
 * A dropdown row: display text plus a rule for matching rows.
 */
package org.raltalor.collect.android.widgets.dropdown;

public interface DropDownItem {
    boolean isTheSameAs(DropDownItem dropDownItem);
    String getDisplayText();
}
