/*
 * Fills the sharedPreferences field of a PasswordUnlockDialogFragment through Dagger's
 * MembersInjector contract. injectMembers reads the provider captured at construction and passes
 * the result to the static injectSharedPreferences, which can also be called on its own with a
 * value already in hand.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordUnlockDialogFragment_MembersInjector
    implements MembersInjector<PasswordUnlockDialogFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public PasswordUnlockDialogFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PasswordUnlockDialogFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PasswordUnlockDialogFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PasswordUnlockDialogFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      PasswordUnlockDialogFragment instance, LanbedexSharedPreferences sharedPreferences) {
    // This is a direct field write, which works because the target field is reachable from this
    // package.
    instance.sharedPreferences = sharedPreferences;
  }
}
