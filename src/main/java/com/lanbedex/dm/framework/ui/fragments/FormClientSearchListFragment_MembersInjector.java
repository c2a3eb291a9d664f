/*
 * Sets the shared-preferences field of a client search list fragment from a Dagger provider.
 * injectMembers asks the provider for a value on each call and hands it to the static
 * injectSharedPreferences, which the subclass injectors also call to set this inherited field.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormClientSearchListFragment_MembersInjector implements
    MembersInjector<FormClientSearchListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public FormClientSearchListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FormClientSearchListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new FormClientSearchListFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FormClientSearchListFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(FormClientSearchListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Writes the package-private field directly, so this class must stay in the fragment's
    // package.
    instance.sharedPreferences = sharedPreferences;
  }
}
