/*
 * Dagger members injector that copies the LanbedexSharedPreferences value from its Provider into
 * the base list fragment's field.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseDetailTabListFragment. Subclass injectors call the static
 * injectSharedPreferences to fill the base field.
 */
public final class BaseDetailTabListFragment_MembersInjector implements MembersInjector<BaseDetailTabListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BaseDetailTabListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseDetailTabListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseDetailTabListFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseDetailTabListFragment instance) {
    // The provider is asked on every call, so each injected fragment gets whatever the binding
    // supplies at that time.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Public and static, so DocumentsTabFragment_MembersInjector and similar subclass injectors can
   * fill this base field from their own provider.
   */
  public static void injectSharedPreferences(BaseDetailTabListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
