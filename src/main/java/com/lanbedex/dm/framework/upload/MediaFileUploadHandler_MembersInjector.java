/*
 * Supplies a MediaFileUploadHandler with its two @Inject fields from Dagger providers. create
 * wraps the providers in an injector. injectMembers asks each provider for a value and passes it
 * to the matching static method, which assigns the package-private field directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaFileUploadHandler_MembersInjector implements MembersInjector<MediaFileUploadHandler> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public MediaFileUploadHandler_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<MediaFileUploadHandler> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new MediaFileUploadHandler_MembersInjector(
        sharedPreferencesProvider, serverRequestUtilProvider);
  }

  /**
   * Asks each provider for a value on every call, preferences first and then the server request
   * utility; whether repeated calls get the same objects depends on the providers.
   */
  @Override
  public void injectMembers(MediaFileUploadHandler instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static, so a caller can set the field without building an injector; it writes the field that
   * MediaFileUploadHandler reads as sharedPreferences.
   */
  public static void injectSharedPreferences(
      MediaFileUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(
      MediaFileUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
