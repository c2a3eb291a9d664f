/*
 * Collects a new person's details with the "add_person" screen and then takes one of two routes,
 * chosen by a DisplayMode extra. COMPLETE_LATER stores the form values as a temporary person in
 * shared preferences and closes at once. COMPLETE_NOW hands the values to an AddClientLoader and
 * waits for the loader's broadcast. The base PersonActivity registers clientAddedReceiver with the
 * filter built here. A success broadcast closes the screen with RESULT_OK; a failure shows the
 * message and keeps the form open so the user can retry.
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
import com.lanbedex.dm.framework.json.AddClientLoader;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONObject;

/**
 * Adds a new person to a person relatable with the "add_person" screen. COMPLETE_NOW sends the
 * person to the server at once; COMPLETE_LATER keeps it on the device as a saved person, to be
 * completed from the saved persons list.
 */
public class AddNewPersonActivity extends PersonActivity {

    /**
     * Read back from the intent in onActionSelected; anything other than COMPLETE_LATER, including
     * a missing extra, takes the server path.
     */
    public enum DisplayMode {
        COMPLETE_NOW,
        COMPLETE_LATER
    }

    private static final String SCREEN_ID = "add_person";
    private static final String KEY_DISPLAY_MODE = "displayMode";

    /**
     * Created on the first server save and reused on later attempts, for example after a failed
     * add.
     */
    private AddClientLoader addClientLoader;

    private final BroadcastReceiver clientAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any action other than the success action is treated as a failure; the filter below
            // admits only these two.
            if (AddClientLoader.BROADCAST_CLIENT_ADDED.equals(intent.getAction())) {
                AddNewPersonActivity.this.setResult(RESULT_OK);
                finish();
            } else {
                final String message = intent.getStringExtra(AddClientLoader.ERROR_MESSAGE);
                // A failure without a message shows nothing, and the screen stays open in both
                // cases.
                if (!StringUtil.isNullOrEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Builds the launch intent; the relatable goes in through PersonActivity's helper and the
     * search data under the base class key.
     */
    public static Intent newInstance(final PersonRelatable personRelatable, final DisplayMode mode, final String searchData,
                                     final Context context) {
        final Intent intent = new Intent(context, AddNewPersonActivity.class);
        putPersonRelatable(intent, personRelatable);
        intent.putExtra(KEY_DISPLAY_MODE, mode);
        intent.putExtra(KEY_SEARCH_DATA, searchData);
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
        return R.string.add_new_person_title;
    }

    @Override
    protected int getMenuResID() {
        return R.menu.add_new_person;
    }

    @Override
    protected int getActionItemID() {
        return R.id.add_new_person_save;
    }

    /**
     * An invalid form saves nothing and the screen stays open.
     */
    @Override
    protected void onActionSelected() {
        if (!formGenerator.validateForm()) {
            return;
        }
        DeviceUtil.toggleKeyboard(false, this);
        // The form's field-to-value map becomes the JSON body used by both save paths.
        final JSONObject personData = new JSONObject(formGenerator.saveFormHashMap());
        // getSerializableExtra returns the enum constant that was put in, so an identity
        // comparison with the constant holds.
        if (getIntent().getSerializableExtra(KEY_DISPLAY_MODE) == DisplayMode.COMPLETE_LATER) {
            sharedPreferences.addTemporaryPerson(this, personData, personRelatable);
            Toast.makeText(this, R.string.add_new_person_saved_for_later, Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        } else {
            if (addClientLoader == null) {
                addClientLoader = new AddClientLoader(this, getProgressBar());
            }
            // Sends the person with the relatable and its client relatable; the result arrives
            // later through clientAddedReceiver, not as a return value.
            addClientLoader.addClient(personData, personRelatable, personRelatable.getClientRelatable());
        }
    }

    @Override
    protected BroadcastReceiver getLoaderReceiver() {
        return clientAddedReceiver;
    }

    @Override
    protected IntentFilter getLoaderIntentFilter() {
        // Listens for both the success and the failure action of AddClientLoader.
        final IntentFilter filter = new IntentFilter(AddClientLoader.BROADCAST_CLIENT_ADDED);
        filter.addAction(AddClientLoader.BROADCAST_CLIENT_ADD_FAILED);
        return filter;
    }
}
