/*
 * Sets five dependency fields on a BaseLoginActivity from providers. The constructor, also reached
 * through create, stores one provider per dependency. injectMembers calls get on each provider in
 * a fixed order and passes the result to the matching static inject method, which assigns the
 * activity field directly. The static methods can also be called on their own to set a single
 * field, which requires those fields to be accessible from this package.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.forms.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Delivers dependencies to an {@link BaseLoginActivity} instance.
 */
public final class BaseLoginActivity_MembersInjector implements MembersInjector<BaseLoginActivity> {

    /**
     * Providers are kept rather than values, so get runs on every injectMembers call and each
     * injected activity receives whatever the provider returns at that moment.
     */
    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
    private final Provider<FormOverviewSession> formOverviewSessionProvider;
    private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;
    private final Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

    public BaseLoginActivity_MembersInjector(
            Provider<AnalyticsTracker> trackerProvider,
            Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
            Provider<FormOverviewSession> formOverviewSessionProvider,
            Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
            Provider<BiometricAuthenticator> biometricAuthenticatorProvider) {
        this.trackerProvider = trackerProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.formOverviewSessionProvider = formOverviewSessionProvider;
        this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
        this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
    }

    public static MembersInjector<BaseLoginActivity> create(
            Provider<AnalyticsTracker> trackerProvider,
            Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
            Provider<FormOverviewSession> formOverviewSessionProvider,
            Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
            Provider<BiometricAuthenticator> biometricAuthenticatorProvider) {
        return new BaseLoginActivity_MembersInjector(trackerProvider, sharedPreferencesProvider, formOverviewSessionProvider, redirectAuthConfigurationProvider, biometricAuthenticatorProvider);
    }

    @Override
    public void injectMembers(BaseLoginActivity instance) {
        // Fields are assigned in this order: tracker, shared preferences, form overview session,
        // redirect auth configuration, biometric authenticator.
        injectTracker(instance, trackerProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectFormOverviewSession(instance, formOverviewSessionProvider.get());
        injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
        injectBiometricAuthenticator(instance, biometricAuthenticatorProvider.get());
    }

    public static void injectTracker(BaseLoginActivity instance, AnalyticsTracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectSharedPreferences(BaseLoginActivity instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectFormOverviewSession(BaseLoginActivity instance, FormOverviewSession formOverviewSession) {
        instance.formOverviewSession = formOverviewSession;
    }

    public static void injectRedirectAuthConfiguration(BaseLoginActivity instance, RedirectAuthConfiguration redirectAuthConfiguration) {
        instance.redirectAuthConfiguration = redirectAuthConfiguration;
    }

    public static void injectBiometricAuthenticator(BaseLoginActivity instance, BiometricAuthenticator biometricAuthenticator) {
        instance.biometricAuthenticator = biometricAuthenticator;
    }
}
