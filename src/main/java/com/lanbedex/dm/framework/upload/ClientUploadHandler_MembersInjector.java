package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three injectable fields of a ClientUploadHandler from Dagger providers. The
 * constructor or create stores one provider per field. injectMembers then asks each provider for a
 * value and passes it to the matching static inject method. Each inject method writes the field
 * directly, so the fields must stay visible to this package. Each static method can also set a
 * single field without the providers.
 */
public final class ClientUploadHandler_MembersInjector implements MembersInjector<ClientUploadHandler> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ClientUploadHandler_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClientUploadHandler> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ClientUploadHandler_MembersInjector(
        fileCacheUtilProvider, serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClientUploadHandler instance) {
    // Order is file cache, server request util, then preferences. Each value comes from its
    // provider at this call.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field without any check, so a null value is stored as given.
   */
  public static void injectFileCacheUtil(
      ClientUploadHandler instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(
      ClientUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(
      ClientUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
