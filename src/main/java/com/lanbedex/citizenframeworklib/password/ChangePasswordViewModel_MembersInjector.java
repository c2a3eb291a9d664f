/*
 * Sets the server-request helper on a ChangePasswordViewModel from one stored Dagger provider.
 * create or the constructor keeps the provider. injectMembers fetches a value from it on each call
 * and writes it through the static setter.
 */
package com.lanbedex.citizenframeworklib.password;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordViewModel_MembersInjector implements MembersInjector<ChangePasswordViewModel> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  public ChangePasswordViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<ChangePasswordViewModel> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new ChangePasswordViewModel_MembersInjector(citizenServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(ChangePasswordViewModel instance) {
    // Each injectMembers call asks the provider again, so scoping decides whether instances share
    // one helper.
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  public static void injectCitizenServerRequestUtil(ChangePasswordViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
