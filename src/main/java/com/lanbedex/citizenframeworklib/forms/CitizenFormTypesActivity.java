/*
 * Screen that lists case form types, optionally filtered by a type string, under a caller-supplied
 * title. launch passes the type and title as intent extras. onCreate reads them back, builds a
 * CitizenFormTypesViewModel for that type and adds a CitizenFormTypesFragment. The activity also
 * serves as the FormTypesProvider, handing the view model's full and starred lists out as
 * LiveData. When the fragment starts creating a form it calls onFormTypeSelected, which closes
 * this screen.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.forms.FormTypesProvider;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

public class CitizenFormTypesActivity extends BaseSelfServiceActivity implements FormTypesProvider {

    /**
     * Intent extra keys; launch writes them and onCreate reads them, so both must use these same
     * constants.
     */
    private static final String TYPE = "type";
    private static final String TITLE = "title";

    private Toolbar toolbar;
    private CitizenFormTypesViewModel viewModel;

    /**
     * Launches the FormTypes activity.
     *
     * @param context the parent context
     * @param type which type of form to display
     * @param title what the toolbar title should be
     */
    public static void launch(final Context context, final String type, final String title) {
        final Intent intent = new Intent(context, CitizenFormTypesActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(TITLE, title);
        ViewUtil.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before any injected field is used in this
        // method.
        CitizenInjectionWrapper.getInstance().getCitizenApplication()
            .citizenComponent.inject(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title comes from the launch extras; if the activity was started without them, this
        // is null.
        setTitle(getIntent().getStringExtra(TITLE));
        setToolbarActionBack();

        String type = getIntent().getStringExtra(TYPE);

        // The factory passes the type filter into the view model's constructor. ViewModelProviders
        // keeps the same instance across configuration changes, so only the type from the first
        // creation is used.
        viewModel = ViewModelProviders.of(this, new CitizenFormTypesViewModel.Factory(getApplication(), type))
                .get(CitizenFormTypesViewModel.class);

        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and replacing it again would rebuild the list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_citizen_form_types_container,
                    CitizenFormTypesFragment.newInstance(type))
                .commit();
        }
    }

    /**
     * Calls super.finish directly, which skips this class's finish override and so its slide
     * transition.
     */
    void onFormTypeSelected() {
        super.finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_citizen_form_types;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Sets the exit animation after finishing, so closing through back or finish() slides the
        // screen out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public LiveData<List<FormTypeItem>> getFormTypesEvent() {
        // Both list events come from the view model, which was built in onCreate; they must not be
        // requested before onCreate has run.
        return viewModel.getFormTypesData();
    }

    @Override
    public LiveData<List<FormTypeItem>> getStarredTypesEvent() {
        return viewModel.getStarredFormTypesData();
    }

    @Override
    public String getStarredEmptyText() {
        return "";
    }

    @Override
    public void onItemClicked(FormTypeItem formTypeItem) {

    }

    @Override
    public void onStarClick(FormTypeItem formTypeItem) {

    }
}
