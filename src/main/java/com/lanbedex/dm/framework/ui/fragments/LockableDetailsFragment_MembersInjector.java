/*
 * Dagger members injector for LockableDetailsFragment. It holds one provider each for the shared
 * preferences and the redirect auth configuration. injectMembers takes a value from each provider
 * and writes it into the fragment's package-private fields. The static inject methods set one
 * field directly, and create is a factory that does the same as the constructor.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockableDetailsFragment_MembersInjector implements MembersInjector<LockableDetailsFragment> {
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

    public LockableDetailsFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
            Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
    }

    public static MembersInjector<LockableDetailsFragment> create(
            Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
            Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider) {
        return new LockableDetailsFragment_MembersInjector(sharedPreferencesProvider, redirectAuthConfigurationProvider);
    }

    @Override
    public void injectMembers(LockableDetailsFragment instance) {
        // Each injection asks both providers again, so whether instances are shared depends on the
        // providers' scope.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    }

    public static void injectSharedPreferences(LockableDetailsFragment instance,
            LanbedexSharedPreferences sharedPreferences) {
        // Direct field assignment works because the field is package-private and this class is in
        // the same package.
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectRedirectAuthConfiguration(LockableDetailsFragment instance,
            RedirectAuthConfiguration redirectAuthConfiguration) {
        instance.redirectAuthConfiguration = redirectAuthConfiguration;
    }
}
