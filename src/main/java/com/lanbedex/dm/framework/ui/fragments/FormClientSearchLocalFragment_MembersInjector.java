/*
 * Fills both injected fields of the local client search fragment from two Dagger providers.
 * injectMembers first sets the inherited shared-preferences field through the base fragment's
 * injector, then sets the placement record loader through its own static method. Each call takes a
 * value from each provider.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormClientSearchLocalFragment_MembersInjector implements MembersInjector<FormClientSearchLocalFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<PlacementRecordLoader> placementRecordLoaderProvider;

  /**
   * The providers are only stored here; they are queried each time injectMembers runs.
   */
  public FormClientSearchLocalFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.placementRecordLoaderProvider = placementRecordLoaderProvider;
  }

  public static MembersInjector<FormClientSearchLocalFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    return new FormClientSearchLocalFragment_MembersInjector(sharedPreferencesProvider, placementRecordLoaderProvider);
  }

  @Override
  public void injectMembers(FormClientSearchLocalFragment instance) {
    FormClientSearchListFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPlacementRecordLoader(instance, placementRecordLoaderProvider.get());
  }

  public static void injectPlacementRecordLoader(FormClientSearchLocalFragment instance,
      PlacementRecordLoader placementRecordLoader) {
    // Writes the package-private field directly, so this class must share the fragment's package.
    instance.placementRecordLoader = placementRecordLoader;
  }
}
