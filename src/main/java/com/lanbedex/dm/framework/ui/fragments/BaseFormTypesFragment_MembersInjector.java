/*
 * Dagger members injector that hands BaseFormTypesFragment its LanbedexSharedPreferences. The
 * fragment reads this value in onCreate to choose between filterable lists and the grid.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseFormTypesFragment. It assigns the field directly, so it must
 * stay non-private.
 */
public final class BaseFormTypesFragment_MembersInjector implements MembersInjector<BaseFormTypesFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BaseFormTypesFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseFormTypesFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseFormTypesFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFormTypesFragment instance) {
    // Reached through the component's inject, which the fragment calls at the start of onCreate,
    // before it reads the field; the provider is asked on every call.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseFormTypesFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
