/*
 * Dagger injector that sets the fragment's serverRequestUtil field from a provider when
 * injectMembers is called. The fragment triggers this from onCreate through the application
 * component.
 */
package com.lanbedex.dm.framework.phonenumbersbottomsheet;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneNumberBottomSheet_MembersInjector implements MembersInjector<PhoneNumberBottomSheet> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public PhoneNumberBottomSheet_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<PhoneNumberBottomSheet> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new PhoneNumberBottomSheet_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(PhoneNumberBottomSheet instance) {
    // The provider is queried on every injection, so each fragment gets whatever instance the
    // binding supplies at that moment.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(PhoneNumberBottomSheet instance,
      BaseServerRequestUtil serverRequestUtil) {
    // Assigned directly, so the field must stay non-private and in this package.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
