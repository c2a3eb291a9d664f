/*
 * Fills three package-visible fields of UploadPhotoFragment from separate Providers, under
 * Dagger's MembersInjector contract: the logout request utility, the file cache utility and the
 * image utility.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadPhotoFragment_MembersInjector implements MembersInjector<UploadPhotoFragment> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  public UploadPhotoFragment_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseImageUtil> imageUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.imageUtilProvider = imageUtilProvider;
  }

  public static MembersInjector<UploadPhotoFragment> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseImageUtil> imageUtilProvider) {
    return new UploadPhotoFragment_MembersInjector(logoutRequestUtilProvider, fileCacheUtilProvider, imageUtilProvider);
  }

  @Override
  public void injectMembers(UploadPhotoFragment instance) {
    // The fields are set in a fixed order: logout utility, then file cache, then image utility.
    // Each comes from its own provider.get() call at injection time.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
  }

  /**
   * Each static inject method assigns exactly one field with no null check, so a single dependency
   * can be set directly, for example in a test.
   */
  public static void injectLogoutRequestUtil(UploadPhotoFragment instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectFileCacheUtil(UploadPhotoFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectImageUtil(UploadPhotoFragment instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }
}
