/*
 * Base for form view models that share an operationInProgress flag. The constructor uses
 * postValue, so the initial false arrives on the main thread after construction, not during it.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

public abstract class DynamicFormViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> operationInProgress = new MutableLiveData<>();

    public DynamicFormViewModel(@NonNull final Application application) {
        super(application);
        operationInProgress.postValue(false);
    }
}
