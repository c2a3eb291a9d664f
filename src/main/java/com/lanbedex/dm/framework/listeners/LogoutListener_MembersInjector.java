/*
 * Dagger injector for LogoutListener: it holds one provider and, on each injectMembers call, takes
 * a BaseLogoutRequestUtil from it and writes it into the listener's field.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class LogoutListener_MembersInjector implements MembersInjector<LogoutListener> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public LogoutListener_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<LogoutListener> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new LogoutListener_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(LogoutListener instance) {
    // Whether the provider hands out a new or a shared instance is decided by the component's
    // bindings, not here.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(LogoutListener instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    // Direct field access works because the field is package-private and this class sits in the
    // same package.
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
