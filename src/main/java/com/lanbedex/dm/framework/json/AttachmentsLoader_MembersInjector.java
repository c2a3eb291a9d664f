/*
 * Fills the two injected fields of AttachmentsLoader. injectMembers takes one value from each
 * provider per call and assigns it, the file cache helper first and then the server request
 * helper. The static inject methods each set a single field directly.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentsLoader_MembersInjector implements MembersInjector<AttachmentsLoader> {
  /**
   * Supplies the file cache helper each time injectMembers runs.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public AttachmentsLoader_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<AttachmentsLoader> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    // create only wraps the providers; nothing is fetched until injectMembers runs.
    return new AttachmentsLoader_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(AttachmentsLoader instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectFileCacheUtil(AttachmentsLoader instance, BaseFileCacheUtil fileCacheUtil) {
    // Assigns the package-private field directly, so this class must share AttachmentsLoader's
    // package.
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(
      AttachmentsLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
