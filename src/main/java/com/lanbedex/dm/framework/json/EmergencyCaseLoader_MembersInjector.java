/*
 * Sets the two dependency fields of an EmergencyCaseLoader from two providers. injectMembers asks
 * the server request provider first and then the file cache provider, and hands each value to a
 * static setter. The static setters can also be called directly to set one field without creating
 * this class.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyCaseLoader_MembersInjector implements MembersInjector<EmergencyCaseLoader> {
  /**
   * Supplies the value for the serverRequestUtil field on every injectMembers call.
   */
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public EmergencyCaseLoader_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<EmergencyCaseLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new EmergencyCaseLoader_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(EmergencyCaseLoader instance) {
    // The providers are asked again on each call, so whether instances share one object depends on
    // how each provider is scoped.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Writes the field directly, so the field can't be private. Nothing here checks for null.
   */
  public static void injectServerRequestUtil(EmergencyCaseLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(EmergencyCaseLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
