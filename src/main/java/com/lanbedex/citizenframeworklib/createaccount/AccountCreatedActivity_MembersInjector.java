/*
 * Hands an AccountCreatedActivity its logout helper. injectMembers asks the held provider for a
 * BaseLogoutRequestUtil and writes it straight into the activity's field.
 */
package com.lanbedex.citizenframeworklib.createaccount;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountCreatedActivity_MembersInjector implements MembersInjector<AccountCreatedActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public AccountCreatedActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<AccountCreatedActivity> create(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new AccountCreatedActivity_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(AccountCreatedActivity instance) {
    // get() is called once per injectMembers call, so whether activities share one helper depends
    // on the provider's scope.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(AccountCreatedActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
