/*
 * Wraps CitizenModule.customNavigator as a Dagger Factory. Each get call delegates to the module
 * with no caching of the navigator.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CustomNavigatorFactory implements Factory<CustomNavigator> {
  private final CitizenModule module;

  public CitizenModule_CustomNavigatorFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CustomNavigator get() {
    return customNavigator(module);
  }

  public static CitizenModule_CustomNavigatorFactory create(CitizenModule module) {
    return new CitizenModule_CustomNavigatorFactory(module);
  }

  public static CustomNavigator customNavigator(CitizenModule instance) {
    // A null navigator from the data provider fails here with a NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.customNavigator());
  }
}
