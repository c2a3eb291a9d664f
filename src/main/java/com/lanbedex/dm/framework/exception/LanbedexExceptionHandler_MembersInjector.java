/*
 * Assigns a LanbedexExceptionHandler's logoutRequestUtil field from a provider, asking it for a
 * value on each injectMembers call.
 */
package com.lanbedex.dm.framework.exception;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanbedexExceptionHandler_MembersInjector implements MembersInjector<LanbedexExceptionHandler> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public LanbedexExceptionHandler_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<LanbedexExceptionHandler> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new LanbedexExceptionHandler_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(LanbedexExceptionHandler instance) {
    // Delegates to the static setter, which callers holding a ready value can use without a
    // provider.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(LanbedexExceptionHandler instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    // Direct field write, which needs the handler's field to be non-private and in this package,
    // as it is.
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
