/*
 * Sets the injected fields of a DMDrawActivity from five providers. Three values go into
 * BaseActivity's fields through BaseActivity_MembersInjector, and two go into DMDrawActivity's own
 * fileCacheUtil and sharedPreferences. injectMembers calls get on every provider once per
 * instance, and create simply wraps the constructor.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DMDrawActivity_MembersInjector implements MembersInjector<DMDrawActivity> {
    /**
     * The base-prefixed providers fill BaseActivity's fields; the unprefixed ones fill the fields
     * declared in DMDrawActivity, so the same types appear twice.
     */
    private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;

    private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

    private final Provider<BaseFileCacheUtil> baseFileCacheUtilProvider;

    private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    public DMDrawActivity_MembersInjector(
            Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
            Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
            Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
            Provider<BaseFileCacheUtil> fileCacheUtilProvider,
            Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
        this.logoutRequestUtilProvider = logoutRequestUtilProvider;
        this.baseFileCacheUtilProvider = baseFileCacheUtilProvider;
        this.fileCacheUtilProvider = fileCacheUtilProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<DMDrawActivity> create(
            Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
            Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
            Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
            Provider<BaseFileCacheUtil> fileCacheUtilProvider,
            Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new DMDrawActivity_MembersInjector(
                baseSharedPreferencesProvider,
                logoutRequestUtilProvider,
                baseFileCacheUtilProvider,
                fileCacheUtilProvider,
                sharedPreferencesProvider);
    }

    /**
     * Base-class fields are set first, then the fields declared in DMDrawActivity. onCreate also
     * requests injection through lanbedexComponent.
     */
    @Override
    public void injectMembers(DMDrawActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(
                instance, baseSharedPreferencesProvider.get());
        BaseActivity_MembersInjector.injectLogoutRequestUtil(
                instance, logoutRequestUtilProvider.get());
        BaseActivity_MembersInjector.injectFileCacheUtil(
                instance, baseFileCacheUtilProvider.get());
        injectFileCacheUtil(instance, fileCacheUtilProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Writes the package-private field directly, so this class must stay in DMDrawActivity's
     * package, and renaming the field needs a matching change here.
     */
    public static void injectFileCacheUtil(DMDrawActivity instance, BaseFileCacheUtil fileCacheUtil) {
        instance.fileCacheUtil = fileCacheUtil;
    }

    /**
     * Sets the sharedPreferences that getCanvasWidth and getCanvasHeight read; it has the same
     * package and field-name coupling as injectFileCacheUtil.
     */
    public static void injectSharedPreferences(
            DMDrawActivity instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
