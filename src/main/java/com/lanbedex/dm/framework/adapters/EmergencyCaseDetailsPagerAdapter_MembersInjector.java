/*
 * Supplies the shared preferences dependency to an EmergencyCaseDetailsPagerAdapter by writing its
 * injected field directly.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyCaseDetailsPagerAdapter_MembersInjector implements MembersInjector<EmergencyCaseDetailsPagerAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public EmergencyCaseDetailsPagerAdapter_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<EmergencyCaseDetailsPagerAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EmergencyCaseDetailsPagerAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(EmergencyCaseDetailsPagerAdapter instance) {
    // A value is taken from the provider on each injection, so whether instances share one
    // preferences object depends on the provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so the assignment can be made without an injector instance; it compiles only because
   * the target field is package-private and this class shares its package.
   */
  public static void injectSharedPreferences(EmergencyCaseDetailsPagerAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
