/*
 * Shows the "case_search" dynamic form in an overlay, checks it when the search menu item is
 * tapped, and passes the entered values to the view model to run the search. The screen definition
 * is stored only in onPreFormLoad, and listFields and listValidations read it from there, so they
 * depend on that hook having run first. The view model answers with one of two events. Results
 * close this overlay and open the results list; an error shows a no-results alert and leaves the
 * form open.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.ui.viewmodels.CasesSearchFormViewModel;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the server for cases with the "case_search" screen and opens the results.
 */
public class CasesSearchFormOverlayActivity extends DynamicFormOverlayActivity<CasesSearchFormViewModel> {

    private static final String SCREEN_ID = "case_search";

    /**
     * Null until onPreFormLoad has run; listFields and listValidations read it without a check.
     */
    private DynamicScreenData screen;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCloseIcon();
        // Calling finish after starting the results screen takes the form off the back stack, so
        // going back from the results does not return to it.
        viewModel.showResultsEvent.observe(this, ignored -> {
            ViewUtil.startActivity(this, new Intent(this, CasesSearchResultsActivity.class), true);
            finish();
        });
        // The event's payload is ignored, so every error event shows the same no-results message.
        viewModel.showErrorEvent.observe(this, ignored ->
                new AlertUtil().showNotificationAlert(this, getString(R.string.cases_search_no_results), getString(R.string.ok)));
    }

    @Override
    protected void onPreFormLoad() {
        screen = DynamicScreenLoader.read(SCREEN_ID);
    }

    @Override
    protected CasesSearchFormViewModel createViewModel() {
        return new ViewModelProvider(this, new CasesSearchFormViewModel.Factory(getApplication()))
                .get(CasesSearchFormViewModel.class);
    }

    @Override
    protected List<FormField> listFields() {
        return screen.getFields();
    }

    @Override
    protected List<Validation> listValidations() {
        return screen.getValidations();
    }

    /**
     * The search form offers no clients, so an empty list is returned on each call.
     */
    @Override
    protected List<Client> listClients() {
        return new ArrayList<>();
    }

    /**
     * Nothing is prefilled, so each search starts from an empty form.
     */
    @Override
    protected HashMap<String, String> getDefaultValues() {
        return new HashMap<>();
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.cases_search_title);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.cases_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The item is consumed even when validation fails; nothing is sent and the keyboard stays
        // up until the form is valid.
        if (item.getItemId() == R.id.cases_search_search) {
            if (formGenerator.validateForm()) {
                DeviceUtil.toggleKeyboard(false, this);
                viewModel.performSearch(formGenerator.saveFormHashMap());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
