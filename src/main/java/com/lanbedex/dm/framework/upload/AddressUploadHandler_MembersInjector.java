/*
 * Fills the two injected fields of AddressUploadHandler from Dagger providers. The constructor, or
 * create, stores the providers, and injectMembers takes one value from each and assigns it
 * straight to the handler's fields, which therefore cannot be private.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressUploadHandler_MembersInjector implements MembersInjector<AddressUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public AddressUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AddressUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AddressUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddressUploadHandler instance) {
    // Each call fetches a fresh value from each provider, so whether handlers share one utility
    // depends on the provider's scope.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(AddressUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    // This is a direct field write, with no check for null values.
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(AddressUploadHandler instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
