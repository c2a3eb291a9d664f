package com.lanbedex.citizenframeworklib.applications;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.data.models.ProgramData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.forms.BaseCitizenFormViewModel;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * ViewModel to support the SubmittedFormDetails screen.
 */
@SuppressWarnings("PMD.UnnecessaryConstructor")
public class SubmittedFormViewModel extends BaseCitizenFormViewModel {

    /**
     * Set by inject() in the constructor. The base class has its own field with this name, which
     * is filled separately.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    private final MutableLiveData<List<ProgramData>> programsData = new MutableLiveData<>();
    private final SingleLiveEvent<Void> reloadScreenEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();

    /**
     * Private, so only Factory creates instances.
     */
    private SubmittedFormViewModel(final Application application) {
        super(application);

        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Load the programs for a specific application, form or report.
     * @param submittedForm the parent to load the programs for.
     */
    public void loadPrograms(SubmittedForm submittedForm) {
        // Turned on before the background work starts. Every later update uses postValue because
        // it comes from a worker thread.
        downloadInProgress.postValue(true);

        DMExecutors.ioThread(() -> {
            // Runs on an IO thread, away from the main thread.
            List<ProgramData> programs = citizenDataAccess.listPrograms(
                    submittedForm.getSubmittedID(), "application");
            programsData.postValue(programs);

            downloadInProgress.postValue(false);
        });
    }

    /**
     * Withdraw/cancel an application.
     * @param submittedForm The submitted form for the application.
     */
    public void withdrawApplication(SubmittedForm submittedForm) {
        downloadInProgress.postValue(true);

        FormsLoader loader = new FormsLoader(getContext(), null);
        loader.withdrawApplication(submittedForm.getSubmittedID(), null,
                new FormsLoader.FormWithdrawCallback() {
            @Override
            public void onWithdrawSuccess() {
                // Progress is cleared before the reload event is sent, so the reloaded screen
                // starts with no spinner.
                downloadInProgress.postValue(false);
                // Reload the application.
                reloadScreenEvent.postValue(null);
            }

            @Override
            public void onWithdrawFailure(final String errorMessage) {
                downloadInProgress.postValue(false);
                errorEvent.postValue(errorMessage);
            }
        });
    }

    /**
     * Gets the live data containing a list of
     * programs for the current application.
     * @return the program data.
     */
    public LiveData<List<ProgramData>> getProgramData() {
        return programsData;
    }

    /**
     * Reload the screen.
     * @return the reload event.
     */
    public LiveData<Void> getReloadScreenEvent() {
        return reloadScreenEvent;
    }

    /**
     * Error event.
     * @return the error event.
     */
    public LiveData<String> getErrorEvent() {
        return errorEvent;
    }

    /**
     * Factory class to simplify creating the ViewModel.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        /**
         * Constructor for the factory.
         * @param application application.
         */
        Factory(final Application application) {
            this.application = application;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(final Class<T> modelClass) {
            // Ignores modelClass and always builds a SubmittedFormViewModel, so this factory is
            // only valid for that class.
            return (T) new SubmittedFormViewModel(application);
        }
    }
}
