/*
 * Sets the four injected fields of SelectNoteTypeOverlayActivity. sharedPreferences,
 * logoutRequestUtil and one fileCacheUtil go to BaseActivity, and the activity's own fileCacheUtil
 * comes last. The constructor or create() stores the providers, and every injectMembers() call
 * reads from them.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for SelectNoteTypeOverlayActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class SelectNoteTypeOverlayActivity_MembersInjector implements MembersInjector<SelectNoteTypeOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * There are two BaseFileCacheUtil providers: this one feeds BaseActivity's field and the next
   * feeds the activity's own. They differ only by position.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  /**
   * Argument order decides which field each provider fills.
   */
  public SelectNoteTypeOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<SelectNoteTypeOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new SelectNoteTypeOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(SelectNoteTypeOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The activity's own fileCacheUtil is set last; it is the one that getBaseFileCacheUtil()
    // returns.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * Writes the package-private field directly, so this class must sit in the activity's package.
   */
  public static void injectFileCacheUtil(SelectNoteTypeOverlayActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
