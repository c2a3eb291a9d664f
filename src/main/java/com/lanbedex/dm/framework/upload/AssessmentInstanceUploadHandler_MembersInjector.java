/*
 * Fills the injected serverRequestUtil of AssessmentInstanceUploadHandler from a provider;
 * injectMembers asks the provider for a value on each call and assigns it straight to the
 * handler's package-private field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssessmentInstanceUploadHandler_MembersInjector implements MembersInjector<AssessmentInstanceUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public AssessmentInstanceUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<AssessmentInstanceUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new AssessmentInstanceUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(AssessmentInstanceUploadHandler instance) {
    // Calls provider.get() once per injection, so what each handler receives depends on the
    // provider's scope.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(AssessmentInstanceUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
