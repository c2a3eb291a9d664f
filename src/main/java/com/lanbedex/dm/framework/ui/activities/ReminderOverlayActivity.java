/*
 * Base for overlay screens that collect a reminder text and a date and pass them to a subclass.
 * onCreate builds a two-field form with FormGenerator, seeded from getDefaultData. It then
 * restores the entered values and error markers that onSaveInstanceState stored as JSON strings. A
 * save menu item runs saveReminderHandler, which validates the form and hands the parsed date and
 * the title to the abstract saveReminder. Menu taps within a second of the last accepted one are
 * swallowed.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic reminder activity that can be extended by classes that require scheduling reminders
 */
public abstract class ReminderOverlayActivity extends DynamicScreenOverlay {

    /**
     * Bundle keys for the form's serialized content and its invalid-field JSON. The title and date
     * keys double as form field names and as keys into the saved form map.
     */
    private static final String FORM_CONTENT = "formContent";
    protected static final String REMINDER_TITLE = "reminderTitle";
    protected static final String REMINDER_DATE = "reminderDate";
    private static final String FORM_ERROR = "formError";

    /**
     * Menu.NONE is 0. The save item is added with this id and matched against it in
     * onOptionsItemSelected.
     */
    private int SAVE_MENU_ID = Menu.NONE;
    private FormGenerator formGenerator;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fileCacheUtil is only set by this call, after super.onCreate has returned.
        InjectionWrapper
                .getInstance()
                .getLanbedexApplication().lanbedexComponent.inject(this);

        // Only the date field carries a validation: it must be today or later, and a failure is
        // reported with the reminder_date_invalid text.
        List<Validation> validations = new ArrayList<>();
        validations.add(new Validation("GREATER_THAN_EQUAL_TODAY", getString(R.string.reminder_date_invalid)));

        formGenerator = new FormGenerator();
        List<FormField> formFields = new ArrayList<>();
        String dateTitle = getString(R.string.dialog_set_reminder_remind_title);
        FormField titleField = getFormField(REMINDER_TITLE, "multiline", null, getString(R.string.dialog_set_reminder_title), null);
        FormField dateField = getFormField(REMINDER_DATE, "datepicker", null, dateTitle, validations);
        formFields.add(titleField);
        formFields.add(dateField);

        // The form is rendered into the overlay's content container. The blank TextView passed
        // along is excluded from accessibility services, so it is not announced.
        LinearLayout layout = findViewById(R.id.activity_dynamic_overlay_content);
        TextView view = new TextView(this);
        view.setText(" ");
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Subclasses supply prefill values through getDefaultData; the base class returns an empty
        // map.
        HashMap<String, String> defaultData = getDefaultData();
        formGenerator.generateForm("reminder", formFields, defaultData, layout, this, view, new ArrayList<>());

        setCloseIcon();

        // Only after recreation: saved form content is applied to the form just generated, then
        // fields flagged invalid before are marked again from their JSON.
        if (savedInstanceState != null) {
            String formContentString = savedInstanceState.getString(FORM_CONTENT);
            if (!StringUtil.isNullOrEmpty(formContentString)) {
                formGenerator.populateForm(formContentString);
            }

            String formErrorString = savedInstanceState.getString(FORM_ERROR);
            if (!StringUtil.isNullOrEmpty(formErrorString)) {
                try {
                    JSONObject error = new JSONObject(formErrorString);
                    formGenerator.showInvalidFields(error);
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * The default returns a fresh empty map, so the form receives no default values unless a
     * subclass overrides this.
     */
    protected HashMap<String, String> getDefaultData() {
        return new HashMap<>();
    }

    /**
     * Does nothing when validation fails. Otherwise it reads the date string stored under
     * REMINDER_DATE, parses it as an ISO date and passes it along with the title text.
     */
    private void saveReminderHandler() {
        if (formGenerator.validateForm()) {
            HashMap<String, String> formData = formGenerator.saveFormHashMap();
            saveReminder(DateUtil.parseISODateString(formData.get(REMINDER_DATE)), formData.get(REMINDER_TITLE));
        }
    }

    public abstract void saveReminder(final Date date, final String reminderTitle);

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        // Both values are stored as strings, and onCreate reparses the error string with
        // JSONObject.
        icicle.putString(FORM_CONTENT, formGenerator.onSaveInstanceState().toString());
        icicle.putString(FORM_ERROR, formGenerator.getInvalidFields().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuItem item = menu.add(Menu.NONE, SAVE_MENU_ID, Menu.NONE, R.string.dynamic_screen_save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /**
     * Ignore repeated menu item clicks within CLICK_DELAY
     */
    private static final long CLICK_DELAY = 1000; //milliseconds
    private long mLastClickTime = 0;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // Debounce example: with clicks at elapsed times 5000 and 5600 ms, the second is ignored
        // because 600 < 1000, while a click at 6100 ms is handled. Ignored clicks do not move
        // mLastClickTime, and they still return true as consumed. The check comes before the id
        // dispatch, so it also covers the home button and items passed to super.
        if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_DELAY) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The home button closes the screen without saving.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        } else if (id == SAVE_MENU_ID) {
            saveReminderHandler();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return this.fileCacheUtil;
    }

}
