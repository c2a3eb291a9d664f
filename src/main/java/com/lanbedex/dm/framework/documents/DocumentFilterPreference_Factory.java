/*
 * Builds DocumentFilterPreference instances for Dagger. The factory keeps a provider of the
 * shared-preferences wrapper, and each get() takes a value from that provider and passes it to the
 * constructor through newInstance.
 */
package com.lanbedex.dm.framework.documents;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentFilterPreference_Factory implements Factory<DocumentFilterPreference> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public DocumentFilterPreference_Factory(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DocumentFilterPreference get() {
    // The provider is asked again on every call, so whether callers share one preferences object
    // depends on how that provider is scoped.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static DocumentFilterPreference_Factory create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DocumentFilterPreference_Factory(sharedPreferencesProvider);
  }

  public static DocumentFilterPreference newInstance(LanbedexSharedPreferences sharedPreferences) {
    return new DocumentFilterPreference(sharedPreferences);
  }
}
