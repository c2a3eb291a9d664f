/*
 * Dagger members injector for FormIndexActivity. It keeps four providers. In injectMembers it
 * first fills the three fields declared for BaseActivity through BaseActivity_MembersInjector,
 * then fills the activity's own fileCacheUtil field. It holds two separate BaseFileCacheUtil
 * providers, so the base-class field and the subclass field can receive different instances.
 */
package com.lanbedex.dm.framework.forms.index;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormIndexActivity_MembersInjector implements MembersInjector<FormIndexActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> formFileCacheUtilProvider;

  public FormIndexActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> formFileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.formFileCacheUtilProvider = formFileCacheUtilProvider;
  }

  public static MembersInjector<FormIndexActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> formFileCacheUtilProvider) {
    return new FormIndexActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, formFileCacheUtilProvider);
  }

  @Override
  public void injectMembers(FormIndexActivity instance) {
    // Base-class fields are set first and the subclass field last; each provider's get is called
    // once per injectMembers call.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // This is the value that FormIndexActivity.getBaseFileCacheUtil returns, and it comes from
    // formFileCacheUtilProvider, not from fileCacheUtilProvider.
    injectFileCacheUtil(instance, formFileCacheUtilProvider.get());
  }

  /**
   * This is static so it can be called without an injector instance; it overwrites the field with
   * whatever is passed.
   */
  public static void injectFileCacheUtil(FormIndexActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
