/*
 * Fills the two @Inject fields of SessionTimer from Providers. injectMembers calls get() on each
 * provider and passes the result to a static helper that writes the package-visible field
 * directly. SessionTimer's constructor depends on this running before it reads the timeout
 * settings from the injected preferences.
 */
package com.lanbedex.dm.framework;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SessionTimer_MembersInjector implements MembersInjector<SessionTimer> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public SessionTimer_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<SessionTimer> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new SessionTimer_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(SessionTimer instance) {
    // The preferences are set before the logout util; both come from fresh get() calls.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(SessionTimer instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectLogoutRequestUtil(SessionTimer instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    // Works without a setter because the field has package access and this class is in the same
    // package.
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
