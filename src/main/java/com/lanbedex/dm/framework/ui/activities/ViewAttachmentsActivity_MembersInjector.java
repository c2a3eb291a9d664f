/*
 * Fills the five injectable fields of a ViewAttachmentsActivity, asking each provider once per
 * injectMembers call. Three values go to fields declared on BaseActivity through
 * BaseActivity_MembersInjector. The last two go to the activity's own uploadHandlerGroup and to
 * its own fileCacheUtil, which hides BaseActivity's field of the same name. create and the
 * constructor only store the providers, so nothing is obtained until injection runs.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ViewAttachmentsActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class ViewAttachmentsActivity_MembersInjector implements MembersInjector<ViewAttachmentsActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Second BaseFileCacheUtil provider, which serves the subclass field, while
   * fileCacheUtilProvider serves the one on BaseActivity.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public ViewAttachmentsActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<ViewAttachmentsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    // Arguments pass straight through in order. The two BaseFileCacheUtil providers share a type,
    // so swapping them would still compile.
    return new ViewAttachmentsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(ViewAttachmentsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Subclass fields are set only after all three superclass fields.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * Static, so it can set this one field alone. It writes the package-private field directly.
   */
  public static void injectFileCacheUtil(ViewAttachmentsActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * Writes the field directly, the same way injectFileCacheUtil does, so it also needs to be in
   * the activity's package.
   */
  public static void injectUploadHandlerGroup(ViewAttachmentsActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
