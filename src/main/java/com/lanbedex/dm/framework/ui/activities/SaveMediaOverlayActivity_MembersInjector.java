/*
 * Dagger member injection for SaveMediaOverlayActivity. The four providers are kept, and
 * injectMembers pulls one value from each per call. Shared preferences, the logout request helper
 * and one file cache are routed through BaseActivity_MembersInjector, and then the static
 * injectFileCacheUtil sets the activity's own fileCacheUtil field.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveMediaOverlayActivity_MembersInjector implements MembersInjector<SaveMediaOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the subclass's own fileCacheUtil field, while fileCacheUtilProvider above feeds the
   * base-class one.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  public SaveMediaOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<SaveMediaOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new SaveMediaOverlayActivity_MembersInjector(
        sharedPreferencesProvider,
        logoutRequestUtilProvider,
        fileCacheUtilProvider,
        fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(SaveMediaOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Runs after the base-class assignments. Both file cache values come from separate get()
    // calls, so sharing depends on the binding's scope.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * Static, so it can assign just this field on an instance without creating an injector.
   */
  public static void injectFileCacheUtil(SaveMediaOverlayActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
