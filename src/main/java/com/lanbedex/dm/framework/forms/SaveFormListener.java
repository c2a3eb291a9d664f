/*
 * Single callback through which a save task reports its SaveFormResult.
 */
package com.lanbedex.dm.framework.forms;

/**
 * Told when a SaveFormToDBTask has finished, with the outcome of the save.
 */
public interface SaveFormListener {

    void savingComplete(SaveFormResult result);
}
