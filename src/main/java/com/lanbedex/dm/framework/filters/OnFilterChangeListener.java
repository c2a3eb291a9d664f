/*
 * Receives filter events: a request to show a bottom sheet and per-code selection changes.
 */
package com.lanbedex.dm.framework.filters;

import com.lanbedex.dm.framework.db.Filter;

public interface OnFilterChangeListener {
    void showBottomSheet(Filter filter);
    void onSelectionChange(Filter filter, String code, boolean selected);
}
