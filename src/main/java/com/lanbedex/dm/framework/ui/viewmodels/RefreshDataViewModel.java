/*
 * Runs a data refresh as a chain of states. UPLOADING sends queued uploads, CONFIGURATION fetches
 * configuration JSON, DOWNLOADING_DATA downloads offline data using that JSON, and COMPLETE fires
 * refreshCompleteEvent. setState stores a state and runs its step at once; each network step's
 * listener calls setState for the next one, so the chain advances from callbacks. The cancelled
 * flag is checked at the start of each network step and ends the chain, while a failed
 * configuration or download request emits errorEvent and stays in its state. Subclasses shape the
 * flow through three overridable hooks.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.ImageNetworkTracker;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.upload.UploadListener;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import javax.inject.Inject;

import org.json.JSONObject;

public class RefreshDataViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> cancelEnabled = new MutableLiveData<>();
    public MutableLiveData<String> statusText = new MutableLiveData<>();
    public ObservableField<String> cancelText = new ObservableField<>();
    public SingleLiveEvent<Void> closeScreenEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> uploadFailedEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> operationCancelledEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> refreshCompleteEvent = new SingleLiveEvent<>();
    /**
     * Set by cancelOperation and never cleared in this class; subclasses reset it before they
     * start new work.
     */
    protected boolean cancelled;
    /**
     * Filled by the component injection in the constructor, which must run before setState can
     * reach the steps that use these fields.
     */
    @Inject
    ConfigurationRequest configurationRequest;
    @Inject
    OfflineDataRequest offlineDataRequest;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    private State state;
    /**
     * Response of the configuration request, kept for the download step; null until CONFIGURATION
     * succeeds.
     */
    private JSONObject configJSON;

    protected RefreshDataViewModel(final Application application) {
        super(application);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Calls an overridable hook during construction, so an override runs before its subclass's
        // fields are initialised.
        if (shouldAutomaticallyUpload()) {
            setState(State.UPLOADING);
        } else {
            setState(State.IDLE);
        }
    }

    /**
     * Runs the new state's step at once on the calling thread; the steps use setValue, so callers
     * must be on the main thread.
     */
    protected void setState(final State state) {
        this.state = state;
        updateState();
    }

    private void updateState() {
        final Application application = getApplication();

        switch (state) {
            case UPLOADING:

                // Each network step begins with this check, so a cancel between steps resets to
                // IDLE instead of starting the next request.
                if (isCancelledCheck()) return;

                cancelEnabled.setValue(true);
                cancelText.set(application.getString(R.string.data_refresh_cancel));
                statusText.setValue(application.getString(R.string.data_refresh_download_uploading));

                Uploader.addListener(new UploadListener() {
                    @Override
                    public void onUploadEnd(final boolean uploadFailed) {
                        // Removed on its first callback, so each entry into UPLOADING handles one
                        // upload end.
                        Uploader.removeListener(this);
                        // Example: a failed upload without a cancel closes the screen and fires
                        // uploadFailedEvent, and a cancelled one only closes the screen. A success
                        // goes on to CONFIGURATION when the refresh-local-data preference is set,
                        // or straight to COMPLETE otherwise.
                        if (uploadFailed || cancelled) {
                            closeScreenEvent.call();

                            if (uploadFailed && !cancelled) {
                                uploadFailedEvent.call();
                            }
                        } else {
                            if (sharedPreferences.isRefreshLocalData()) {
                                setState(State.CONFIGURATION);
                            } else {
                                // Not downloading local data so mark as refresh complete
                                setState(State.COMPLETE);
                            }
                        }
                    }

                    @Override
                    public void onUploadProgress(int numberRemaining) {}
                });

                // Set before processing starts so that the success branch above sees the
                // preference as true.
                if (forceRefreshLocalData()) {
                    sharedPreferences.setRefreshLocalData(true);
                }
                // The listener is registered before processing starts so that the end of the
                // upload is reported to it.
                Uploader.markAllRequestsSafeToUpload();
                Uploader.processUploadRequests();

                break;
            case CONFIGURATION:

                if (isCancelledCheck()) return;

                statusText.setValue(application.getString(R.string.data_refresh_download_configuration));

                configurationRequest.setListener(result -> {
                    if (result.isSuccess()) {
                        configJSON = result.getJsonResponse();
                        setState(State.DOWNLOADING_DATA);
                    } else {
                        // On failure the state stays CONFIGURATION and no retry is made here.
                        errorEvent.setValue(application.getString(R.string.data_refresh_connection_error));
                    }
                });

                configurationRequest.execute();

                break;
            case DOWNLOADING_DATA:

                if (isCancelledCheck()) return;

                statusText.setValue(application.getString(R.string.data_refresh_download_download));

                offlineDataRequest.setListener(new OfflineDataRequest.OfflineDataRequestListener() {
                    @Override
                    public void onRequestComplete(boolean success) {
                        if (success) {
                            // Assigning the field and then calling updateState has the same effect
                            // as setState(State.COMPLETE).
                            state = State.COMPLETE;
                            ImageNetworkTracker.clear();
                            updateState();
                        } else {
                            errorEvent.setValue(application.getString(R.string.data_refresh_connection_error));
                        }
                    }

                    @Override
                    public void onDataLoaded() {
                        // Once data has arrived cancelling is disabled, unless the flow has
                        // already been reset to IDLE.
                        if (state != State.IDLE) {
                            cancelEnabled.setValue(false);
                        }
                    }
                });

                // The current login date is copied before the download starts, not after it
                // succeeds.
                if (updateLastLoginDate()) {
                    sharedPreferences.setLastLoginDate(sharedPreferences.getCurrentLoginDate());
                }
                offlineDataRequest.execute(configJSON);

                break;
            case COMPLETE:

                refreshCompleteEvent.call();

                break;
            // IDLE and AUTHENTICATING have no step of their own.
            case IDLE:
            default:
        }
    }

    private boolean isCancelledCheck() {
        if (cancelled) {
            statusText.setValue("");
            closeScreenEvent.call();
            setState(State.IDLE);

            return true;
        }
        return false;
    }

    /**
     * Always resets to IDLE and clears the status text first. The full cancel runs only once, and
     * only while cancelling is allowed, with null counting as allowed. After onDataLoaded sets
     * cancelEnabled to false, a call only resets the state and text while the download carries on.
     */
    public void cancelOperation() {
        setState(State.IDLE);
        statusText.setValue("");

        final Boolean cancelAllowed = cancelEnabled.getValue();
        if (!cancelled && (cancelAllowed == null || cancelAllowed)) {
            cancelled = true;
            cancelText.set(getApplication().getString(R.string.dialog_data_upload_stopping));
            // Stores the stop request in preferences and then stops the uploader and the offline
            // download.
            sharedPreferences.setStopUpload(true);

            Uploader.cancel();

            operationCancelledEvent.call();
            offlineDataRequest.cancel();
            cancelEnabled.setValue(true);
            closeScreenEvent.call();
        }
    }

    /**
     * Hooks for subclasses; all three default to true, which gives the full upload-then-download
     * flow started from construction.
     */
    protected boolean forceRefreshLocalData() {
        return true;
    }

    protected boolean shouldAutomaticallyUpload() {
        return true;
    }

    public boolean updateLastLoginDate() {
        return true;
    }

    public boolean isCancelled() { return cancelled; }

    public State getState(){ return state; }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        public Factory(final Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new RefreshDataViewModel(application);
        }
    }

    /**
     * AUTHENTICATING has no step here; LoginViewModel sets it while a login request runs.
     */
    public enum State {
        IDLE, AUTHENTICATING, UPLOADING, CONFIGURATION, DOWNLOADING_DATA, COMPLETE;
    }
}
