/*
 * Sets the logoutRequestUtil field of a ForgotPasswordActivity from a Dagger Provider.
 * injectMembers asks the provider for a value on each call and hands it to the static setter,
 * which can also be called on its own to set the field directly.
 */
package com.lanbedex.citizenframeworklib.forgotpassword;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new ForgotPasswordActivity_MembersInjector(logoutRequestUtilProvider);
  }

  /**
   * Must run before the activity reads logoutRequestUtil, because the field stays unset until this
   * call assigns it.
   */
  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  /**
   * Writes the package-visible field directly, so it works only for classes in this package.
   */
  public static void injectLogoutRequestUtil(ForgotPasswordActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
