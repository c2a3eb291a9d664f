/*
 * Dagger members injector for StoryboardTabFragment that fills two shared-preferences fields. One
 * is the field inherited from the base detail tab list fragment, set through that class's own
 * injector. The other is this fragment's own field, set through the local static setter. Each is
 * filled from a separate provider.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryboardTabFragment_MembersInjector
    implements MembersInjector<StoryboardTabFragment> {
  private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public StoryboardTabFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<StoryboardTabFragment> create(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new StoryboardTabFragment_MembersInjector(
        baseSharedPreferencesProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(StoryboardTabFragment instance) {
    // The inherited field is set first through the base class injector's setter. The subclass
    // field follows from its own provider, so the two hold the same object only if both bindings
    // supply the same one.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
        instance, baseSharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      StoryboardTabFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
