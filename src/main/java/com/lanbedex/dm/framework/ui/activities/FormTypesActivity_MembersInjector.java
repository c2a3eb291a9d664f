/*
 * Fills the five injected fields of a FormTypesActivity: three from BaseActivity, the shared
 * preferences of BaseFormTypesActivity and the file cache of FormTypesActivity itself. The
 * constructor and create only keep the providers, and injectMembers calls get() on each of them
 * every time it runs. There are two providers each for shared preferences and for the file cache
 * because fields of those types sit at different levels, and each value must reach its own level's
 * setter.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.forms.BaseFormTypesActivity_MembersInjector;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for FormTypesActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class FormTypesActivity_MembersInjector implements MembersInjector<FormTypesActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the preferences field set through BaseFormTypesActivity_MembersInjector.
   * sharedPreferencesProvider feeds the BaseActivity field instead.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  /**
   * Feeds FormTypesActivity's own fileCacheUtil, which getBaseFileCacheUtil returns.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  public FormTypesActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  /**
   * Same parameter order as the constructor. Providers of the same type can be swapped and still
   * compile, but the values would then cross between fields.
   */
  public static MembersInjector<FormTypesActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new FormTypesActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider2, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(FormTypesActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    BaseFormTypesActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider2.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * Public and static so the field can be set without an injector object, as injectMembers does
   * for the superclass fields through their injectors' setters.
   */
  public static void injectFileCacheUtil(FormTypesActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
