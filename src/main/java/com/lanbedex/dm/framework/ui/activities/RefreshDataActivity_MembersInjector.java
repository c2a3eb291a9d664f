/*
 * Fills the injectable fields of a RefreshDataActivity from five Dagger providers. create or the
 * constructor stores the providers, and each injectMembers call asks every provider for a fresh
 * value and assigns it. The three base-class values are handed to BaseActivity_MembersInjector
 * first. The activity's own file cache and main-screen class name are then set through the static
 * helpers at the bottom, which can also be called directly to set a single field.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class RefreshDataActivity_MembersInjector implements MembersInjector<RefreshDataActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * A second provider of the same type. Its value goes to this activity's own fileCacheUtil field,
   * while fileCacheUtilProvider feeds the base-class injector.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  /**
   * Supplies the String bound under the name mainScreenClassName, matching the qualifier on
   * injectMainScreenClass.
   */
  private final Provider<String> mainScreenClassProvider;

  public RefreshDataActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<String> mainScreenClassProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.mainScreenClassProvider = mainScreenClassProvider;
  }

  public static MembersInjector<RefreshDataActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<String> mainScreenClassProvider) {
    return new RefreshDataActivity_MembersInjector(
        sharedPreferencesProvider,
        logoutRequestUtilProvider,
        fileCacheUtilProvider,
        fileCacheUtilProvider2,
        mainScreenClassProvider);
  }

  @Override
  public void injectMembers(RefreshDataActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Each provider's get() is called separately, so whether both file cache fields receive one
    // shared object depends on how that binding is scoped.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectMainScreenClass(instance, mainScreenClassProvider.get());
  }

  public static void injectFileCacheUtil(RefreshDataActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * The qualifier ties this String to the binding named mainScreenClassName rather than to any
   * other String in the graph.
   */
  @Named("mainScreenClassName")
  public static void injectMainScreenClass(RefreshDataActivity instance, String mainScreenClass) {
    instance.mainScreenClass = mainScreenClass;
  }
}
