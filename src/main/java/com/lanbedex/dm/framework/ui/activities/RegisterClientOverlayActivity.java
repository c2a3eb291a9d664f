/*
 * Reuses the person form and storage helpers of AddClientOverlayActivity to create a client, a
 * case and the link between them in one transaction. onCreate builds the form and restores it from
 * savedInstanceState. onSaveInstanceState stores the form state under the same screen ID key so a
 * recreated activity can rebuild it. On save it queues one upload request for the link, sends an
 * analytics event and returns the client ID.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.AddClientLoader;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Registers a new client together with a new case of their own, using the "add_person" screen.
 * Both are stored and queued for upload; the client's internal ID is returned under "clientId".
 */
public class RegisterClientOverlayActivity extends SavableOverlayActivity {

    /**
     * The caller reads the client's internal ID, a long, under this key in the result intent.
     */
    private static final String KEY_CLIENT_ID = "clientId";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * The fragment must be attached, since requireContext throws otherwise.
     */
    public static void launchActivityForResult(final Fragment fragment, final int requestCode) {
        final Intent intent = new Intent(fragment.requireContext(), RegisterClientOverlayActivity.class);
        ViewUtil.startOverlayActivityForResult(fragment, intent, requestCode, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        setCloseIcon();
        setTitle(R.string.register_client_title);
        // savedInstanceState holds the form state written by onSaveInstanceState, or is null on
        // first creation.
        formGenerator = AddClientOverlayActivity.showPersonForm(this, findViewById(R.id.form_container), savedInstanceState);
    }

    @Override
    protected int getMenuResID() {
        return R.menu.add_client;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.add_client_save;
    }

    /**
     * The new case is named after the client until the server gives it its reference.
     */
    @Override
    protected void saveValues(final HashMap<String, String> values) {
        final Client client = Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                // insertClient stores the client built from the form values. The case, the link
                // and the upload request below all depend on its result.
                final Client newClient = AddClientOverlayActivity.insertClient(RegisterClientOverlayActivity.this, values);
                final Case newCase = new Case();
                newCase.setReference(newClient.getName());
                // The assignment time is stored as a UTC string, and the case takes the username
                // held in shared preferences.
                newCase.setDateAssigned(DateUtil.getUTCDateTimeString(new Date()));
                newCase.setUsername(sharedPreferences.getUsername());
                CaseDao.getInstance().insert(newCase);

                final ClientLink clientLink = AddClientOverlayActivity.insertClientLink(newClient, newCase);
                // Only the link gets an upload request here; the client and the case are not
                // queued on their own.
                RegisterClientCaseUploadHandler.createUploadRequest(clientLink, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);
                return newClient;
            }
        });
        // Sent after the transaction with an empty bundle, so only the event name is tracked.
        analyticsTracker.trackEvent(AddClientLoader.NEW_PERSON_REGISTERED, new Bundle());
        setResult(RESULT_OK, new Intent().putExtra(KEY_CLIENT_ID, client.getInternalID()));
        finish();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The form state is stored as a string. formGenerator must already be set, which onCreate
        // does before any state can be saved.
        outState.putString(AddClientOverlayActivity.ADD_PERSON_SCREEN_ID, formGenerator.onSaveInstanceState().toString());
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
