/*
 * Starts the Uploads app process by initializing the framework singletons with the application
 * context, then setting fresh random values for the database helper and the device key. onCreate
 * also logs the encrypted truststore key when one is configured and resets two upload preferences.
 * setup builds the Dagger component from both modules and only then hands over to the base class.
 * Both provider getters return a new UploadsDataProvider on each call.
 */
package com.lanbedex.uploads;

import android.app.Activity;
import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.di.DataProvider;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.uploads.data.db.UploadsDatabaseHelper;
import com.lanbedex.uploads.di.DaggerUploadsComponent;
import com.lanbedex.uploads.di.UploadsComponent;
import com.lanbedex.uploads.di.UploadsDataProvider;
import com.lanbedex.uploads.di.UploadsInjectionWrapper;
import com.lanbedex.uploads.ui.activities.SplashScreenActivity;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

/**
 * Application class for the Uploads app extended from base CitizenApplication which holds
 * the classes needed generically throughout the application. Initializes Dagger with the
 * Citizen and Uploads specific requirements.
 */
public class UploadsApplication extends CitizenApplication {

    /**
     * Length of each random string passed to the database helper and the device key setup.
     */
    private static final int STRING_LENGTH = 5;

    /**
     * Public so code that holds the application, such as UploadsSessionTimer, can reach the
     * component and inject itself; it stays null until setup runs.
     */
    public UploadsComponent uploadsComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        DeviceUtil.init(context);
        ConnectionUtil.init(context);
        BootstrapProperties.init(context);
        LogUtil.init(context);
        HeartBeatService.init(context);
        SecurityUtil.init(context);
        // A new five-character random string is generated on every process start, so this value
        // differs between launches.
        UploadsDatabaseHelper.init(context, StringUtil.randomString(STRING_LENGTH));
        // The device key is likewise built from two independent random strings per start.
        SecurityUtil.getInstance().setDeviceKey(
            StringUtil.randomString(STRING_LENGTH), StringUtil.randomString(STRING_LENGTH));
        CodeLookupCollection.init(this);
        String key = BootstrapProperties.getInstance().getTrustStoreKeyToEncrypt();
        // The encrypted form is logged only when a truststore key is configured; an empty value
        // skips the log line.
        if (!key.isEmpty()) {
            LogUtil.warn("SSL", "Truststore encrypted key: " + CipherUtil.getInstance().encryptString(key));
        }
        UploadsSharedPreferences preferences = new UploadsSharedPreferences(this);
        // The config flag is cleared on every start, so the configuration counts as not yet loaded
        // in the new process.
        preferences.setConfigLoaded(false);
        preferences.setPdfCoverImageProcessing(true);
    }

    /**
     * Performs the initial setup tasks that are required for the dependency injection to succeed.
     */
    @Override
    protected void setup() {
        SelfServiceFileCacheUtil.init(this);

        // The wrapper is initialized before the component is built; the session timer later
        // reaches this application through it to get uploadsComponent.
        UploadsInjectionWrapper.init(this);

        // Two getCitizenDataProvider calls happen here (one through getDataProvider), so each
        // module receives its own provider instance.
        uploadsComponent = DaggerUploadsComponent.builder()
                .lanbedexModule(new LanbedexModule(getDataProvider(), this))
                .citizenModule(new CitizenModule(this, UploadsApplication.this.getCitizenDataProvider()))
                .build();

        // The base setup is called last, after uploadsComponent has been assigned.
        super.setup();
    }

    @Override
    public CitizenDataProvider getCitizenDataProvider() {
        // Each call makes a new provider, so LanbedexModule and CitizenModule receive separate
        // instances.
        return new UploadsDataProvider(this);
    }

    @Override
    public DataProvider getDataProvider() {
        // Delegates to getCitizenDataProvider, so this also returns a new UploadsDataProvider on
        // each call.
        return getCitizenDataProvider();
    }

    @Override
    public Class<? extends Activity> getMainScreenClass() {
        return SplashScreenActivity.class;
    }
}
