/*
 * Wraps CitizenModule.customDashboardLoader as a Dagger Factory. Each get call asks the module
 * again, and nothing is stored between calls.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;

import dagger.internal.Factory;

public final class CitizenModule_CustomDashboardLoaderFactory implements Factory<CustomDashboardLoader> {
  private final CitizenModule module;

  public CitizenModule_CustomDashboardLoaderFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CustomDashboardLoader get() {
    return customDashboardLoader(module);
  }

  public static CitizenModule_CustomDashboardLoaderFactory create(CitizenModule module) {
    return new CitizenModule_CustomDashboardLoaderFactory(module);
  }

  public static CustomDashboardLoader customDashboardLoader(CitizenModule instance) {
    // The module's result is returned without a null check, so a null from the data provider is
    // passed on to the caller unchanged.
    return instance.customDashboardLoader();
  }
}
