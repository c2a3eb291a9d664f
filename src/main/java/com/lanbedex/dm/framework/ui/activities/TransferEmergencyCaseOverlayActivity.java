/*
 * Moves one emergency case, found by its internal ID, into another case that the user names by
 * reference. The launcher stores the ID in the intent, and onCreate reads the case in a
 * transaction. onCreate also wires four LiveData streams of a TransferEmergencyCaseViewModel to
 * the progress bar, plain alerts, a yes/no confirmation and finishing. The transfer menu item
 * starts the chain by asking the view model for the case ID that matches the typed reference. A
 * confirmation event then carries that reference and ID back, and only choosing yes there calls
 * performTransfer.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.viewmodels.TransferEmergencyCaseViewModel;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

/**
 * Transfers an emergency case into an existing case: the case reference entered is checked with
 * the server, and the transfer runs once the user confirms the server's text.
 */
public class TransferEmergencyCaseOverlayActivity extends DMOverlayActivity {

    private static final String KEY_EMERGENCY_CASE_ID = "emergencyCaseID";

    private EmergencyCase emergencyCase;
    private TransferEmergencyCaseViewModel viewModel;
    private EditText referenceView;

    /**
     * Only the internal ID travels in the intent, and onCreate reads the case from the database
     * again.
     */
    public static void launch(final Context context, final EmergencyCase emergencyCase) {
        final Intent intent = new Intent(context, TransferEmergencyCaseOverlayActivity.class);
        intent.putExtra(KEY_EMERGENCY_CASE_ID, emergencyCase.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_transfer_emergency_case, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCloseIcon();
        setTitle(R.string.emergency_case_transfer_title);

        emergencyCase = Transaction.get(new Transaction.Getter<EmergencyCase>() {
            @Override
            public EmergencyCase get() throws Exception {
                // A missing extra gives -1, which is passed to the DAO unchanged.
                return EmergencyCaseDao.getInstance().read(getIntent().getLongExtra(KEY_EMERGENCY_CASE_ID, -1));
            }
        });
        referenceView = findViewById(R.id.transfer_emergency_case_reference);
        final ProgressBar progressBar = findViewById(R.id.transfer_emergency_case_progress);

        // ViewModelProvider keyed on this activity returns the same view model after a
        // configuration change, so a lookup or transfer that is already running keeps feeding the
        // new observers.
        viewModel = new ViewModelProvider(this, new TransferEmergencyCaseViewModel.Factory(getApplication()))
                .get(TransferEmergencyCaseViewModel.class);
        viewModel.getOperationInProgress().observe(this,
                inProgress -> progressBar.setVisibility(Boolean.TRUE.equals(inProgress) ? View.VISIBLE : View.GONE));
        viewModel.getShowAlertEvent().observe(this, dialogData -> {
            // A null payload is ignored, so no empty alert is shown.
            if (dialogData != null) {
                new AlertUtil().showNotificationAlert(this, dialogData.getMessage(), dialogData.getConfirmationText(),
                        dialogData.getConfirmationClickListener());
            }
        });
        // The server's confirmation carries the reference and case ID the transfer then uses.
        viewModel.getConfirmTransferEvent().observe(this, dialogData -> {
            if (dialogData != null) {
                final Bundle extras = dialogData.getExtras();
                // The yes button passes this activity's case together with the reference and case
                // ID taken from the event's extras. The no button is given a null listener.
                new AlertUtil().showChoiceAlert(this, dialogData.getMessage(), dialogData.getConfirmationText(),
                        (dialog, which) -> viewModel.performTransfer(
                                extras.getString(TransferEmergencyCaseViewModel.CASE_REFERENCE),
                                emergencyCase,
                                extras.getString(TransferEmergencyCaseViewModel.TRANSFER_CASE_ID)),
                        getString(R.string.no), null);
            }
        });
        // The event's value is ignored, so any emission closes the screen.
        viewModel.getTransferCompleteEvent().observe(this, ignored -> finish());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.transfer_emergency_case, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.transfer_emergency_case_transfer) {
            // Surrounding blanks are trimmed first, so a reference made only of spaces is rejected
            // as empty.
            final String reference = referenceView.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(reference)) {
                referenceView.setError(getString(R.string.emergency_case_transfer_reference_required));
            } else {
                DeviceUtil.toggleKeyboard(false, this);
                viewModel.loadTransferCaseID(reference);
            }
            // Returns true in both branches, so the menu event is consumed even when the reference
            // fails validation.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
