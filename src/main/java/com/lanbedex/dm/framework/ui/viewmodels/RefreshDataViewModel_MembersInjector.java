/*
 * Sets the three injected fields of RefreshDataViewModel: shared preferences, the configuration
 * request and the offline data request. An instance holds one Provider per dependency, and
 * injectMembers calls get on each in that order. Each result goes to a static setter that writes
 * the field directly, which works because the fields are reachable from this package. The static
 * setters can also be called on their own to set one field without a Provider. create is a static
 * factory that does the same as the constructor.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefreshDataViewModel_MembersInjector implements MembersInjector<RefreshDataViewModel> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<ConfigurationRequest> configurationRequestProvider;

  private final Provider<OfflineDataRequest> offlineDataRequestProvider;

  public RefreshDataViewModel_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ConfigurationRequest> configurationRequestProvider,
      Provider<OfflineDataRequest> offlineDataRequestProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.configurationRequestProvider = configurationRequestProvider;
    this.offlineDataRequestProvider = offlineDataRequestProvider;
  }

  public static MembersInjector<RefreshDataViewModel> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ConfigurationRequest> configurationRequestProvider,
      Provider<OfflineDataRequest> offlineDataRequestProvider) {
    return new RefreshDataViewModel_MembersInjector(sharedPreferencesProvider, configurationRequestProvider, offlineDataRequestProvider);
  }

  @Override
  public void injectMembers(RefreshDataViewModel instance) {
    // Provider.get runs on every injection, so whether view models share an instance depends on
    // how each provider is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectConfigurationRequest(instance, configurationRequestProvider.get());
    injectOfflineDataRequest(instance, offlineDataRequestProvider.get());
  }

  public static void injectSharedPreferences(RefreshDataViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    // There is no null check, so whatever the provider returns is stored as it is.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectConfigurationRequest(RefreshDataViewModel instance,
      ConfigurationRequest configurationRequest) {
    instance.configurationRequest = configurationRequest;
  }

  public static void injectOfflineDataRequest(RefreshDataViewModel instance,
      OfflineDataRequest offlineDataRequest) {
    instance.offlineDataRequest = offlineDataRequest;
  }
}
