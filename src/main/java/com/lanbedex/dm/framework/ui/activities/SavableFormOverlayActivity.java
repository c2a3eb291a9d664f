/*
 * Gives form overlays a save action: the subclass names the menu resource and the item that saves,
 * and a tap on that item validates the form, hides the keyboard and passes the field values to
 * saveValues(). Any other item goes to the superclass.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the form overlays with one save item in their menu and no clients on the form. An
 * invalid form saves nothing and the screen stays open; a valid one is handed to saveValues().
 */
public abstract class SavableFormOverlayActivity extends FormOverlayActivity {

    @Override
    protected List<Client> listClients() {
        // Returns a fresh empty list on every call, so this base never offers client fields.
        return new ArrayList<>();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(getMenuResID(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == getSaveItemID()) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        if (!formGenerator.validateForm()) {
            return;
        }
        // The keyboard is hidden only after validation passes, so on a failed check it stays up
        // while the user corrects fields.
        DeviceUtil.toggleKeyboard(false, this);
        saveValues(formGenerator.saveFormHashMap());
    }

    protected abstract int getMenuResID();

    protected abstract int getSaveItemID();

    /**
     * Stores the values of the valid form.
     */
    protected abstract void saveValues(HashMap<String, String> values);
}
