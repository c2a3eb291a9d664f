/*
 * Wraps CitizenModule.citizenSharedPreferences as a Dagger Factory. Each get call delegates to the
 * module and its data provider, and no instance is held here.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CitizenSharedPreferencesFactory implements Factory<CitizenSharedPreferences> {
  private final CitizenModule module;

  public CitizenModule_CitizenSharedPreferencesFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CitizenSharedPreferences get() {
    return citizenSharedPreferences(module);
  }

  public static CitizenModule_CitizenSharedPreferencesFactory create(CitizenModule module) {
    return new CitizenModule_CitizenSharedPreferencesFactory(module);
  }

  public static CitizenSharedPreferences citizenSharedPreferences(CitizenModule instance) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException at
    // the point where it is provided.
    return Preconditions.checkNotNullFromProvides(instance.citizenSharedPreferences());
  }
}
