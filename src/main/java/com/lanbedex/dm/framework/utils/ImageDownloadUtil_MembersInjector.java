/*
 * Fills the two dependency fields of an already constructed ImageDownloadUtil. injectMembers pulls
 * one object from each stored Provider and passes it to a static setter that assigns the matching
 * field directly. The static setters can also be called on their own with values the caller
 * already holds, skipping the providers.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageDownloadUtil_MembersInjector implements MembersInjector<ImageDownloadUtil> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ImageDownloadUtil_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<ImageDownloadUtil> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ImageDownloadUtil_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ImageDownloadUtil instance) {
    // The file cache field is set before the server request field. Each call asks its Provider
    // anew, so every injectMembers call takes fresh values from the providers.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectFileCacheUtil(
      ImageDownloadUtil instance, BaseFileCacheUtil fileCacheUtil) {
    // The field is assigned directly with no null check, so a null argument is stored as is.
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(
      ImageDownloadUtil instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
