/*
 * Binds a RefreshDataViewModel into a data-binding layout and then only reacts to its four events.
 * Closing finishes the screen, and a failed upload shows a long toast. An error shows an alert
 * that finishes on OK. Completion starts the class named by the injected mainScreenClassName
 * string and finishes this screen.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.databinding.ActivityRefreshDataBinding;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LogUtil;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Uploads the pending changes and downloads the data again, showing the step in progress. Once
 * complete, the app's main screen opens in its place.
 */
public class RefreshDataActivity extends BaseActivity {

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * The class name is resolved by reflection in openMainScreen. A name with no matching class
     * ends the refresh without opening a main screen.
     */
    @Inject
    @Named("mainScreenClassName")
    String mainScreenClass;

    private ActivityRefreshDataBinding binding;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_refresh_data;
    }

    @Override
    protected void loadLayout() {
        // binding is set only here. onCreate uses it after super.onCreate, so it relies on the
        // base class having called loadLayout by then.
        binding = ActivityRefreshDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // The factory passes the Application to the view model. ViewModelProvider keeps the same
        // instance across configuration changes, so a refresh in progress is not restarted by a
        // rotation.
        final RefreshDataViewModel viewModel = new ViewModelProvider(this, new RefreshDataViewModel.Factory(getApplication()))
                .get(RefreshDataViewModel.class);
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        viewModel.closeScreenEvent.observe(this, ignored -> finish());
        viewModel.uploadFailedEvent.observe(this, ignored ->
                Toast.makeText(this, R.string.data_refresh_upload_failed, Toast.LENGTH_LONG).show());
        viewModel.errorEvent.observe(this, message ->
                new AlertUtil().showNotificationAlert(this, message, getString(R.string.ok), (dialog, which) -> finish()));
        viewModel.refreshCompleteEvent.observe(this, ignored -> openMainScreen());
    }

    private void openMainScreen() {
        try {
            final Intent intent = new Intent(this, Class.forName(mainScreenClass));
            // If the main screen already runs in the task, CLEAR_TOP closes the activities above
            // it instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (final ClassNotFoundException e) {
            LogUtil.error(RefreshDataActivity.class.getSimpleName(), "Unknown main screen " + mainScreenClass, e);
        }
        // Runs even when the class lookup failed, so this screen always closes once the refresh is
        // complete.
        finish();
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
