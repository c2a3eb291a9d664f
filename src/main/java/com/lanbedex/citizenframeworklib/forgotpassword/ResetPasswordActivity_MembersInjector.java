/*
 * Sets the logoutRequestUtil field of a ResetPasswordActivity from a Dagger Provider.
 * injectMembers asks the provider for a value on each call and passes it to the static setter,
 * which can also be used alone to set the field directly.
 */
package com.lanbedex.citizenframeworklib.forgotpassword;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public ResetPasswordActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<ResetPasswordActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new ResetPasswordActivity_MembersInjector(logoutRequestUtilProvider);
  }

  /**
   * Must run before the activity uses logoutRequestUtil, because nothing else in this class
   * assigns that field.
   */
  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  /**
   * Assigns the package-visible field directly, so the activity must be in this package.
   */
  public static void injectLogoutRequestUtil(ResetPasswordActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
