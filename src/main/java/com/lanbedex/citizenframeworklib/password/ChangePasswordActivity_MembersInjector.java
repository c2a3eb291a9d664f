/*
 * Fills a ChangePasswordActivity with a logout helper and the shared-preferences wrapper, each
 * taken from a stored Dagger provider. injectMembers first sets the base-class field through the
 * base activity's injector, then sets the subclass's own field. Both provider values are fetched
 * at injection time, not when the injector is constructed. The static setter assigns only the
 * preferences field and can be called on its own.
 */
package com.lanbedex.citizenframeworklib.password;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  public ChangePasswordActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new ChangePasswordActivity_MembersInjector(logoutRequestUtilProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // Delegating to the base injector keeps the inherited field set the same way for every
    // subclass activity that shares it.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenSharedPreferences(ChangePasswordActivity instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    // Assigns the activity's field directly, so that field cannot be private.
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
