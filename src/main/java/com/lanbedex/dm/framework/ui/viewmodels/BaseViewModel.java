package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Object providing access to the activity's data source to related fragments
 */
public abstract class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull final Application application) {
        super(application);
    }

    /**
     * Application Context
     */
    public Context getContext() {
        // Returns the Application rather than an activity, so holding it does not keep an activity
        // alive.
        return getApplication();
    }
}
