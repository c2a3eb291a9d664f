/*
 * Dagger MembersInjector that fills AttachmentsListDialog's four @Inject fields from providers.
 * injectMembers asks each provider for a value on every call, in the order upload handler group,
 * shared preferences, file cache util, server request util, and assigns the values through the
 * static inject methods. Those methods write the fields directly, which works because the fields
 * are package-private and this class is in the same package.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentsListDialog_MembersInjector implements MembersInjector<AttachmentsListDialog> {
  /**
   * Providers are held rather than values, so each injection fetches from them again.
   */
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public AttachmentsListDialog_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  /**
   * Static factory equivalent to the constructor; the component supplies the four providers.
   */
  public static MembersInjector<AttachmentsListDialog> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new AttachmentsListDialog_MembersInjector(
        uploadHandlerGroupProvider,
        sharedPreferencesProvider,
        fileCacheUtilProvider,
        serverRequestUtilProvider);
  }

  /**
   * Reached from AttachmentsListDialog.onCreate through the component's inject; whether each get()
   * returns a shared or a new instance depends on how that provider is scoped.
   */
  @Override
  public void injectMembers(AttachmentsListDialog instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Each static method sets one field, so a caller can inject a single dependency without building
   * the whole injector.
   */
  public static void injectUploadHandlerGroup(AttachmentsListDialog instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(AttachmentsListDialog instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(AttachmentsListDialog instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(AttachmentsListDialog instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
