/*
 * Fills the injected sharedPreferences field of a NoteTypeAdapter. injectMembers takes an instance
 * from the provider and hands it to the static setter, which writes the package-private field
 * directly; create is a factory wrapping the constructor.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteTypeAdapter_MembersInjector implements MembersInjector<NoteTypeAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public NoteTypeAdapter_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NoteTypeAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new NoteTypeAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NoteTypeAdapter instance) {
    // A value is requested from the provider each time an adapter is injected.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(NoteTypeAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
