/*
 * Injects a BaseNavigationActivity in three steps: the base activity's logout field through that
 * class's injector, then this class's own logout field and the preferences, each from its own
 * provider.
 */
package com.lanbedex.citizenframeworklib.base;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseNavigationActivity's fields by assigning them directly from this package, so those
 * fields must not become private. The base activity's logout field is set first by its own
 * injector.
 */
public final class BaseNavigationActivity_MembersInjector implements MembersInjector<BaseNavigationActivity> {
  /**
   * Feeds the base activity's injector.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * Feeds injectLogoutRequestUtil here; it is a separate provider of the same type, so the two
   * fields may get different instances.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  public BaseNavigationActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.logoutRequestUtilProvider2 = logoutRequestUtilProvider2;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that builds the injector from the three providers, in the same order as the
   * constructor takes them.
   */
  public static MembersInjector<BaseNavigationActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new BaseNavigationActivity_MembersInjector(logoutRequestUtilProvider, logoutRequestUtilProvider2, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseNavigationActivity instance) {
    // Each get() is called once per injection, so every injected activity asks the providers
    // afresh; the base field is always set before this class's fields.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider2.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so one field can be set on its own without building an injector.
   */
  public static void injectLogoutRequestUtil(BaseNavigationActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectSharedPreferences(BaseNavigationActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
