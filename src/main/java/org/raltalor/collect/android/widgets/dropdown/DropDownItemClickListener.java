/*
 * Callback that receives the dropdown row the user tapped.
 */
package org.raltalor.collect.android.widgets.dropdown;

public interface DropDownItemClickListener {
    void onClick(DropDownItem item);
}
