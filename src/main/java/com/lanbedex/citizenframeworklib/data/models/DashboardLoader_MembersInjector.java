/*
 * Sets the two injected fields of a DashboardLoader from providers. injectMembers asks each
 * provider for a value on every call and assigns it straight to the package-visible field, so it
 * must run before the loader uses either field. The static helpers set a single field without
 * going through a provider.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardLoader_MembersInjector implements MembersInjector<DashboardLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CustomDashboardLoader> customDashboardLoaderProvider;

  public DashboardLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CustomDashboardLoader> customDashboardLoaderProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.customDashboardLoaderProvider = customDashboardLoaderProvider;
  }

  public static MembersInjector<DashboardLoader> create(Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<CustomDashboardLoader> customDashboardLoaderProvider) {
    return new DashboardLoader_MembersInjector(citizenDataAccessProvider, customDashboardLoaderProvider);
  }

  @Override
  public void injectMembers(DashboardLoader instance) {
    // Whatever each provider returns, null included, is assigned as it is, with the data access
    // field set first.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCustomDashboardLoader(instance, customDashboardLoaderProvider.get());
  }

  public static void injectCitizenDataAccess(DashboardLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCustomDashboardLoader(DashboardLoader instance,
      CustomDashboardLoader customDashboardLoader) {
    instance.customDashboardLoader = customDashboardLoader;
  }
}
