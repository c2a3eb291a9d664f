/*
 * Supplies the sharedPreferences field of DynamicDataRelatableDao. injectMembers takes a value
 * from the provider given at creation and hands it to the static injectSharedPreferences, which
 * writes the package-visible field directly. That static method can also set the field when a
 * value is already in hand, without a provider.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicDataRelatableDao_MembersInjector
        implements MembersInjector<DynamicDataRelatableDao> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public DynamicDataRelatableDao_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DynamicDataRelatableDao> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DynamicDataRelatableDao_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DynamicDataRelatableDao instance) {
    // The provider is asked for a value on every injection call.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DynamicDataRelatableDao instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
