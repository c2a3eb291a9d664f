/*
 * Read access to a form type row's IDs, texts and group, plus its starred flag, which callers may
 * change in place.
 */
package com.lanbedex.dm.framework.forms;

/**
 * One row of a form types list: a form type or, when it is also a FormTypeHeader, a category.
 */
public interface FormTypeItem {

    long getInternalID();

    String getExternalID();

    String getDisplayText();

    String getDescriptionText();

    String getHeaderGroup();

    boolean isStarred();

    void setStarred(boolean starred);
}
