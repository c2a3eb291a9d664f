/*
 * Assigns a BaseExceptionHandler's logoutRequestUtil field from a provider, asking it for a value
 * on each injectMembers call.
 */
package com.lanbedex.dm.framework.exception;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseExceptionHandler_MembersInjector implements MembersInjector<BaseExceptionHandler> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public BaseExceptionHandler_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<BaseExceptionHandler> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new BaseExceptionHandler_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(BaseExceptionHandler instance) {
    // Delegates to the static setter, which can also be called with a value obtained some other
    // way.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(BaseExceptionHandler instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    // Assigns the field directly, which works because the handler declares it package-private in
    // this same package.
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
