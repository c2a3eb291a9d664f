/*
 * Fills the fragment's injected fields from one provider per dependency. Each injectMembers call
 * asks every provider for a value once and writes it into the instance. The server request utility
 * is written through AttachmentFragment_MembersInjector, because that field belongs to the parent
 * class. The other four values are set directly by the static inject methods, so the fragment's
 * @Inject fields cannot be private.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageAttachmentFragment_MembersInjector implements MembersInjector<ImageAttachmentFragment> {
  /**
   * Supplies the dependency declared on AttachmentFragment, which this fragment inherits.
   */
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Keeps the providers without calling them. Values are only fetched when injectMembers runs.
   */
  public ImageAttachmentFragment_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.attachmentAnnotationsPreferenceProvider = attachmentAnnotationsPreferenceProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory with the same parameter order as the constructor. Passing providers in a different
   * order would put values into the wrong fields at injection time.
   */
  public static MembersInjector<ImageAttachmentFragment> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ImageAttachmentFragment_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider, attachmentAnnotationsPreferenceProvider, uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ImageAttachmentFragment instance) {
    // The parent's field is filled first, then this class's own four fields.
    AttachmentFragment_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectAttachmentAnnotationsPreference(instance, attachmentAnnotationsPreferenceProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, which needs the field to be visible from this package.
   */
  public static void injectFileCacheUtil(ImageAttachmentFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectAttachmentAnnotationsPreference(ImageAttachmentFragment instance,
      AttachmentAnnotationsPreference attachmentAnnotationsPreference) {
    instance.attachmentAnnotationsPreference = attachmentAnnotationsPreference;
  }

  public static void injectUploadHandlerGroup(ImageAttachmentFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(ImageAttachmentFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
