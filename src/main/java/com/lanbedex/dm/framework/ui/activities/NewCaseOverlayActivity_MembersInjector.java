/*
 * Fills the six injected fields of a NewCaseOverlayActivity, starting with BaseActivity's three,
 * then FormOverlayActivity's file cache, then the two fields this class declares. The constructor
 * and create only store the providers; injectMembers calls get() on each one every time it runs.
 * BaseActivity, FormOverlayActivity and NewCaseOverlayActivity each have their own file cache
 * field, so there are three separate BaseFileCacheUtil providers. Each value must go to the setter
 * of its own level.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for NewCaseOverlayActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class NewCaseOverlayActivity_MembersInjector implements MembersInjector<NewCaseOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  /**
   * Feeds NewCaseOverlayActivity's own fileCacheUtil, which getBaseFileCacheUtil returns.
   * fileCacheUtilProvider and fileCacheUtilProvider2 feed the superclass fields.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider3;

  public NewCaseOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider3) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.fileCacheUtilProvider3 = fileCacheUtilProvider3;
  }

  /**
   * Parameter order matches the constructor and injectMembers. The three BaseFileCacheUtil
   * providers share a type, so swapping them still compiles but sends values to the wrong fields.
   */
  public static MembersInjector<NewCaseOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider3) {
    return new NewCaseOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, uploadHandlerGroupProvider, fileCacheUtilProvider3);
  }

  @Override
  public void injectMembers(NewCaseOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider3.get());
  }

  /**
   * Public and static so the field can be set without an injector object, the same way this class
   * reaches FormOverlayActivity's field through that class's injector.
   */
  public static void injectUploadHandlerGroup(NewCaseOverlayActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectFileCacheUtil(NewCaseOverlayActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
