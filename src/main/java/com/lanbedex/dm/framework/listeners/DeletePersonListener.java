/*
 * Click handler for one saved person: it removes the person's temporary entry by its temp ID, then
 * broadcasts an in-app reload of the action bar.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.db.SavedPerson;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Deletes a temporarily saved person, then has the action bar (with its saved persons list)
 * reloaded.
 */
public class DeletePersonListener implements View.OnClickListener {

    private final FragmentActivity activity;
    private final SavedPerson savedPerson;

    public DeletePersonListener(final FragmentActivity activity, final SavedPerson savedPerson) {
        this.activity = activity;
        this.savedPerson = savedPerson;
    }

    @Override
    public void onClick(final View v) {
        // Deletion comes before the broadcast so the reloaded bar no longer lists this person.
        new LanbedexSharedPreferences(activity).deleteTemporaryPerson(activity, savedPerson.getTempID());
        // Reaches only receivers registered with LocalBroadcastManager for the "reloadActionBar"
        // action within this app.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reloadActionBar"));
    }
}
