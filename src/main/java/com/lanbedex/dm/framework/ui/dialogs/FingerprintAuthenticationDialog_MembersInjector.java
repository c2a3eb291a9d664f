/*
 * Dagger members injector that sets the dialog's package-private lanbedexSharedPreferences field
 * from a Provider. It asks the provider on each injectMembers call, so whether the instance is new
 * or shared depends on the provider's binding.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for FingerprintAuthenticationDialog. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class FingerprintAuthenticationDialog_MembersInjector implements MembersInjector<FingerprintAuthenticationDialog> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  public FingerprintAuthenticationDialog_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  public static MembersInjector<FingerprintAuthenticationDialog> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new FingerprintAuthenticationDialog_MembersInjector(lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FingerprintAuthenticationDialog instance) {
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  /**
   * Static, so a component can set the field from a value it already holds. It writes the field
   * directly, so the field must stay non-private and in this package.
   */
  public static void injectLanbedexSharedPreferences(FingerprintAuthenticationDialog instance, LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
