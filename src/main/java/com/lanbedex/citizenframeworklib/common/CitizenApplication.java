/*
 * Application base for Citizen Services apps. At startup it builds the Dagger component from a
 * data provider that the subclass supplies, then configures the shared Collect forms instance with
 * app-specific delegates and listeners. The same provider result feeds both CitizenModule and
 * LanbedexModule, and getDataProvider also delegates to it, so a subclass implements the data
 * source in one place. It also opens the Connect Account screen using the first stored back-end
 * configuration, and it sends form help clicks to a text overlay.
 */
package com.lanbedex.citizenframeworklib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.di.CitizenComponent;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.citizenframeworklib.di.DaggerCitizenComponent;
import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.di.DataProvider;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.ui.DMDrawDelegate;
import com.lanbedex.dm.framework.ui.DMViewImageDelegate;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.AddressTextView;

import io.card.payment.CaptureCardLauncher;

import java.util.List;

import org.raltalor.collect.android.application.Collect;

/**
 * <p>Extending {@link LanbedexApplication} for use in Citizen Services apps</p>
 */
public abstract class CitizenApplication extends LanbedexApplication {
    /**
     * Null until onCreate builds it. Injection sites such as fragments reach it through
     * CitizenInjectionWrapper, so they must run after application startup.
     */
    public CitizenComponent citizenComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before citizenComponent exists, so code that reaches the component through
        // the wrapper only works once onCreate has returned.
        CitizenInjectionWrapper.init(this);

        // Fetched once into a local so that both modules receive the very same provider object
        // from this one call.
        final CitizenDataProvider citizenDataProvider = getCitizenDataProvider();
        citizenComponent = DaggerCitizenComponent.builder()
                .citizenModule(new CitizenModule(this, citizenDataProvider))
                .lanbedexModule(new LanbedexModule(citizenDataProvider, this))
                .build();

        Collect collectApp = Collect.getInstance();
        // Collect may already exist. It is created and initialised only when getInstance returns
        // null, and is then fetched again so collectApp is non-null below.
        if (collectApp == null) {
            new Collect().init(getApplicationContext());
            collectApp = Collect.getInstance();
        }
        collectApp.setDrawActivityDelegate(new DMDrawDelegate());
        collectApp.setViewImageActivityDelegate(new DMViewImageDelegate());
        collectApp.setPasswordConfirmListener((activity, requestCode, screenTitle, message) -> {
            PasswordConfirmationActivity.launch(activity, requestCode, screenTitle, message);
        });
        collectApp.setScanCreditCardListener(new CaptureCardLauncher());
        collectApp.setPreferPortrait(true);
        // Help taps inside forms go to onHelpClick, which shows the help text in an overlay.
        collectApp.setOnHelpClickListener((activity, helpText, helpHeading) -> {
            onHelpClick(activity, helpText, helpHeading);
        });
        collectApp.setAddressWidgetViewFactory(context -> new AddressTextView(context));
    }

    /**
     * <p>Launches the Connect Account screen from the given activity, using the first
     * back-end system configuration.</p>
     * @param activity source {@link Activity}
     * @param goBackOnSuccess passed on to the Connect Account screen
     * @param logoutOnExit passed on to the Connect Account screen
     */
    public void launchConnectAccount(final Activity activity, final boolean goBackOnSuccess, final boolean logoutOnExit) {
        List<BackEndSystemConfiguration> configs = Transaction.get(new Transaction.Getter<List<BackEndSystemConfiguration>>() {
            @Override
            public List<BackEndSystemConfiguration> get() throws Exception {
                return BackEndSystemConfigurationDao.getInstance().readAll();
            }
        });
        // Requires at least one stored configuration. Only the first one is used, and its
        // reference is what the Connect Account screen receives.
        final BackEndSystemConfiguration config = configs.get(0);
        Intent intent = ConnectAccountFormActivity.Companion.newIntent(
                activity,
                config.getReference(),
                goBackOnSuccess,
                logoutOnExit
        );
        ViewUtil.startActivity(activity, intent, true);
    }

    public abstract CitizenDataProvider getCitizenDataProvider();

    @Override
    public DataProvider getDataProvider() {
        // Delegates to getCitizenDataProvider, so subclasses implement only that one method for
        // both framework and Citizen code.
        return getCitizenDataProvider();
    }

    private void onHelpClick(final Context ctx, final String helpText, final String helpHeading) {
        // The overlay title is always the fixed form-help string, while helpText and helpHeading
        // come from the form.
        TextOverlayActivity.launch(ctx, getString(R.string.form_help_screen_title), helpText, helpHeading);
    }
}
