/*
 * Fills a PhotoPreviewOverlayActivity from five providers in one pass: the three fields of
 * BaseActivity, then the activity's own fileCacheUtil and imageUtil. BaseFileCacheUtil is
 * requested twice because the activity declares a fileCacheUtil field that hides BaseActivity's.
 * The first provider fills the hidden field, and the second fills the one getBaseFileCacheUtil
 * returns.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PhotoPreviewOverlayActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class PhotoPreviewOverlayActivity_MembersInjector implements MembersInjector<PhotoPreviewOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * These two providers share a type, so only their position in the constructor tells them apart,
   * and a swap would compile unnoticed.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<BaseImageUtil> imageUtilProvider;

  /**
   * Stores the providers without calling them, so no dependency is obtained until injectMembers
   * runs.
   */
  public PhotoPreviewOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<BaseImageUtil> imageUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.imageUtilProvider = imageUtilProvider;
  }

  public static MembersInjector<PhotoPreviewOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<BaseImageUtil> imageUtilProvider) {
    return new PhotoPreviewOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, imageUtilProvider);
  }

  @Override
  public void injectMembers(PhotoPreviewOverlayActivity instance) {
    // Each get() runs here, once per injected activity.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Fills the field that hides BaseActivity's fileCacheUtil. With an unscoped binding it can be
    // a different object from the one just given to the base field.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectImageUtil(instance, imageUtilProvider.get());
  }

  public static void injectFileCacheUtil(PhotoPreviewOverlayActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * onCreate uses imageUtil to load the full photo, so injection must come before that call, as it
   * does right after super.onCreate.
   */
  public static void injectImageUtil(PhotoPreviewOverlayActivity instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }
}
