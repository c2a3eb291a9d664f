/*
 * Runs the same save flow as the form overlay base, but for any overlay that holds one generated
 * form. It inflates the form overlay layout into the parent and the subclass menu. On the save
 * item it validates, hides the keyboard and calls saveValues(), in that order.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.HashMap;

/**
 * Base of the overlays that show one generated form with one save item in their menu (the form
 * overlays of that kind use SavableFormOverlayActivity). An invalid form saves nothing and the
 * screen stays open; a valid one is handed to saveValues().
 */
public abstract class SavableOverlayActivity extends DMOverlayActivity {

    /**
     * save() calls this without a null check, so a subclass must assign it before the save item
     * can be tapped.
     */
    protected FormGenerator formGenerator;

    @Override
    protected void attachContentView(final ViewGroup parent) {
        // attachToRoot is true, so the inflated layout is added straight into parent.
        getLayoutInflater().inflate(R.layout.activity_form_overlay, parent, true);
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
