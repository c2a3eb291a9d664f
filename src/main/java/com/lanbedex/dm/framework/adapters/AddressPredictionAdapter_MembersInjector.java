/*
 * Fills the sharedPreferences field of an AddressPredictionAdapter from a provider. injectMembers
 * asks the provider for a value on every call and passes it to the static setter, which assigns
 * the field directly. The field is package-private, so that setter only compiles within this
 * package.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressPredictionAdapter_MembersInjector implements MembersInjector<AddressPredictionAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public AddressPredictionAdapter_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AddressPredictionAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AddressPredictionAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddressPredictionAdapter instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(AddressPredictionAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
