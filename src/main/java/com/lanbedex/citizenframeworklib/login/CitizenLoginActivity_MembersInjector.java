/*
 * Sets the injected dependencies of a CitizenLoginActivity through Dagger's MembersInjector
 * contract. The injector keeps one Provider per dependency, which it receives through create or
 * the constructor. injectMembers pulls a value from each provider and stores it on the activity.
 * Five of the values go through the static inject methods of BaseLoginActivity_MembersInjector,
 * because those fields belong to the base login activity; only localFormLoader is written here
 * directly. Every call to injectMembers asks each provider again, so whether the activity gets a
 * shared or a fresh object depends on how that provider was bound.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.dm.framework.forms.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CitizenLoginActivity_MembersInjector implements MembersInjector<CitizenLoginActivity> {
  /**
   * Providers are held instead of values, so no dependency is resolved by this class until
   * injectMembers runs.
   */
  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<FormOverviewSession> formOverviewSessionProvider;

  private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  private final Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

  private final Provider<LocalFormLoader> localFormLoaderProvider;

  public CitizenLoginActivity_MembersInjector(Provider<AnalyticsTracker> trackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider,
      Provider<LocalFormLoader> localFormLoaderProvider) {
    this.trackerProvider = trackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.formOverviewSessionProvider = formOverviewSessionProvider;
    this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
    this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
    this.localFormLoaderProvider = localFormLoaderProvider;
  }

  /**
   * Static factory that only forwards to the constructor and returns the injector under its
   * MembersInjector interface type.
   */
  public static MembersInjector<CitizenLoginActivity> create(
      Provider<AnalyticsTracker> trackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider,
      Provider<LocalFormLoader> localFormLoaderProvider) {
    return new CitizenLoginActivity_MembersInjector(
        trackerProvider, sharedPreferencesProvider, formOverviewSessionProvider, redirectAuthConfigurationProvider, biometricAuthenticatorProvider, localFormLoaderProvider);
  }

  @Override
  public void injectMembers(CitizenLoginActivity instance) {
    // Base-class fields are filled first, in the order tracker, shared preferences, form overview
    // session, redirect configuration and biometric authenticator; the subclass's own field comes
    // last.
    BaseLoginActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, formOverviewSessionProvider.get());
    BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticatorProvider.get());
    injectLocalFormLoader(instance, localFormLoaderProvider.get());
  }

  /**
   * Assigns the field directly, so localFormLoader on CitizenLoginActivity must stay non-private
   * and visible from this package. Because the method is public and static, it can set this one
   * field without an injector instance.
   */
  public static void injectLocalFormLoader(CitizenLoginActivity instance,
      LocalFormLoader localFormLoader) {
    instance.localFormLoader = localFormLoader;
  }
}
