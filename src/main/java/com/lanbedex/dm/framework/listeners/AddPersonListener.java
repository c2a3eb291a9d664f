/*
 * Handles a tap that starts adding a person from a saved person record. The constructor resolves
 * the person's relatable once inside a transaction and takes the connection utility and injected
 * preferences. onClick then asks for an action bar reload and, only when connected, either shows a
 * "no case found" alert or opens the person search overlay with the saved data and temporary ID.
 * Offline taps only show a toast.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.SavedPerson;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

public class AddPersonListener implements View.OnClickListener {
    private final FragmentActivity activity;
    private final SavedPerson savedPerson;
    private ConnectionUtil connectionUtil;
    private PersonRelatable personRelatable;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public AddPersonListener(final FragmentActivity activity, final SavedPerson savedPerson) {
        this.activity = activity;
        this.savedPerson = savedPerson;
        // Any exception while resolving the relatable leaves personRelatable null, which onClick
        // later reports as no case found instead of failing during construction.
        Transaction.run(new Transaction.Work() {

            @Override
            public void work() {
                try {
                    personRelatable = savedPerson.getRelatable();

                } catch (Exception e) {
                    personRelatable = null;
                }
            }
        });

        connectionUtil = ConnectionUtil.getInstance();

        // Field injection runs last, so sharedPreferences is still null while the earlier
        // constructor steps run.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onClick(final View view) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        Intent reloadActionBarAgain = new Intent("reloadActionBar");
        // The reload broadcast goes out on every tap, before the connection check, so it is sent
        // offline too.
        manager.sendBroadcast(new Intent(reloadActionBarAgain));
        if (connectionUtil.isConnected()) {
            if (personRelatable == null) {
                AlertUtil alert = new AlertUtil();
                alert.showNotificationAlert(activity, activity.getString(R.string.add_new_person_no_case_found),
                        activity.getString(R.string.common_label_ok));
            } else {
                new DialogUtil().showPersonSearchOverlay(personRelatable, savedPerson.getData().toString(),
                        savedPerson.getTempID(), activity);
            }
        } else {
            Toast.makeText(activity, R.string.add_person_offline, Toast.LENGTH_LONG).show();
        }
    }

}
