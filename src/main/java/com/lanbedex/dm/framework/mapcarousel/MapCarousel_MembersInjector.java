/*
 * Fills the sharedPreferences field of a MapCarousel after the object already exists. create wraps
 * a Provider in an injector, and injectMembers takes a LanbedexSharedPreferences from that
 * Provider and passes it to the static injectSharedPreferences, which can also be called on its
 * own.
 */
package com.lanbedex.dm.framework.mapcarousel;

import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapCarousel_MembersInjector<ITEM extends MapFragment.Mappable>
    implements MembersInjector<MapCarousel<ITEM>> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public MapCarousel_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static <ITEM extends MapFragment.Mappable> MembersInjector<MapCarousel<ITEM>> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new MapCarousel_MembersInjector<ITEM>(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MapCarousel<ITEM> instance) {
    // The Provider is asked for a value each time an instance is injected, not once when the
    // injector is built.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so a caller can set the field directly without building an injector.
   */
  public static <ITEM extends MapFragment.Mappable> void injectSharedPreferences(MapCarousel<ITEM> instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
