/*
 * Wraps CitizenModule.citizenDataAccess as a Dagger Factory. Both get and the static method call
 * the module on every request and keep nothing.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CitizenDataAccessFactory implements Factory<CitizenDataAccess> {
  private final CitizenModule module;

  public CitizenModule_CitizenDataAccessFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CitizenDataAccess get() {
    return citizenDataAccess(module);
  }

  public static CitizenModule_CitizenDataAccessFactory create(CitizenModule module) {
    return new CitizenModule_CitizenDataAccessFactory(module);
  }

  public static CitizenDataAccess citizenDataAccess(CitizenModule instance) {
    // A null from the module's data provider becomes a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.citizenDataAccess());
  }
}
