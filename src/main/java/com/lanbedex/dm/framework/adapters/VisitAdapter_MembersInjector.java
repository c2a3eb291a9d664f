/*
 * Sets VisitAdapter's sharedPreferences field from a provider. injectMembers takes a value from
 * the provider on each call and writes it straight into the package-visible field, which is why
 * that field cannot be private.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VisitAdapter_MembersInjector implements MembersInjector<VisitAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public VisitAdapter_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<VisitAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new VisitAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(VisitAdapter instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // The static form writes a value the caller already holds, with no provider involved.
  public static void injectSharedPreferences(VisitAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
