/*
 * Runs a server search for persons from the form that PersonActivity builds, then hands over to
 * PersonSearchResultsActivity. onActionSelected checks connectivity and the form, then passes the
 * form values as a JSON object, with the optional person relatable, to a PersonLoader. When the
 * loader's completion broadcast arrives, the receiver opens the results screen and closes this
 * one.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.json.PersonLoader;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import org.json.JSONObject;

/**
 * Searches the server for persons with the "client_search" screen. The results are stored by
 * PersonLoader and shown by PersonSearchResultsActivity. A search started from a saved person
 * removes that saved person once its results are in.
 */
public class PersonSearchActivity extends PersonActivity {

    private static final String SCREEN_ID = "client_search";
    private static final String KEY_PREFERENCE_KEY = "preferenceKey";

    private PersonLoader personLoader;

    private final BroadcastReceiver searchCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Reads this activity's launch intent, not the broadcast, to get the key that
            // newInstance stored.
            final String preferenceKey = getIntent().getStringExtra(KEY_PREFERENCE_KEY);
            if (!StringUtil.isNullOrEmpty(preferenceKey)) {
                // With a null or empty key, nothing is deleted.
                sharedPreferences.deleteTemporaryPerson(context, preferenceKey);
            }
            ViewUtil.startActivity(PersonSearchActivity.this, new Intent(context, PersonSearchResultsActivity.class), true);
            // Finishing removes the search screen, so going back from the results does not return
            // here.
            finish();
        }
    };

    public static Intent newInstance(final String searchData, final String preferenceKey, final Context context) {
        // Without a relatable no ID extra is stored. onCreate then skips the lookup, and the
        // search gets a null relatable.
        return newInstance(null, searchData, preferenceKey, context);
    }

    public static Intent newInstance(final PersonRelatable personRelatable, final String searchData, final String preferenceKey,
                                     final Context context) {
        final Intent intent = new Intent(context, PersonSearchActivity.class);
        putPersonRelatable(intent, personRelatable);
        intent.putExtra(KEY_SEARCH_DATA, searchData);
        intent.putExtra(KEY_PREFERENCE_KEY, preferenceKey);
        return intent;
    }

    @Override
    protected void injectMembers() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected String getScreenID() {
        return SCREEN_ID;
    }

    @Override
    protected int getScreenTitleResID() {
        return R.string.person_search_title;
    }

    @Override
    protected int getMenuResID() {
        return R.menu.person_search;
    }

    @Override
    protected int getActionItemID() {
        return R.id.person_search_search;
    }

    /**
     * Offline, only a toast is shown; an invalid form sends nothing.
     */
    @Override
    protected void onActionSelected() {
        if (!ConnectionUtil.getInstance().isOnline()) {
            Toast.makeText(this, R.string.add_person_offline, Toast.LENGTH_LONG).show();
            return;
        }
        if (formGenerator.validateForm()) {
            DeviceUtil.toggleKeyboard(false, this);
            // Created on the first search and reused afterwards, so repeated searches share one
            // loader and one progress bar.
            if (personLoader == null) {
                personLoader = new PersonLoader(this, getProgressBar());
            }
            // Each form value goes in as a JSON member keyed by its field ID.
            personLoader.searchPersons(new JSONObject(formGenerator.saveFormHashMap()), personRelatable);
        }
    }

    @Override
    protected BroadcastReceiver getLoaderReceiver() {
        return searchCompleteReceiver;
    }

    @Override
    protected IntentFilter getLoaderIntentFilter() {
        // A new filter on each call is enough, because only the receiver object has to match when
        // it is unregistered.
        return new IntentFilter(PersonLoader.BROADCAST_PERSON_SEARCH_COMPLETE);
    }
}
