/*
 * Injects BaseSelfServiceActivity's logout helper from one provider, and offers a static setter
 * that other injectors, such as the navigation activity's, call for that field.
 */
package com.lanbedex.citizenframeworklib.base;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseSelfServiceActivity's field by assigning it directly from this package, so that field
 * must not become private.
 */
public final class BaseSelfServiceActivity_MembersInjector implements MembersInjector<BaseSelfServiceActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public BaseSelfServiceActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<BaseSelfServiceActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new BaseSelfServiceActivity_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(BaseSelfServiceActivity instance) {
    // get() runs once per injection, so each activity receives whatever instance the provider
    // returns at that moment.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  /**
   * Static so a subclass's injector can set this field without creating this injector.
   */
  public static void injectLogoutRequestUtil(BaseSelfServiceActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
