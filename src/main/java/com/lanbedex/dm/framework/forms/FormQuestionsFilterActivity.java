/*
 * Shows two switches, mandatory-only and unanswered-only, and keeps them in step with
 * FormFilterPreferences. Each switch starts from the stored flag, and every toggle is written
 * straight back. The preferences and the file cache util are injected in onCreate. The cache util
 * reaches BaseActivity through getBaseFileCacheUtil. The up arrow acts as Back.
 */
package com.lanbedex.dm.framework.forms;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

/**
 * Chooses which questions FormQuestionsActivity lists. Each change is saved at once.
 */
public class FormQuestionsFilterActivity extends BaseActivity {

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    FormFilterPreferences formFilterPreferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so fileCacheUtil and formFilterPreferences stay
        // null until this line has run.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final CompoundButton mandatoryOnly = findViewById(R.id.activity_form_questions_filter_mandatory);
        // setChecked runs before the listener is attached, so loading the stored value does not
        // write it back to the preferences.
        mandatoryOnly.setChecked(formFilterPreferences.isMandatoryOnly());
        mandatoryOnly.setOnCheckedChangeListener((button, checked) -> formFilterPreferences.setMandatoryOnly(checked));

        final CompoundButton unansweredOnly = findViewById(R.id.activity_form_questions_filter_unanswered);
        unansweredOnly.setChecked(formFilterPreferences.isUnansweredOnly());
        unansweredOnly.setOnCheckedChangeListener((button, checked) -> formFilterPreferences.setUnansweredOnly(checked));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_form_questions_filter;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Treats the up arrow as Back and returns true, so the menu event stops here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
