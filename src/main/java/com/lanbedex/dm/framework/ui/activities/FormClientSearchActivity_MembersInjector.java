/*
 * Injects dependencies into FormClientSearchActivity through Dagger's MembersInjector contract. It
 * holds one provider per injected field, and injectMembers asks each provider for exactly one
 * value. The first three values go into the BaseActivity fields through that class's injector. The
 * last three go into this activity's own package-private fields. File cache and shared preferences
 * therefore each come from two separate providers, one for the inherited field and one for the
 * field declared here.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormClientSearchActivity_MembersInjector implements MembersInjector<FormClientSearchActivity> {
  /**
   * Providers are listed in the order the constructor and create take them. The first three feed
   * BaseActivity fields and the others feed FormClientSearchActivity fields.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public FormClientSearchActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  /**
   * Static factory with the same argument order as the constructor; it keeps the providers without
   * calling them.
   */
  public static MembersInjector<FormClientSearchActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new FormClientSearchActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, sharedPreferencesProvider2, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(FormClientSearchActivity instance) {
    // The base class fields are set first, and the fields declared on the activity itself are set
    // after them.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Sets the activity's own fileCacheUtil, which getBaseFileCacheUtil returns, separately from
    // the BaseActivity field set above.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Assigns straight to the field, so it only works for a field that is not private and a caller
   * in the same package.
   */
  public static void injectFileCacheUtil(FormClientSearchActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(FormClientSearchActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(FormClientSearchActivity instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
