/*
 * Callbacks CollapsibleList fires on expansion and on height changes.
 */
package com.lanbedex.dm.framework.collapsiblelist;

public interface ListExpandListener {

	void onExpand();

	void onHeightChange(int newHeight);

}
