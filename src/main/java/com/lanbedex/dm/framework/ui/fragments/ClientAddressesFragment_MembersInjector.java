/*
 * Fills both sharedPreferences fields of a ClientAddressesFragment, each from its own provider.
 * The field declared in BaseDetailTabListFragment is set first through that class's static
 * injector, and then the field declared in ClientAddressesFragment is set. Each injectMembers call
 * takes a value from each provider.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientAddressesFragment_MembersInjector implements MembersInjector<ClientAddressesFragment> {
  private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ClientAddressesFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClientAddressesFragment> create(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ClientAddressesFragment_MembersInjector(baseSharedPreferencesProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClientAddressesFragment instance) {
    // The base class and this fragment each declare their own sharedPreferences field, so each one
    // is assigned separately.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, baseSharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ClientAddressesFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
