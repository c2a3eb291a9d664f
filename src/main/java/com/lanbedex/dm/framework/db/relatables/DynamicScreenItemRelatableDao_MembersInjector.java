/*
 * Sets the sharedPreferences field of DynamicScreenItemRelatableDao. create wraps the provider,
 * injectMembers pulls a value from it, and the static injectSharedPreferences assigns the field
 * directly, so it can also be called when a value is already in hand. The field must stay
 * non-private within that package for this assignment to compile.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicScreenItemRelatableDao_MembersInjector
    implements MembersInjector<DynamicScreenItemRelatableDao> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public DynamicScreenItemRelatableDao_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DynamicScreenItemRelatableDao> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DynamicScreenItemRelatableDao_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DynamicScreenItemRelatableDao instance) {
    // The provider is queried on every injection.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DynamicScreenItemRelatableDao instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
