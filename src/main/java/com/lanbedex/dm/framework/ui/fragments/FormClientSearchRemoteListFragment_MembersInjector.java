/*
 * Fills both injected fields of the remote search result list fragment from two Dagger providers.
 * injectMembers uses the base list fragment's static injector for the inherited shared-preferences
 * field, then sets the placement record loader. A value is requested from each provider on every
 * call.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormClientSearchRemoteListFragment_MembersInjector implements MembersInjector<FormClientSearchRemoteListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<PlacementRecordLoader> placementRecordLoaderProvider;

  /**
   * The providers are only stored here; they are queried each time injectMembers runs.
   */
  public FormClientSearchRemoteListFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.placementRecordLoaderProvider = placementRecordLoaderProvider;
  }

  public static MembersInjector<FormClientSearchRemoteListFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    return new FormClientSearchRemoteListFragment_MembersInjector(sharedPreferencesProvider, placementRecordLoaderProvider);
  }

  @Override
  public void injectMembers(FormClientSearchRemoteListFragment instance) {
    FormClientSearchListFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPlacementRecordLoader(instance, placementRecordLoaderProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must live in the fragment's package.
   */
  public static void injectPlacementRecordLoader(FormClientSearchRemoteListFragment instance,
      PlacementRecordLoader placementRecordLoader) {
    instance.placementRecordLoader = placementRecordLoader;
  }
}
