/*
 * Injects the server request helper and the citizen shared preferences into a
 * ConnectAccountFormViewModel by assigning its fields directly. Each injectMembers call asks each
 * provider once, so instance lifetime follows the providers' scope.
 */
package com.lanbedex.citizenframeworklib.connectaccount;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectAccountFormViewModel_MembersInjector
    implements MembersInjector<ConnectAccountFormViewModel> {
  /**
   * Providers are stored rather than values, so every injection asks them again.
   */
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public ConnectAccountFormViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ConnectAccountFormViewModel> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ConnectAccountFormViewModel_MembersInjector(
        citizenServerRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConnectAccountFormViewModel instance) {
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Direct field writes, which need the target fields visible from this package; any earlier value
   * is overwritten.
   */
  public static void injectCitizenServerRequestUtil(
      ConnectAccountFormViewModel instance, CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }

  public static void injectSharedPreferences(
      ConnectAccountFormViewModel instance, CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
