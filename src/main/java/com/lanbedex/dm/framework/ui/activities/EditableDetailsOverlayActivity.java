/*
 * Base class for detail overlays that show an item in a generated form and can switch it between
 * viewing and editing. The editing flag is the shared state. The menu hides or shows the edit and
 * save items from it, and the selected item or back press changes it and then redraws through
 * showForm. Subclasses supply the menu, item IDs, permission check, rendering and saving.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.FormGenerator;

/**
 * Base of the detail overlays that show an item in a generated form and edit it in place: the
 * menu offers an edit item while viewing (when the item can be edited) and a save item while
 * editing. Back leaves edit mode without saving, unless the subclass says otherwise.
 */
public abstract class EditableDetailsOverlayActivity extends DMOverlayActivity {

    /**
     * Subclasses create and use this generator in showForm and save.
     */
    protected FormGenerator formGenerator;
    /**
     * Starts false, so the item is first shown read-only.
     */
    protected boolean editing;

    @Override
    protected void attachContentView(final ViewGroup parent) {
        // Every subclass uses the same form layout inside the overlay.
        getLayoutInflater().inflate(R.layout.activity_form_overlay, parent, true);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(getMenuResID(), menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Both item IDs must exist in the menu from getMenuResID, since the findItem result is
        // used directly. The edit item shows only while viewing an item that canEdit allows.
        menu.findItem(getEditItemID()).setVisible(!editing && canEdit());
        menu.findItem(getSaveItemID()).setVisible(editing);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == getEditItemID()) {
            // The flag is set before showForm so the form is rebuilt in edit mode.
            editing = true;
            showForm();
            return true;
        } else if (id == getSaveItemID()) {
            // Whether editing ends after a save is left to the subclass.
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back while editing first returns to the read-only view; a second back leaves the screen.
        // A subclass that returns false here makes back close the screen directly.
        if (editing && backLeavesEditMode()) {
            editing = false;
            showForm();
        } else {
            super.onBackPressed();
        }
    }

    protected boolean backLeavesEditMode() {
        return true;
    }

    protected abstract int getMenuResID();

    protected abstract int getEditItemID();

    protected abstract int getSaveItemID();

    /**
     * Whether the shown item may be edited (the edit item shows only then).
     */
    protected abstract boolean canEdit();

    /**
     * Shows the item read-only or, while editing, in an editable form.
     */
    protected abstract void showForm();

    /**
     * Saves the edited form; an invalid form saves nothing.
     */
    protected abstract void save();
}
