/*
 * Dagger MembersInjector that fills the four injected fields of MediaFileAnnotationUploadHandler
 * from their providers. On each call, injectMembers gets a value from every provider and assigns,
 * in order, the shared preferences, the server request helper, the annotations preference and the
 * file cache helper. Each assignment goes through a static inject method that writes the
 * package-visible field directly. The constructor and create only keep the four providers.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaFileAnnotationUploadHandler_MembersInjector implements MembersInjector<MediaFileAnnotationUploadHandler> {
    /**
     * Providers are held instead of values, so each injectMembers call gets its values by calling
     * them again.
     */
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

    private final Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider;

    private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

    public MediaFileAnnotationUploadHandler_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.attachmentAnnotationsPreferenceProvider = attachmentAnnotationsPreferenceProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<MediaFileAnnotationUploadHandler> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new MediaFileAnnotationUploadHandler_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, attachmentAnnotationsPreferenceProvider, fileCacheUtilProvider);
  }

  /**
   * Whatever a provider returns is written to the field with no check, so a null from a provider
   * becomes a null field.
   */
  @Override
  public void injectMembers(MediaFileAnnotationUploadHandler instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAttachmentAnnotationsPreference(instance, attachmentAnnotationsPreferenceProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * The static inject methods can also be called on their own to set a single field without
   * touching the other three.
   */
  public static void injectSharedPreferences(MediaFileAnnotationUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(MediaFileAnnotationUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectAttachmentAnnotationsPreference(MediaFileAnnotationUploadHandler instance, AttachmentAnnotationsPreference attachmentAnnotationsPreference) {
    instance.attachmentAnnotationsPreference = attachmentAnnotationsPreference;
  }

  public static void injectFileCacheUtil(MediaFileAnnotationUploadHandler instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
