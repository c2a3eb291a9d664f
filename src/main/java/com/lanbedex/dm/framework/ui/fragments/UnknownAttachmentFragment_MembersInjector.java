/*
 * Fills the two injected dependencies of an UnknownAttachmentFragment from Dagger providers. The
 * server request util is set through AttachmentFragment_MembersInjector's static setter because
 * that field belongs to the superclass, while only the file cache util is assigned in this class.
 * injectMembers fetches each value when it runs, superclass field first, and create only wraps the
 * constructor.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UnknownAttachmentFragment_MembersInjector implements MembersInjector<UnknownAttachmentFragment> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public UnknownAttachmentFragment_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<UnknownAttachmentFragment> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new UnknownAttachmentFragment_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(UnknownAttachmentFragment instance) {
    AttachmentFragment_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  // Assigns the field directly with no null check, and can be called on its own to replace only
  // the file cache util.
  public static void injectFileCacheUtil(UnknownAttachmentFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
