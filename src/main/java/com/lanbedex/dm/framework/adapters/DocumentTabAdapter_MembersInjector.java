package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentTabAdapter_MembersInjector implements MembersInjector<DocumentTabAdapter> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public DocumentTabAdapter_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<DocumentTabAdapter> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new DocumentTabAdapter_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DocumentTabAdapter instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(DocumentTabAdapter instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
