/*
 * Contract between the form type fragments and their host: the LiveData lists to observe, the
 * starred tab's empty text, and the click callbacks.
 */
package com.lanbedex.dm.framework.forms;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Implemented by the activity hosting the form type fragments: it supplies the lists and handles
 * the clicks on their rows.
 */
public interface FormTypesProvider {

    LiveData<List<FormTypeItem>> getFormTypesEvent();

    LiveData<List<FormTypeItem>> getStarredTypesEvent();

    String getStarredEmptyText();

    void onItemClicked(FormTypeItem formTypeItem);

    void onStarClick(FormTypeItem formTypeItem);
}
