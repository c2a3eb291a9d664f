/*
 * Sets BaseFormTypesViewModel's package-visible sharedPreferences field for Dagger. injectMembers
 * takes a value from the provider on each call and hands it to the static injectSharedPreferences,
 * which other code can call to fill the same field without building an injector.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFormTypesViewModel_MembersInjector implements MembersInjector<BaseFormTypesViewModel> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BaseFormTypesViewModel_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseFormTypesViewModel> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseFormTypesViewModel_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFormTypesViewModel instance) {
    // The provider is asked once per injection, so whether view models share one preferences
    // object depends on how that binding is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseFormTypesViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
