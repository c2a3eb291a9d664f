/*
 * Starts loading the full details of an emergency case picked from a list and reports the outcome
 * through three LiveData streams: a busy flag, a one-shot event with the loaded case and a
 * one-shot event with an error message. loadDetails records the case being loaded and gives a new
 * EmergencyCaseLoader a shared listener. That listener clears the record on success or failure,
 * which lets the same case be loaded again.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

public class EmergencyCasesListViewModel extends BaseViewModel {

    private SingleLiveEvent<EmergencyCase> onDetailsLoadedEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<String> onLoadFailedEvent = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> operationInProgress = new MutableLiveData<>();

    /**
     * The case whose load is in flight, or null when none is; its internal ID is compared to drop
     * repeated requests for the same case.
     */
    private EmergencyCase emergencyCaseToLoad;

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        public Factory(final Application application){
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new EmergencyCasesListViewModel(application);
        }
    }

    private EmergencyCasesListViewModel(final Application application) {
        super(application);
    }

    public void loadDetails(final EmergencyCase emergencyCase) {

        // Ensures that we can't spam the load endpoint
        if (emergencyCaseToLoad == null || emergencyCaseToLoad.getInternalID() != emergencyCase.getInternalID()) {
            // A request with the same internal ID as the pending one does nothing. A different
            // case starts a second load while the first still runs, and the record then points at
            // the newer case.
            operationInProgress.setValue(true);
            this.emergencyCaseToLoad = emergencyCase;
            EmergencyCaseLoader emergencyCaseLoader = new EmergencyCaseLoader();
            emergencyCaseLoader.loadEmergencyCaseDetails(getApplication(), emergencyCase, emergencyCaseLoadedListener);
        }
    }

    /**
     * Both callbacks use setValue, so the loader must call them on the main thread.
     */
    private EmergencyCaseLoader.EmergencyCaseLoadedListener emergencyCaseLoadedListener = new EmergencyCaseLoader.EmergencyCaseLoadedListener() {
        @Override
        public void loaded(final EmergencyCase emergencyCase) {
            emergencyCaseToLoad = null;
            operationInProgress.setValue(false);
            onDetailsLoadedEvent.setValue(emergencyCase);
        }

        @Override
        public void onError(final String errorMessage) {
            emergencyCaseToLoad = null;
            operationInProgress.setValue(false);
            onLoadFailedEvent.setValue(errorMessage);
        }
    };

    public LiveData<EmergencyCase> getOnDetailsLoadedEvent() {
        return onDetailsLoadedEvent;
    }

    public LiveData<String> getOnLoadFailedEvent() {
        return onLoadFailedEvent;
    }

    public LiveData<Boolean> getOperationInProgress() {
        return operationInProgress;
    }
}
