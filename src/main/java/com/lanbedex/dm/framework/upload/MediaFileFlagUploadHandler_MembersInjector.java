/*
 * Fills the two injected fields of a MediaFileFlagUploadHandler. injectMembers pulls one value
 * from each provider at call time and hands it to the static setters, which assign the handler's
 * package-visible fields directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaFileFlagUploadHandler_MembersInjector implements MembersInjector<MediaFileFlagUploadHandler> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public MediaFileFlagUploadHandler_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider, 
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<MediaFileFlagUploadHandler> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider, 
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new MediaFileFlagUploadHandler_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(MediaFileFlagUploadHandler instance) {
    // Preferences are set before the request util; neither setter depends on the other.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static, so a caller can set this one field without a provider.
   */
  public static void injectSharedPreferences(MediaFileFlagUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(MediaFileFlagUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
