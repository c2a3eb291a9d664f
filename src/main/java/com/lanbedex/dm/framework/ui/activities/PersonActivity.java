/*
 * Builds a create-mode form about a person from a dynamic screen that the subclass chooses. The
 * form is prefilled from a JSON search string in the launch intent, and a person relatable is
 * looked up when the intent names one by ID and type. Subclasses supply injection, the screen ID,
 * the title, the menu and a single action, plus a broadcast receiver that is registered only
 * between onStart and onStop. The form's state survives recreation: onSaveInstanceState writes the
 * generator's state as a string, and onCreate applies it again after rebuilding the form.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Base of the person overlays: a dynamic screen form about a person, filled from the search data
 * passed in, for the person relatable named by the intent (if any).
 */
public abstract class PersonActivity extends DMOverlayActivity {

    private static final String KEY_RELATABLE_ID = "personRelatableID";
    private static final String KEY_RELATABLE_TYPE = "personRelatableType";
    protected static final String KEY_SEARCH_DATA = "searchData";
    /**
     * Bundle key for the form state string that onSaveInstanceState writes and onCreate reads
     * back.
     */
    private static final String FORM_CONTENT = "formContent";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    protected FormGenerator formGenerator;
    /**
     * Stays null when the launch intent names no relatable.
     */
    protected PersonRelatable personRelatable;

    /**
     * Stores the relatable's ID and type in the intent; a null relatable stores nothing.
     */
    protected static void putPersonRelatable(final Intent intent, final PersonRelatable personRelatable) {
        if (personRelatable != null) {
            intent.putExtra(KEY_RELATABLE_ID, personRelatable.getInternalID());
            intent.putExtra(KEY_RELATABLE_TYPE, personRelatable.getPersonRelatableType());
        }
    }

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_form_overlay, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything reads the injected fields, and the subclass does the actual
        // injection.
        injectMembers();
        setCloseIcon();
        setTitle(getScreenTitleResID());

        final Intent intent = getIntent();
        // Only the ID extra is tested. If the type extra is missing, the cast below passes null as
        // the type.
        if (intent.hasExtra(KEY_RELATABLE_ID)) {
            personRelatable = Transaction.get(new Transaction.Getter<PersonRelatable>() {
                @Override
                public PersonRelatable get() throws Exception {
                    return PersonRelatableDao.getInstance().getPersonRelatable(intent.getLongExtra(KEY_RELATABLE_ID, -1),
                            (PersonRelatable.RelatableType) intent.getSerializableExtra(KEY_RELATABLE_TYPE));
                }
            });
        }

        final DynamicScreenData screen = DynamicScreenLoader.read(getScreenID());
        final LinearLayout container = findViewById(R.id.form_container);
        final TextView header = new TextView(this);
        header.setText(" ");
        formGenerator = new FormGenerator();
        // The search data only sets the starting values, and a restored state applied next
        // replaces them.
        formGenerator.generateForm(getScreenID(), screen.getFields(), readSearchData(intent.getStringExtra(KEY_SEARCH_DATA)),
                container, this, header, screen.getValidations(), new ArrayList<>(), FormGenerator.FormMode.CREATE);
        // Must follow generateForm, because the saved state is applied to the fields that
        // generateForm created.
        if (savedInstanceState != null) {
            formGenerator.populateForm(savedInstanceState.getString(FORM_CONTENT));
        }
    }

    /**
     * The search data is a JSON object of field IDs and values; anything else fills nothing.
     */
    private HashMap<String, String> readSearchData(final String searchData) {
        final HashMap<String, String> values = new HashMap<>();
        if (StringUtil.isNullOrEmpty(searchData)) {
            return values;
        }
        try {
            final JSONObject json = new JSONObject(searchData);
            for (final Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                // Every value becomes a string. For example, {"name":"Ann","age":30} gives name →
                // "Ann" and age → "30", and a nested object is kept as its JSON text.
                values.put(key, json.optString(key));
            }
        } catch (final JSONException e) {
            // Only the JSONObject constructor can throw here, so an invalid string leaves the map
            // empty and the form unfilled.
            LogUtil.error(getClass().getSimpleName(), "Invalid search data", e);
        }
        return values;
    }

    protected ProgressBar getProgressBar() {
        // Looked up again on each call. The subclass hands it to its loader to show progress.
        return findViewById(R.id.form_progress);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on formGenerator, which onCreate always sets before the activity can save state.
        outState.putString(FORM_CONTENT, formGenerator.onSaveInstanceState().toString());
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(getMenuResID(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == getActionItemID()) {
            onActionSelected();
            return true;
        }
        // Any other item, such as navigation, falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The loader's broadcasts reach the screen only while it is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(getLoaderReceiver(), getLoaderIntentFilter());
    }

    @Override
    protected void onStop() {
        // Unregistering needs the same receiver object that onStart registered. A broadcast sent
        // while the screen is stopped is not delivered to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getLoaderReceiver());
        super.onStop();
    }

    /**
     * Injects the subclass through the component, which also fills the fields of this class.
     */
    protected abstract void injectMembers();

    /**
     * Names both the screen definition read from DynamicScreenLoader and the form ID passed to
     * generateForm.
     */
    protected abstract String getScreenID();

    protected abstract int getScreenTitleResID();

    /**
     * The menu holds one action besides navigation; selecting it calls onActionSelected().
     */
    protected abstract int getMenuResID();

    protected abstract int getActionItemID();

    protected abstract void onActionSelected();

    /**
     * Must return the same object on every call, so that onStop unregisters the receiver onStart
     * registered.
     */
    protected abstract BroadcastReceiver getLoaderReceiver();

    protected abstract IntentFilter getLoaderIntentFilter();
}
