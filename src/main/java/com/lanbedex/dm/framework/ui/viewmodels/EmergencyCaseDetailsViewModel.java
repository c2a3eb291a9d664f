/*
 * Decides whether an emergency case may be transferred and tells the screen through LiveData
 * events. transferEmergencyCase refuses when offline. Otherwise it checks on an IO thread whether
 * any upload request is still stored. If one is, it posts an alert built by showError; if none is,
 * it fires startTransferEvent on the main thread. The constructor is private, so instances come
 * only from the nested Factory, and it fills the injected request helper from the application's
 * component.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.models.DialogData;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import javax.inject.Inject;

public class EmergencyCaseDetailsViewModel extends BaseViewModel {
    @Inject
    BaseServerRequestUtil sharedServerRequestUtil;

    /**
     * The mutable events stay private; the getters below expose them only as read-only LiveData.
     */
    private SingleLiveEvent<Void> dataRefreshRequired = new SingleLiveEvent<>();
    private SingleLiveEvent<DialogData> showAlert = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> startTransferEvent = new SingleLiveEvent<>();

    private EmergencyCaseDetailsViewModel(@NonNull final Application application) {
        super(application);
        InjectionWrapper
                .getInstance()
                .getLanbedexApplication()
                .lanbedexComponent
                .inject(this);
    }

    public void transferEmergencyCase() {
        if(ConnectionUtil.getInstance().isOnline()) {
            // Bound to the main looper, so both outcomes of the IO check return to the main
            // thread.
            Handler handler = new Handler(Looper.getMainLooper());
            DMExecutors.ioThread(() -> {
                // Any stored request blocks the transfer; for example, listAll() of size 1 gives
                // true and shows the pending-requests alert. Only an empty list lets the transfer
                // start.
                if(Transaction.get(new Transaction.Getter<Boolean>() {
                    @Override
                    public Boolean get() throws Exception {
                        return UploadRequestDao.getInstance().listAll().size() > 0;
                    }
                })) {
                    handler.post(() -> showError(getApplication().getString(R.string.emergency_case_transfer_pending_requests)));
                } else {
                    handler.post(() -> startTransferEvent.call());
                }
            });
        } else {
            // This branch calls showError directly, and LiveData.setValue requires the main
            // thread, so transferEmergencyCase must be called there.
            showError(getApplication().getString(R.string.emergency_case_transfer_offline));
        }
    }

    private void showError(String error) {
        // setValue rather than postValue, since both callers reach this point on the main thread.
        showAlert.setValue(
                new DialogData.Builder()
                        .withMessage(error)
                        .withConfirmationText(getApplication().getString(R.string.ok))
                        .build()
        );
    }

    public LiveData<Void> getDataRefreshRequired() {
        return dataRefreshRequired;
    }

    public LiveData<DialogData> getShowAlert() {
        return showAlert;
    }

    public LiveData<Void> getStartTransferEvent() {
        return startTransferEvent;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        public Factory(@NonNull Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this view model; because the constructor is
            // private, this is the only way to create one.
            return (T) new EmergencyCaseDetailsViewModel(application);
        }
    }
}
