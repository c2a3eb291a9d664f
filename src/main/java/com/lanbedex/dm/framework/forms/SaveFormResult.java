/*
 * Mutable holder that a save task fills and passes to SaveFormListener.savingComplete.
 */
package com.lanbedex.dm.framework.forms;

/**
 * Outcome of a SaveFormToDBTask. result is SaveFormToDBTask.SAVED, SaveFormToDBTask.SAVE_ERROR or
 * the non-zero status returned by the answer validation.
 */
public class SaveFormResult {

    /**
     * Unset fields keep Java defaults: result is 0, complete and exit are false, and errorMessage
     * and data are null.
     */
    private int result;
    private String errorMessage;
    private boolean complete;
    private boolean exit;
    private String data;

    public int getResult() {
        return result;
    }

    /**
     * No range check: any int is stored, so callers compare the value against the SaveFormToDBTask
     * constants.
     */
    public void setResult(final int result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(final boolean complete) {
        this.complete = complete;
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(final boolean exit) {
        this.exit = exit;
    }

    public String getData() {
        return data;
    }

    public void setData(final String data) {
        this.data = data;
    }
}
