/*
 * Dagger MembersInjector that gives a CitizenMultiFactorAuthenticationActivity its
 * CitizenSharedPreferences. create wraps the single provider in a new injector. injectMembers asks
 * that provider for a value on every call and assigns it through the static
 * injectCitizenSharedPreferences, which writes the activity's field directly and can also be
 * called alone.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CitizenMultiFactorAuthenticationActivity_MembersInjector implements MembersInjector<CitizenMultiFactorAuthenticationActivity> {
  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  public CitizenMultiFactorAuthenticationActivity_MembersInjector(
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<CitizenMultiFactorAuthenticationActivity> create(
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new CitizenMultiFactorAuthenticationActivity_MembersInjector(
        citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CitizenMultiFactorAuthenticationActivity instance) {
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenSharedPreferences(
      CitizenMultiFactorAuthenticationActivity instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    // Plain field assignment, so this field on the activity must stay non-private and visible from
    // this package.
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
