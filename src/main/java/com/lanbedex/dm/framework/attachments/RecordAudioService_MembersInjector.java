/*
 * Dagger members injector that sets RecordAudioService's fileCacheUtil field. injectMembers
 * fetches one value from the provider per call and passes it to the static injectFileCacheUtil,
 * which only assigns the field.
 */
package com.lanbedex.dm.framework.attachments;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordAudioService_MembersInjector implements MembersInjector<RecordAudioService> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public RecordAudioService_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<RecordAudioService> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new RecordAudioService_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(RecordAudioService instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(RecordAudioService instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
