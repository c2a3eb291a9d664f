/*
 * Position-indexed access to form type rows, used by the row view holders.
 */
package com.lanbedex.dm.framework.forms;

/**
 * A list of form type rows that view holders read their item from by adapter position.
 */
public interface FormTypeList {

    FormTypeItem getFormTypeItem(int position);
}
