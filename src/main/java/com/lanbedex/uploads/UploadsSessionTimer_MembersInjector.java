/*
 * Dagger member injector for UploadsSessionTimer that holds one provider per injected field.
 * injectMembers takes one value from each provider and assigns it to the matching field. The
 * static inject methods let callers assign a single field directly. It sits in the timer's package
 * because it writes the timer's package-private fields.
 */
package com.lanbedex.uploads;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadsSessionTimer_MembersInjector implements MembersInjector<UploadsSessionTimer> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  public UploadsSessionTimer_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<UploadsSessionTimer> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new UploadsSessionTimer_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(UploadsSessionTimer instance) {
    // get is called on every injection; whether each timer gets a shared or a new instance depends
    // on the component's bindings.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(UploadsSessionTimer instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Direct write to a package-private field, which works only because this class shares the
    // timer's package.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectLogoutRequestUtil(UploadsSessionTimer instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
