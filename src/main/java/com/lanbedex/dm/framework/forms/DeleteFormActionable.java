/*
 * deleteForm takes no arguments, so the host must already know which instance it shows.
 */
package com.lanbedex.dm.framework.forms;

/**
 * A host screen that can discard the form instance it shows. FormInstanceFragment calls it when
 * its host is not a BaseFormInstanceActivity.
 */
public interface DeleteFormActionable {

    void deleteForm();
}
