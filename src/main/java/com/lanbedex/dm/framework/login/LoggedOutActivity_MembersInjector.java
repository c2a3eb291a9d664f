/*
 * Fills the two injectable fields of a LoggedOutActivity from Dagger providers: injectMembers
 * takes a logout request helper and a redirect auth configuration from their providers and writes
 * each into the activity through the static inject methods, which callers can also use to set a
 * single field by hand. These methods assign the activity's fields directly, so those fields must
 * be visible from this package.
 */
package com.lanbedex.dm.framework.login;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoggedOutActivity_MembersInjector implements MembersInjector<LoggedOutActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  public LoggedOutActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
  }

  public static MembersInjector<LoggedOutActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider) {
    return new LoggedOutActivity_MembersInjector(logoutRequestUtilProvider, redirectAuthConfigurationProvider);
  }

  @Override
  public void injectMembers(LoggedOutActivity instance) {
    // Each injection asks its provider again, so whether the activity receives shared or fresh
    // objects depends on how those providers are bound.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
  }

  public static void injectLogoutRequestUtil(LoggedOutActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectRedirectAuthConfiguration(LoggedOutActivity instance,
      RedirectAuthConfiguration redirectAuthConfiguration) {
    instance.redirectAuthConfiguration = redirectAuthConfiguration;
  }
}
