/*
 * Dagger members injector that fills NetworkStatusIndicatorReceiver's sharedPreferences field from
 * a provider. Each injectMembers call takes one value from the provider and passes it to the
 * static setter.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkStatusIndicatorReceiver_MembersInjector
    implements MembersInjector<NetworkStatusIndicatorReceiver> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public NetworkStatusIndicatorReceiver_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NetworkStatusIndicatorReceiver> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new NetworkStatusIndicatorReceiver_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NetworkStatusIndicatorReceiver instance) {
    // Asks the provider for a value on every injection; whether that value is shared depends on
    // the provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      NetworkStatusIndicatorReceiver instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Writes the field directly, so the field must stay non-private and visible from this package.
    instance.sharedPreferences = sharedPreferences;
  }
}
