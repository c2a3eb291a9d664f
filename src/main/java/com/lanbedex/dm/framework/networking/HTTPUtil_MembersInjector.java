/*
 * Dagger members injector that fills HTTPUtil's file cache, image utility and shared preferences
 * fields from providers. create builds it from the three providers; injectMembers takes one value
 * from each provider and assigns it through the matching static inject method. Those methods write
 * package-private fields directly, which only works from the same package.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HTTPUtil_MembersInjector implements MembersInjector<HTTPUtil> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again for the
   * objects it assigns.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public HTTPUtil_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory the component uses to build the injector from its providers.
   */
  public static MembersInjector<HTTPUtil> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new HTTPUtil_MembersInjector(
        fileCacheUtilProvider, imageUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HTTPUtil instance) {
    // One get per provider for each injected instance, in the order file cache, image utility,
    // preferences.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static setters write the field directly and can be called without an injector instance.
   */
  public static void injectFileCacheUtil(
      HTTPUtil instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectImageUtil(
      HTTPUtil instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectSharedPreferences(
      HTTPUtil instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
