/*
 * Fills the upload error activity's injected fields from providers. injectMembers first sets the
 * three base activity fields through BaseActivity_MembersInjector, then this class's own
 * fileCacheUtil and uploadHandlerGroup. Each provider's get() is called once per injectMembers
 * call. Two separate BaseFileCacheUtil providers exist because the base class and the subclass
 * each declare their own field of that type.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadErrorOverlayActivity_MembersInjector implements MembersInjector<UploadErrorOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> baseFileCacheUtilProvider;

  /**
   * Feeds the activity's own fileCacheUtil, which getBaseFileCacheUtil returns; it is kept apart
   * from the provider used for the base class field.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public UploadErrorOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.baseFileCacheUtilProvider = baseFileCacheUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<UploadErrorOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new UploadErrorOverlayActivity_MembersInjector(
        sharedPreferencesProvider,
        logoutRequestUtilProvider,
        baseFileCacheUtilProvider,
        fileCacheUtilProvider,
        uploadHandlerGroupProvider);
  }

  /**
   * Base class fields are set before the subclass's fields. The instance receives whatever each
   * provider returns at the moment of this call.
   */
  @Override
  public void injectMembers(UploadErrorOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, baseFileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * Assigns the field directly, which requires the activity's injected fields to be visible within
   * the package rather than private.
   */
  public static void injectFileCacheUtil(UploadErrorOverlayActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectUploadHandlerGroup(UploadErrorOverlayActivity instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
