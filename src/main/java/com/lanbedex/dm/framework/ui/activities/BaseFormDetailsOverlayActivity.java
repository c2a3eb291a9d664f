/*
 * Shows a record's stored field values as a form that switches between a view layout and an edit
 * layout, and writes edits back as DynamicData rows. onPreFormLoad reads both screen definitions
 * once, and the default values, field list, validations and title are then taken from whichever
 * definition matches the current mode. The options menu drives the mode: Edit switches to EDIT,
 * while Save validates, upserts one DynamicData per form result, runs the subclass's
 * updateDatabase in a second transaction and returns to VIEW. Back in EDIT mode returns to VIEW
 * rather than closing the screen.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.FormGenerator.FormMode;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This abstract class provides a clean and simple generalization to generate Forms based on Dynamic Screens.
 * This provides a way to view and edit data associated to a specified {@link DynamicDataRelatable}.
 * The behavior of this Activity is to display an edit screen upon selecting Edit MenuItem.
 * <p/>
 * Inheriting sub-classes shall care for updating their other database elements in {@link #updateDatabase()}.
 */
public abstract class BaseFormDetailsOverlayActivity extends FormOverlayActivity {

    /**
     * Filled once in onPreFormLoad; every mode-dependent lookup reads these fields, so they must
     * be set before the form is built.
     */
    private DynamicScreenData viewScreenData;
    private DynamicScreenData editScreenData;

    /**
     * Captured in onPrepareOptionsMenu; showAvailableMenuItems and the Edit branch dereference
     * them, so those paths rely on the menu having been prepared first.
     */
    private MenuItem editMenuItem;
    private MenuItem saveMenuItem;

