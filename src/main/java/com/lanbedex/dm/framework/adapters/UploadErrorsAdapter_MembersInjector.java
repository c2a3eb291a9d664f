/*
 * Implements Dagger's MembersInjector for UploadErrorsAdapter, holding one Provider per injected
 * field. injectMembers asks each provider for an instance and passes it to the matching static
 * inject method. That method assigns the adapter's package-private field directly, which works
 * because this class is in the same package as the adapter. create is a static factory equivalent
 * to the constructor.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadErrorsAdapter_MembersInjector implements MembersInjector<UploadErrorsAdapter> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public UploadErrorsAdapter_MembersInjector(
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<UploadErrorsAdapter> create(
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new UploadErrorsAdapter_MembersInjector(
        imageUtilProvider, serverRequestUtilProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(UploadErrorsAdapter instance) {
    // Each call asks its provider again, so whether instances are shared across adapters depends
    // on how the providers are scoped.
    injectImageUtil(instance, imageUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * Static so that a single field can be set without building an injector.
   */
  public static void injectImageUtil(UploadErrorsAdapter instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectServerRequestUtil(
      UploadErrorsAdapter instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectUploadHandlerGroup(
      UploadErrorsAdapter instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
