/*
 * Callback for the three tap targets of a form type row; each method receives the row's item.
 */
package com.lanbedex.dm.framework.forms;

/**
 * Clicks on a form type row: the row itself, its information button and its star.
 */
public interface FormTypeClickListener {

    void onClick(FormTypeItem formTypeItem);

    void onDescriptionIconClick(FormTypeItem formTypeItem);

    void onStarClick(FormTypeItem formTypeItem);
}
