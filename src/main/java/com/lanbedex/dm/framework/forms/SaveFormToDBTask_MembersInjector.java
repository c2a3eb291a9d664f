/*
 * Dagger members injector for SaveFormToDBTask with a single Provider. injectMembers asks that
 * Provider for a BaseFileCacheUtil and stores it in the task's fileCacheUtil field.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveFormToDBTask_MembersInjector implements MembersInjector<SaveFormToDBTask> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public SaveFormToDBTask_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<SaveFormToDBTask> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new SaveFormToDBTask_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(SaveFormToDBTask instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Writes the field directly, so fileCacheUtil must stay non-private and in this package; a null
   * value is stored as given.
   */
  public static void injectFileCacheUtil(SaveFormToDBTask instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
