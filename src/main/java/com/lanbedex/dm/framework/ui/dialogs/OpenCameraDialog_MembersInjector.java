/*
 * Fills the fileCacheUtil field of an OpenCameraDialog through Dagger's MembersInjector contract:
 * the provider passed in at construction is queried in injectMembers, and the static setter writes
 * the value.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenCameraDialog_MembersInjector
    implements MembersInjector<OpenCameraDialog> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public OpenCameraDialog_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<OpenCameraDialog> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new OpenCameraDialog_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(OpenCameraDialog instance) {
    // The provider is asked again on every injectMembers call, so each dialog gets whatever it
    // yields at that time.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(
      OpenCameraDialog instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
