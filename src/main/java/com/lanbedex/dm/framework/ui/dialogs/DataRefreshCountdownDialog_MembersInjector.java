/*
 * Dagger members injector that sets DataRefreshCountdownDialog's package-visible sharedPreferences
 * field. On each call, injectMembers asks the provider for a value and assigns it through the
 * static injectSharedPreferences, which a component can also call directly. Injection has to
 * happen before onCreateDialog reads the field to compute the countdown.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataRefreshCountdownDialog_MembersInjector implements MembersInjector<DataRefreshCountdownDialog> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public DataRefreshCountdownDialog_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DataRefreshCountdownDialog> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DataRefreshCountdownDialog_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DataRefreshCountdownDialog instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DataRefreshCountdownDialog instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
