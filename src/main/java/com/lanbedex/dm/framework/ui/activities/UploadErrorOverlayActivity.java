/*
 * Shows the details of one failed upload request in an overlay and lets the user delete, undo,
 * email or retry it. onCreate reads the request from the database by the ID carried in the
 * launching intent, then asks the handler registered for the request's object type for every text
 * shown and for the menu's choices. Injection must run before the request is read or any handler
 * is looked up. Deleting takes two steps: a confirmation dialog is shown, and its answer comes
 * back as a local broadcast that deleteItemReceiver handles only between onStart and onStop.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

public class UploadErrorOverlayActivity extends DMOverlayActivity {

    /**
     * Intent extra key for the internal upload request ID; onCreate reads it back with -1 as the
     * default when it is absent.
     */
    private final static String KEY_UPLOAD_REQUEST_ID = "uploadRequestID";
    /**
     * Request code given to the delete confirmation dialog, so the receiver can tell that dialog's
     * answer from other alerts sent on the same broadcast action.
     */
    private static final String KEY_DELETE_REQUEST_CODE = "uploadErrorDelete";

    /**
     * Source of the per-object-type handlers; it is set by injection at the start of onCreate and
     * used by every lookup after that.
     */
    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Read in onCreate and then used by menu preparation, every menu action and the broadcast
     * receiver.
     */
    private UploadRequest uploadRequest;

    /**
     * Only the request's ID goes into the intent, so the activity reads the current row from the
     * database instead of getting an object passed in.
     */
    public static void launchActivity(Context context, UploadRequest uploadRequest) {
        Intent intent = new Intent(context, UploadErrorOverlayActivity.class);
        intent.putExtra(KEY_UPLOAD_REQUEST_ID, uploadRequest.getInternalUploadRequestID());

        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //inject
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Reads the request inside a transaction; this must come after injection, and the views
        // below depend on it.
        uploadRequest = Transaction.get(new Transaction.Getter<UploadRequest>() {
            @Override
            public UploadRequest get() throws Exception {
                return UploadRequestDao.getInstance().read(
                        getIntent().getLongExtra(KEY_UPLOAD_REQUEST_ID, -1));
            }
        });

        TextView caseSummaryView = findViewById(R.id.dialog_upload_case_summary);
        TextView modifyWarningView = findViewById(R.id.dialog_upload_error_modify_warning);
        TextView errorSummaryView = findViewById(R.id.dialog_upload_error_summary);
        TextView errorMessageView = findViewById(R.id.dialog_upload_error_message);
        TextView errorDescriptionView = findViewById(R.id.dialog_upload_error_description);

        // The handler matching the request's object type supplies the title, summary, message and
        // description set below.
        UploadHandler uploadHandler = uploadHandlerGroup
                .getUploadHandlers()
                .get(uploadRequest.getObjectType());

        caseSummaryView.setText(uploadHandler.getErrorTitle(uploadRequest));

        errorSummaryView.setText(uploadHandler.getErrorSummary(uploadRequest));

        // When the message is null or empty the view is cleared and hidden, so no blank line or
        // stale text is left in the layout.
        String errorMessage = uploadHandler.getErrorMessage(uploadRequest);
        if (!StringUtil.isNullOrEmpty(errorMessage)) {
            errorMessageView.setText(errorMessage);
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            errorMessageView.setText("");
            errorMessageView.setVisibility(View.GONE);
        }

        // The handler's description is HTML, so it is shown as styled text rather than as raw
        // markup.
        errorDescriptionView.setText(Html.fromHtml(uploadHandler.getErrorDescription(uploadRequest)));

        // The warning appears only for requests that modified an existing object.
        if (uploadRequest.getUploadAction() == UploadAction.OBJECT_MODIFIED) {
            modifyWarningView.setVisibility(View.VISIBLE);
        } else {
            modifyWarningView.setVisibility(View.GONE);
        }

        setCloseIcon();
        setTitle(R.string.dialog_upload_error_title);
    }

    @Override
    protected void attachContentView(ViewGroup contentFrame) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the layout straight into the frame supplied by the overlay base class, which is
        // why the views can be found in onCreate.
        inflater.inflate(R.layout.activity_upload_error, contentFrame, true);
    }

    /**
     * Gives the base class this activity's own injected cache utility.
     */
    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.upload_error, menu);
        return true;
    }

    /**
     * Menu choices depend on the request: delete is shown only for created objects and undo only
     * for removed ones, so an OBJECT_MODIFIED request shows neither, while email depends on the
     * handler.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        UploadHandler uploadHandler = uploadHandlerGroup
                .getUploadHandlers()
                .get(uploadRequest.getObjectType());

        UploadAction uploadAction = uploadRequest.getUploadAction();

        boolean shouldShowDeleteIcon = uploadAction == UploadAction.OBJECT_CREATED;
        menu.findItem(R.id.dialog_upload_error_delete).setVisible(shouldShowDeleteIcon);

        boolean shouldShowUndoIcon = uploadAction == UploadAction.OBJECT_REMOVED;
        menu.findItem(R.id.dialog_upload_error_undo).setVisible(shouldShowUndoIcon);

        boolean showEmailError = uploadHandler.isEmailErrorActionAvailable(uploadRequest);

        menu.findItem(R.id.dialog_upload_error_email).setVisible(showEmailError);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete does nothing right away; it opens a confirmation dialog tagged with
        // KEY_DELETE_REQUEST_CODE, and the answer is handled in deleteItemReceiver.
        if (item.getItemId() == R.id.dialog_upload_error_delete) {
            String deleteAlertText = uploadHandlerGroup
                    .getUploadHandlers()
                    .get(uploadRequest.getObjectType())
                    .getDeleteAlertText(uploadRequest);

            // The dialog gets an empty bundle as its extra data.
            Bundle data = new Bundle();

            DialogFragment dialog = AlertDialogFragment.newInstance(
                    KEY_DELETE_REQUEST_CODE,
                    null,
                    deleteAlertText,
                    getString(R.string.dialog_delete_confirm),
                    getString(R.string.dialog_delete_cancel),
                    true,
                    data);
            dialog.show(getSupportFragmentManager(), AlertDialogFragment.TAG);
        }

        // Undo brings back the removed object first and then discards the pending request, so the
        // removal is not uploaded again.
        if (item.getItemId() == R.id.dialog_upload_error_undo) {
            UploadHandler uploadHandler = uploadHandlerGroup
                    .getUploadHandlers()
                    .get(uploadRequest.getObjectType());

            uploadHandler.undoDeletion(uploadRequest);
            uploadHandler.discardUploadRequest(uploadRequest);

            // Closes the overlay and tells listeners to reload the action bar, so it reflects the
            // changed request list.
            finish();
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.sendBroadcast(new Intent("reloadActionBar"));
        }

        if (item.getItemId() == R.id.dialog_upload_error_email) {
            UploadHandler uploadHandler = uploadHandlerGroup
                    .getUploadHandlers()
                    .get(uploadRequest.getObjectType());

            uploadHandler.emailErrorContents(uploadRequest);
            finish();
        }

        // Retry runs only when online. It marks every pending request as safe to upload, not just
        // this one, then starts processing and closes. When offline it shows a toast and leaves
        // the overlay open.
        if (item.getItemId() == R.id.dialog_upload_error_retry) {
            if (ConnectionUtil.getInstance().isOnline()) {
                Uploader.markAllRequestsSafeToUpload();
                Uploader.processUploadRequests();
                finish();
            } else {
                Toast.makeText(this,getResources().getString(R.string.offline_message), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Catches the answers that alert dialogs send by local broadcast.
        IntentFilter broadcastFilter = new IntentFilter("broadcastAlertChoice");

        LocalBroadcastManager.getInstance(this).registerReceiver(deleteItemReceiver, broadcastFilter);
    }

    @Override
    protected void onStop() {
        // Unregistering here mirrors the registration in onStart, so a confirmation arriving while
        // the activity is stopped is not handled.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteItemReceiver);

        super.onStop();
    }

    /**
     * Only a positive answer carrying this activity's delete request code deletes the item. Any
     * other answer, including one from another dialog, just sends the action bar reload broadcast.
     */
    private BroadcastReceiver deleteItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String requestCode = intent.getStringExtra("alertRequestCode");
            boolean positiveButtonSelected = intent.getBooleanExtra("positiveButton", false);
            Intent reloadIntent = new Intent("reloadActionBar");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(UploadErrorOverlayActivity.this);

            if (KEY_DELETE_REQUEST_CODE.equals(requestCode) && positiveButtonSelected) {
                UploadHandler uploadHandler = uploadHandlerGroup.getUploadHandlers()
                        .get(uploadRequest.getObjectType());

                // The item is deleted before its upload request is discarded.
                uploadHandler.deleteItem(uploadRequest, uploadHandlerGroup);
                uploadHandler.discardUploadRequest(uploadRequest);

                // this is already on the main thread
                finish();

                localBroadcastManager.sendBroadcast(new Intent("reloadActionBar"));
                localBroadcastManager.sendBroadcast(reloadIntent);
            } else {
                localBroadcastManager.sendBroadcast(reloadIntent);
            }
        }
    };
}
