/*
 * Wraps CitizenModule.citizenServerRequestUtil as a Dagger Factory. Each get call goes back to the
 * module, and through it to the data provider, with no caching.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CitizenServerRequestUtilFactory implements Factory<CitizenServerRequestUtil> {
  private final CitizenModule module;

  public CitizenModule_CitizenServerRequestUtilFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CitizenServerRequestUtil get() {
    return citizenServerRequestUtil(module);
  }

  public static CitizenModule_CitizenServerRequestUtilFactory create(CitizenModule module) {
    return new CitizenModule_CitizenServerRequestUtilFactory(module);
  }

  public static CitizenServerRequestUtil citizenServerRequestUtil(CitizenModule instance) {
    // Throws a NullPointerException rather than handing out null when the data provider has no
    // request util.
    return Preconditions.checkNotNullFromProvides(instance.citizenServerRequestUtil());
  }
}