    @Override
    protected void onPreFormLoad() {
        super.onPreFormLoad();
        // Both definitions are read up front, so switching between view and edit later needs no
        // further reads.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                loadData();

                // Fetch right screen data
                viewScreenData = DynamicScreenLoader.read(getViewFormName());
                editScreenData = DynamicScreenLoader.read(getEditFormName());
            }
        });
    }

    /**
     * Override this method to load optional data.
     * Called within a transaction before the screen data is read.
     */
    protected void loadData() {
        // No-op
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        // For each field of the current screen, every DynamicData row with the same field ID is
        // scanned; null or empty values become "", and fields with no row get no entry. If two
        // rows share an ID the later one wins because put overwrites, e.g. fields [a, b] with rows
        // [a="x", a=null] give {a=""}.
        HashMap<String, String> values = new HashMap<>();

        DynamicScreenData currentDynamicScreenData = getCurrentDynamicScreenData();
        List<FormField> fields = currentDynamicScreenData.getFields();
        List<DynamicData> dynamicData = getDynamicDataRelatable().getDynamicData();
        for (FormField ff : fields) {
            String definedTag = ff.getFieldID();
            for (DynamicData data : dynamicData) {
                if (!data.getFieldID().equals(definedTag)) {
                    continue;
                }
                String value = data.getValue();
                if (StringUtil.isNullOrEmpty(value)) {
                    value = "";
                }
                values.put(definedTag, value);
            }
        }
        return values;
    }

    @Override
    protected String getScreenTitle() {
        FormMode currentMode = getCurrentMode();
        // Any mode other than VIEW takes the edit title.
        return currentMode == FormMode.VIEW ? getViewScreenTitle() : getEditScreenTitle();
    }

    /**
     * @return Title to be used as the screen title in view mode.
     */
    protected abstract String getViewScreenTitle();

    /**
     * @return Title to be used as the screen title upon edit.
     */
    protected abstract String getEditScreenTitle();

    /**
     * @return Name of the form used in view mode
     */
    protected abstract String getViewFormName();

    /**
     * @return Name of the form used in edit mode
     */
    protected abstract String getEditFormName();

    @Override
    protected List<FormField> listFields() {
        DynamicScreenData dynamicScreenData = getCurrentDynamicScreenData();
        return dynamicScreenData.getFields();
    }

    @Override
    protected List<Validation> listValidations() {
        DynamicScreenData dynamicScreenData = getCurrentDynamicScreenData();
        return dynamicScreenData.getValidations();
    }

    private DynamicScreenData getCurrentDynamicScreenData() {
        // Any mode other than VIEW selects the edit definition.
        return getCurrentMode() == FormMode.VIEW ? viewScreenData : editScreenData;
    }

    /**
     * @return {@link DynamicDataRelatable} of results
     */
    public abstract DynamicDataRelatable getDynamicDataRelatable();

    /**
     * @return Whether this form details shall be editable.
     */
    protected abstract boolean isEditable();

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.assessment_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Re-run whenever the menu is prepared, so the stored item references and their visibility
        // are refreshed each time.
        editMenuItem = menu.findItem(R.id.action_assessment_details_edit);
        saveMenuItem = menu.findItem(R.id.action_assessment_details_save);

        showAvailableMenuItems();

        return true;
    }

    private void showAvailableMenuItems() {
        FormMode currentMode = getCurrentMode();
        boolean viewMode = currentMode == FormMode.VIEW;

        // Edit appears only when the subclass allows editing, the screen is in VIEW mode and the
        // edit form has at least one field; Save appears only in EDIT mode.
        editMenuItem.setVisible(isEditable() && viewMode && !editScreenData.getFields().isEmpty());
        saveMenuItem.setVisible(currentMode == FormMode.EDIT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_assessment_details_edit) {
            // Items are toggled directly and the title is reset, because the title depends on the
            // mode just changed.
            editMenuItem.setVisible(false);
            saveMenuItem.setVisible(true);
            setCurrentMode(FormMode.EDIT);
            setTitle(getScreenTitle());

            return true;
        } else if (itemId == R.id.action_assessment_details_save) {
            saveItem();
            return true;
        }

        // Unhandled items fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void saveItem() {
        // Check if result form is valid
        if (formGenerator.validateForm()) {
            DeviceUtil.toggleKeyboard(false, this);

            final HashMap<String, String> results = formGenerator.saveFormHashMap();
            // The form results are copied entry by entry into a separate map, which is what
            // updateCustomFields receives.
            HashMap<String, String> results2 = new HashMap<>();
            for (Map.Entry<String, String> entry : results.entrySet()) {
                results2.put(entry.getKey(), entry.getValue());
            }

            // Custom fields are written in their own Transaction.run call before updateDatabase
            // runs in a second one.
            updateCustomFields(results2);

            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    updateDatabase();
                }
            });

            // RESULT_OK tells the calling activity that data was saved; the screen then returns to
            // VIEW and the menu is refreshed.
            setResult(RESULT_OK);
            setCurrentMode(FormMode.VIEW);
            showAvailableMenuItems();
        }
    }

    /**
     * Update DynamicData with the given form results.
     *
     * @param results of the form as String HashMap.
     */
    private void updateCustomFields(final HashMap<String, String> results) {
        final DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                DynamicDataRelatable dynamicDataRelatable = getDynamicDataRelatable();
                List<DynamicData> dynamicDataList = dynamicDataRelatable.getDynamicData();
                // Each result entry leads to exactly one update or insert.
                for (Map.Entry<String, String> entry : results.entrySet()) {
                    updateCustomField(dynamicDataRelatable, dynamicDataList, entry, dynamicDataDAO);
                }
            }
        });
    }

    protected void updateCustomField(final DynamicDataRelatable dynamicDataRelatable,
                                     final List<DynamicData> dynamicDataList,
                                     final Map.Entry<String, String> entry, final DynamicDataDAO dynamicDataDAO) throws SQLException {
        // An existing row with the entry's field ID is updated; otherwise a new row linked to the
        // relatable is inserted. Being protected, subclasses can change how a single entry is
        // stored.
        boolean updated = updateExistingData(entry, dynamicDataList, dynamicDataDAO);
        if (!updated) {
            DynamicData dynamicData = new DynamicData();
            dynamicData.setRelatable(dynamicDataRelatable);
            dynamicData.setFieldID(entry.getKey());
            dynamicData.setValue(entry.getValue());

            dynamicDataDAO.insert(dynamicData);
        }
    }

    private boolean updateExistingData(final Map.Entry<String, String> entry, final List<DynamicData> dynamicDataList,
                                       final DynamicDataDAO dynamicDataDAO) throws SQLException {
        boolean updated = false;
        // Only the first row whose field ID matches is updated, because the loop breaks after it;
        // false is returned for an empty list or when no row matches.
        for (DynamicData dynamicData : dynamicDataList) {
            String fieldID = dynamicData.getFieldID();
            if (!entry.getKey().equals(fieldID)) {
                continue;
            }
            dynamicData.setValue(entry.getValue());
            dynamicDataDAO.update(dynamicData);
            updated = true;
            break;
        }
        return updated;
    }

    @Override
    public void onBackPressed() {
        DeviceUtil.toggleKeyboard(false, this);

        // In EDIT mode Back only returns to VIEW and refreshes the menu and title; the activity
        // closes only when Back is pressed in VIEW mode.
        if (getCurrentMode() == FormMode.EDIT) {
            setCurrentMode(FormMode.VIEW);
            showAvailableMenuItems();

            setTitle(getScreenTitle());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Call by {@link #saveItem()} to update database elements.
     *
     * @throws SQLException
     */
    protected abstract void updateDatabase() throws SQLException;
}
