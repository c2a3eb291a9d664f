/*
 * Fills the sharedPreferences field of a UserDynamicListFragment that was already constructed
 * elsewhere. The value is pulled from a provider each time injectMembers runs.
 */
package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDynamicListFragment_MembersInjector implements MembersInjector<UserDynamicListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public UserDynamicListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UserDynamicListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new UserDynamicListFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UserDynamicListFragment instance) {
    // Delegates to the static setter, which code that already holds a preferences value can call
    // without an injector instance.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(UserDynamicListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Writes the field directly, so the fragment's field must stay non-private and reachable from
    // this package.
    instance.sharedPreferences = sharedPreferences;
  }
}
