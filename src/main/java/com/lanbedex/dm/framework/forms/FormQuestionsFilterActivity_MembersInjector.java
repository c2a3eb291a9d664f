/*
 * Dagger members injector for FormQuestionsFilterActivity. It holds one Provider per injected
 * field, and injectMembers fills the BaseActivity fields first and then the activity's own fields.
 * Each Provider.get() is called at injection time, so the component's scoping decides whether
 * instances are shared. The static inject methods write the package-visible fields directly, which
 * is why they sit in the same package as the activity.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormQuestionsFilterActivity_MembersInjector implements MembersInjector<FormQuestionsFilterActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * A second BaseFileCacheUtil provider, used for the activity's own fileCacheUtil field; the
   * first provider serves the base class.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<FormFilterPreferences> formFilterPreferencesProvider;

  public FormQuestionsFilterActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<FormFilterPreferences> formFilterPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.formFilterPreferencesProvider = formFilterPreferencesProvider;
  }

  public static MembersInjector<FormQuestionsFilterActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<FormFilterPreferences> formFilterPreferencesProvider) {
    return new FormQuestionsFilterActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, formFilterPreferencesProvider);
  }

  @Override
  public void injectMembers(FormQuestionsFilterActivity instance) {
    // Base-class fields are set first, through BaseActivity's injector, so they are in place
    // before the subclass fields.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Same type as the base-class call above, but this value goes to
    // FormQuestionsFilterActivity.fileCacheUtil, the field that getBaseFileCacheUtil returns.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectFormFilterPreferences(instance, formFilterPreferencesProvider.get());
  }

  /**
   * Plain field write with no checks; a null argument leaves the field null.
   */
  public static void injectFileCacheUtil(FormQuestionsFilterActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFormFilterPreferences(FormQuestionsFilterActivity instance,
      FormFilterPreferences formFilterPreferences) {
    instance.formFilterPreferences = formFilterPreferences;
  }
}
