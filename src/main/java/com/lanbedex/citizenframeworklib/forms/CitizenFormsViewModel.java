/*
 * View model for the citizen form screens. It adds a write-once initiallyEditable flag on top of
 * BaseCitizenFormViewModel and injects itself when constructed. The constructor is private, so
 * instances come only from the nested Factory, which has the Application the base class needs.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

public class CitizenFormsViewModel extends BaseCitizenFormViewModel {

    /**
     * Null means the flag was never set; the getter and setter use that to tell "unset" apart from
     * false.
     */
    private Boolean initiallyEditable;

    private CitizenFormsViewModel(@NonNull Application application) {
        super(application);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

    }

    boolean isInitiallyEditable() {
        // Reads as false while the flag is unset.
        return initiallyEditable == null ? false : initiallyEditable;
    }

    void setInitiallyEditable(boolean initiallyEditable) {
        // Only the first call takes effect: after set(true), a later set(false) leaves it true.
        // Because the view model outlives configuration changes, a recreated screen cannot change
        // the value it started with.
        if(this.initiallyEditable == null)
            this.initiallyEditable = initiallyEditable;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;

        Factory(@NonNull Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always returns this view model whatever class is requested; callers must ask for
            // CitizenFormsViewModel.
            return (T) new CitizenFormsViewModel(application);
        }
    }
}
