/*
 * Dagger members injector for ReminderUploadHandler. It keeps one provider for the request util,
 * and on each injectMembers call it fetches a value and writes it into the handler's
 * package-private serverRequestUtil field. The static setter does the same write for a value the
 * caller already has, and create is a static alias of the constructor.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderUploadHandler_MembersInjector implements MembersInjector<ReminderUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ReminderUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<ReminderUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ReminderUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ReminderUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(ReminderUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
