/*
 * Fills LogoutDialog's logoutRequestUtil field from a Provider. injectMembers calls provider.get()
 * on each injection, so whether different dialogs share one instance depends on how that binding
 * is scoped.
 */
package com.lanbedex.uploads.ui.dialogs;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutDialog_MembersInjector implements MembersInjector<LogoutDialog>
{
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public LogoutDialog_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider)
  {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<LogoutDialog> create(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider)
  {
    return new LogoutDialog_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(LogoutDialog instance)
  {
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class is in the same
   * package as LogoutDialog.
   */
  public static void injectLogoutRequestUtil(LogoutDialog instance, BaseLogoutRequestUtil logoutRequestUtil)
  {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
