/*
 * Transfers an emergency case to another case reference on the server and then cleans up the local
 * copy. loadTransferCaseID asks the server for a transfer case ID and raises confirmTransferEvent
 * with its confirmation text. performTransfer sends the transfer and stores the case, reference
 * and ID in fields that the asynchronous callbacks read and that onOperationEnd clears. On success
 * the local case is soft-deleted, its children are removed and the transferred case is reloaded.
 * On other backend errors the children are removed and the case details are downloaded again.
 * Progress and outcomes reach the UI through LiveData and single-shot events.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader;
import com.lanbedex.dm.framework.json.JSONTransferEmergencyCaseRequest;
import com.lanbedex.dm.framework.json.TransferredCaseLoader;
import com.lanbedex.dm.framework.models.DialogData;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import java.sql.SQLException;

import javax.inject.Inject;

import org.json.JSONObject;

public class TransferEmergencyCaseViewModel extends BaseViewModel {

    /**
     * Server error key for which onTransferError skips the local cleanup and the re-download.
     */
    private static final String ERROR_KEY_INVALID_CASE_REFERENCE = "ERR_TRANSFER_EMERGENCY_CASE_INVALID_CASE_REFERENCE";

    /**
     * Filled by the component call in the constructor; each request calls newInstance on it rather
     * than using it directly.
     */
    @Inject BaseServerRequestUtil baseServerRequestUtil;
    @Inject TransferredCaseLoader transferredCaseLoader;

    /**
     * CASE_REFERENCE holds the same string as the private TRANSFER_CASE_REFERENCE used in the
     * confirmation extras, and TRANSFER_CASE_ID is also the JSON field that the ID response must
     * contain.
     */
    public static final String CASE_REFERENCE = "transferCaseReference";
    public static final String TRANSFER_CASE_ID = "transferCaseID";

    private static final String TRANSFER_CASE_REFERENCE = "transferCaseReference";

    private MutableLiveData<Boolean> operationInProgress = new MutableLiveData<>();
    private SingleLiveEvent<Void> transferCompleteEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> emergencyCaseReloadedEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<DialogData> showAlertEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<DialogData> confirmTransferEvent = new SingleLiveEvent<>();
    /**
     * State of the transfer in flight: set by performTransfer, read by the callbacks and cleared
     * by onOperationEnd.
     */
    private String transferCaseReference;
    private EmergencyCase emergencyCaseToTransfer;
    private String transferCaseID;

    private TransferEmergencyCaseViewModel(@NonNull final Application application) {
        super(application);

        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * When there is no connection, this only raises the offline alert. Otherwise the fields are
     * stored first because transferServerResponse reads them when the reply arrives, and progress
     * is set before the asynchronous request is sent.
     */
    public void performTransfer(final String caseReference, final EmergencyCase emergencyCase, final String caseID) {

        if (onlineCheck()) {

            emergencyCaseToTransfer = emergencyCase;
            transferCaseReference = caseReference;
            transferCaseID = caseID;

            operationInProgress.setValue(true);

            BaseServerRequestUtil request = baseServerRequestUtil.newInstance();
            request.init(getApplication(), transferServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

            request.transferEmergencyCase(new JSONTransferEmergencyCaseRequest(caseID, caseReference, emergencyCase.getSORID()));
        }
    }

    /**
     * Returns ConnectionUtil's online state. When offline it also raises showAlertEvent with the
     * offline message and an OK button, so callers only need to skip their work.
     */
    private boolean onlineCheck() {
        boolean online = ConnectionUtil.getInstance().isOnline();

        if (!online) {
            showAlertEvent.setValue(new DialogData.Builder().withMessage(getApplication().getString(R.string.emergency_case_transfer_offline))
                    .withConfirmationText(getApplication().getString(R.string.ok))
                    .build());
        }

        return online;
    }

    /**
     * Clears the in-flight fields at once on the calling thread, which can be the IO thread. The
     * progress flag is posted to the main looper because LiveData.setValue must run on the main
     * thread.
     */
    private void onOperationEnd() {

        Handler h = new Handler(Looper.getMainLooper());

        emergencyCaseToTransfer = null;
        transferCaseID = null;
        transferCaseReference = null;

        h.post(() -> operationInProgress.setValue(false));

    }

    /**
     * There are three outcomes. An unreachable backend or an invalid case reference just ends the
     * operation. Any other backend error deletes the case's children, marks its details as not
     * loaded and starts a detail reload, and it posts an alert whose OK button fires
     * emergencyCaseReloadedEvent.
     */
    private void onTransferError(final HTTPResult result, final Handler mainHandler) {
        if (result.isBackendAvailable()) {
            if (ERROR_KEY_INVALID_CASE_REFERENCE.equals(result.getErrorkey())) {

                // An invalid case reference leaves the emergency case untouched, so no re-download is needed.
                onOperationEnd();
            } else {

                /*
                 * The state of the case is unknown, so its children are removed and a re-download of the
                 * emergency case is forced.
                 */
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {

                        TransferEmergencyCaseViewModel.this.physicallyDeleteChildren();

                        // Cleared together with the children, so the stored case no longer reports
                        // loaded details.
                        emergencyCaseToTransfer.setDetailsLoaded(false);

                        EmergencyCaseDao.getInstance().update(emergencyCaseToTransfer);
                    }
                });

                Context context = getApplication();

                EmergencyCaseLoader emergencyCaseLoader = new EmergencyCaseLoader();
                // Completion goes to emergencyCaseLoadedListener, which either ends the operation
                // or first reloads the transferred case if its SOR ID is on the device.
                emergencyCaseLoader.loadEmergencyCaseDetails(context, emergencyCaseToTransfer, emergencyCaseLoadedListener);

                final String message = context.getString(R.string.emergency_case_transfer_fail);

                // The alert is posted to the main handler because this method runs on the IO
                // thread when transferServerResponse calls it.
                mainHandler.post(() -> {

                    String ok = context.getString(R.string.ok);

                    showAlertEvent.setValue(new DialogData.Builder().withMessage(message)
                            .withConfirmation(ok, (dialog, which) -> emergencyCaseReloadedEvent.call())
                            .build());
                });

                // Runs without waiting for the loader, so the fields are cleared here and the
                // listener calls onOperationEnd again when loading finishes.
                onOperationEnd();
            }
        } else {
            onOperationEnd();
        }
    }

    /**
     * Callback handling the transfer of this case. On success the case is soft-deleted locally, its children are
     * removed and the transferred case is reloaded in a background thread.
     */
    private final ServerResponse transferServerResponse = result -> {

        // The handler and the JSON are taken on the callback's thread; the rest runs on the IO
        // thread because it does database transactions.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final JSONObject jsonResponse = result.getJsonResponse();

        DMExecutors.ioThread(() -> {

            Context context = getApplication();

            // A null body counts as a failure even when the result reports success.
            if (!result.isSuccess() || jsonResponse == null) {
                onTransferError(result, mainHandler);

            } else {

                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {

                        // The local case keeps its row but takes the new case ID and the deleted
                        // status, which is a soft delete. Its children are removed physically in
                        // the same work block.
                        emergencyCaseToTransfer.setCaseSORID(transferCaseID);
                        emergencyCaseToTransfer.setRecordStatus("deleted");

                        EmergencyCaseDao.getInstance().update(emergencyCaseToTransfer);
                        TransferEmergencyCaseViewModel.this.physicallyDeleteChildren();
                    }
                });


                // The broadcast and the completion event wait for the transferred case to reload.
                // The callback is posted to the main thread because it sets LiveData values.
                transferredCaseLoader.reloadTransferredCase(context, transferCaseID, () -> mainHandler.post(() -> {

                    Intent localBroadcast = new Intent("transferEmergencyCase");

                    // Read before onOperationEnd below, which sets emergencyCaseToTransfer and
                    // transferCaseReference to null.
                    localBroadcast.putExtra("emergencyCaseID", emergencyCaseToTransfer.getInternalID());
                    localBroadcast.putExtra("transferCaseReference", transferCaseReference);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(localBroadcast);

                    onOperationEnd();

                    transferCompleteEvent.call();
                }));
            }
        });
    };

    /**
     * Callback receiving the transfer case ID and the confirmation text for the transfer operation.
     */
    private ServerResponse transferCaseIDResponse = result -> {

        // Success needs a JSON body that contains transferCaseID. The reference and the
        // confirmation text are read with optString, so their absence does not fail the response.
        JSONObject jsonResponse = result.getJsonResponse();

        if (jsonResponse == null || !result.isSuccess() || !jsonResponse.has(TRANSFER_CASE_ID)) {
            // onTransferError reads emergencyCaseToTransfer, so it runs only when a case is
            // stored; otherwise a failed lookup raises nothing.
            if (emergencyCaseToTransfer != null) {
                onTransferError(result, new Handler(Looper.getMainLooper()));
            }

        } else {

            String s = jsonResponse.optString("confirmationText");

            Bundle extraData = new Bundle();
            // The extras carry the reference and ID from the server reply under keys matching
            // CASE_REFERENCE and TRANSFER_CASE_ID, the same values performTransfer takes.
            extraData.putString(TRANSFER_CASE_REFERENCE, jsonResponse.optString(TRANSFER_CASE_REFERENCE));
            extraData.putString(TRANSFER_CASE_ID, jsonResponse.optString(TRANSFER_CASE_ID));

            confirmTransferEvent.setValue(new DialogData.Builder().withMessage(s)
                    .withConfirmationText(getApplication().getString(R.string.yes))
                    .withExtras(extraData)
                    .build());
        }
    };

    /**
     * After the online check, requests the transfer case ID for caseReference;
     * transferCaseIDResponse handles the reply.
     */
    public void loadTransferCaseID(final String caseReference) {


        if (onlineCheck()) {

            BaseServerRequestUtil request = baseServerRequestUtil.newInstance();
            request.init(getApplication(), transferCaseIDResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

            request.getTransferCaseID(caseReference);
        }
    }

    /**
     * Callback invoked when reloading the emergency case details has either succeeded or failed.
     */
    private EmergencyCaseLoader.EmergencyCaseLoadedListener emergencyCaseLoadedListener = new EmergencyCaseLoader.EmergencyCaseLoadedListener() {
        // Either path ends the operation. When the case ID is found on the device, it ends only
        // after reloadTransferredCase reports completion.
        @Override
        public void loaded(final EmergencyCase emergencyCase) {

            final String unknownCaseID = emergencyCase.getCaseSORID();

            /*
             * If it was the same case, it will still be on the tablet (because we only soft-delete). In this case we need to force a
             * reload.
             */
            if (transferredCaseLoader.isOnDevice(unknownCaseID)) {
                transferredCaseLoader.reloadTransferredCase(getApplication(), unknownCaseID, () -> onLoaded());

            } else {
                onOperationEnd();
            }
        }

        @Override
        public void onError(final String message) {
            // A load failure just ends the operation; no alert is raised here.
            onOperationEnd();
        }

        private void onLoaded() {
            onOperationEnd();
        }
    };

    /**
     * Removes the notes, client links, assessment instances, case forms and media files of
     * emergencyCaseToTransfer. Both callers run it inside a Transaction.run work block while the
     * case field is still set, and a SQLException propagates out of that block.
     */
    private void physicallyDeleteChildren() throws SQLException {

        NoteDao.getInstance().physicalDelete(emergencyCaseToTransfer.getNotes());
        ClientLinkDao.getInstance().physicalDelete(emergencyCaseToTransfer.listClientLinks());
        AssessmentInstanceDao.getInstance().physicalDelete(emergencyCaseToTransfer.getAssessmentInstances());
        CaseFormInstanceDao.getInstance().physicalDelete(emergencyCaseToTransfer.getCaseForms());

        // Delete all attachments held for this case.
        MediaFileDao mediaFileDAO = MediaFileDao.getInstance();
        mediaFileDAO.physicalDelete(mediaFileDAO.readAllMediaFileRelatable(emergencyCaseToTransfer));
    }

    /**
     * Needed because the constructor is private. create ignores modelClass and always returns a
     * TransferEmergencyCaseViewModel under an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull private final Application application;

        public Factory(@NonNull final Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new TransferEmergencyCaseViewModel(application);
        }
    }

    public LiveData<Boolean> getOperationInProgress() {
        return operationInProgress;
    }

    public LiveData<Void> getTransferCompleteEvent() {
        return transferCompleteEvent;
    }

    public LiveData<Void> getEmergencyCaseReloadedEvent() {
        return emergencyCaseReloadedEvent;
    }

    public LiveData<DialogData> getShowAlertEvent() {
        return showAlertEvent;
    }

    /**
     * Unlike the other getters, this returns the mutable SingleLiveEvent itself rather than a
     * LiveData view.
     */
    public SingleLiveEvent<DialogData> getConfirmTransferEvent() {
        return confirmTransferEvent;
    }
}
