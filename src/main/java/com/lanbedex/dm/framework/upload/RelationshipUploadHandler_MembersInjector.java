/*
 * Dagger members injector for RelationshipUploadHandler, whose single injected field is
 * serverRequestUtil. injectMembers fetches a value from the provider and assigns it through the
 * static setter. Callers can also use that setter directly when they already hold a value.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelationshipUploadHandler_MembersInjector implements MembersInjector<RelationshipUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public RelationshipUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<RelationshipUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new RelationshipUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(RelationshipUploadHandler instance) {
    // The provider is queried on every call, so repeated injections take whatever instance it
    // returns each time.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(RelationshipUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
