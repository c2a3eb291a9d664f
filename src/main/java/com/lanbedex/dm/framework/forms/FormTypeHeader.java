package com.lanbedex.dm.framework.forms;

/**
 * Marks a FormTypeItem that heads a group of form types (a category) rather than a form type.
 */
public interface FormTypeHeader {
}
